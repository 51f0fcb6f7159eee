package app.api.requests

/**
 * Lazy, so ApiClient is first touched on the first log call.
 */
val logger by lazy { ApiClient.getInstance().logger.withTag("DefaultNetworkClient") }
