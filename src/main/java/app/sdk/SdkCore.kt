package app.sdk

/**
 * The SDK core that features are built against.
 */
interface SdkCore
