/*
 * Empty base for analytics events; receivers branch on the concrete subclass.
 */
package app.analytics

abstract class AnalyticsEvent {

}
