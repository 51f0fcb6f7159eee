/*
 * Fixed set of named actions, with no fields or methods.
 */
package app.analytics;

public enum TrackedAction {
    Channel,
    ConnectChannels,
    ScheduledPost,
    FacebookNative,
    AutoQueue,
    Share,
    Schedule,
    Back,
    Add,
    Disconnect,
    Failure,
    Success
}
