package reflect.invoke

/**
 * The number of arguments an Invocable takes: one per parameter.
 */
val Invocable.arity: Int
    get() = getParameters().size
