/*
 * Stand-in for the Adaptive Cards renderer (io.adaptivecards:adaptivecards-android). The served renderer needs the
 * native object model and the old support library; this plain JVM replacement draws a card as simple Android views
 * and holds only the members the app calls.
 */
package io.adaptivecards.renderer;

/** The image load task that hands an image URL to the registered online image loader. */
public abstract class GenericImageLoaderAsync {
}
