package app.api.requests

import app.api.middleware.MiddlewareConfig
import app.api.middleware.ResponseCache
import com.garlevio.dsapi.v1.DsApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class ApiClient(
	defaultNetworkLogger: Logger,
	defaultNetworkClient: ClientConfig
) {

	companion object {
		/**
		 * Assigned in init; the companion functions fail until an ApiClient has been constructed.
		 */
		lateinit var instance: ApiClient

		/**
		 * Schedule a request with the client.
		 * The request is queued and executed by the client's consumer coroutine.
		 */
		fun send(
			request: ApiRequest,
			networkClient: ClientConfig = instance.client,
			middlewareConfig: MiddlewareConfig = instance.cache,
			callback: ((DsApiResponse<Any>) -> Unit)? = null
		) {
			val requestTask = RequestExecution(request, networkClient, instance.scope, middlewareConfig, callback)
			// The channel is unlimited, so this send never suspends; tasks run in the order they
			// reach the queue.
			instance.scope.launch { instance.queue.send(requestTask) }
		}

		/**
		 * Execute a request, blocking the calling thread until it completes.
		 */
		fun <T> sendBlocking(
			request: ApiRequest,
			networkClient: ClientConfig = instance.client,
			middlewareConfig: MiddlewareConfig? = instance.cache
		): DsApiResponse<T> {
			val requestTask = RequestExecution(request, networkClient, instance.scope, middlewareConfig, null)
			// Runs on the calling thread without the queue, so it is not ordered with queued
			// tasks.
			runBlocking { requestTask.execute() }
			@Suppress("UNCHECKED_CAST")
			return requestTask.result() as DsApiResponse<T>
		}

		/**
		 * Schedule a request like send; the callback gets the finished task, whose response it
		 * reads.
		 */
		fun enqueue(request: ApiRequest, callback: RequestExecution.() -> Unit) {
			lateinit var requestTask: RequestExecution
			requestTask = RequestExecution(request, instance.client, instance.scope, instance.cache) { requestTask.callback() }
			instance.scope.launch { instance.queue.send(requestTask) }
		}
	}

	var logger: Logger = defaultNetworkLogger
		private set
	var client: ClientConfig = defaultNetworkClient
		private set
	private val scope = MainScope()
	private val queue = Channel<RequestExecution>(Channel.UNLIMITED)
	var cache: ResponseCache = ResponseCache()
		private set

	init { instance = this }

	init {
		// A single consumer runs queued tasks one at a time; a task that never finishes stalls the
		// rest.
		scope.launch(Dispatchers.Default) {
			for (task in queue) task.execute()
		}
	}

}
