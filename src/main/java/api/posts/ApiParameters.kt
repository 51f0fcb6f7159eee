package api.posts

/**
 * Parameters of a request, by name, in the order they were put.
 */
typealias ApiParameters = MutableMap<String, Any?>
