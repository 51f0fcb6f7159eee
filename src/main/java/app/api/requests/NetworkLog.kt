/*
 * Lazily creates, on first use, the tagged logger that NetworkClient writes to.
 */
package app.api.requests

val logger by lazy { ApiClient.instance.logger.withTag("DefaultNetworkClient") }
