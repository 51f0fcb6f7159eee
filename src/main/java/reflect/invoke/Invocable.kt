/*
 * Describes a target that can be invoked through reflection, exposing its member, parameters and
 * return type, with a shared argument-count check.
 */
package reflect.invoke

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Member
import java.lang.reflect.Type

interface Invocable {
    @Throws(IllegalAccessException::class, InstantiationException::class, InvocationTargetException::class)
    fun call(args: Array<Any>): Any

    fun getMember(): Member

    fun getParameters(): List<*>

    fun getReturnType(): Type

    object Checks {
        fun checkArgs(invocable: Invocable, args: Array<Any?>) : Unit {
            // Only the count is compared, not the types, so two parameters with three arguments
            // throws IllegalArgumentException.
            if (invocable.getParameters().size != args.size) {
                throw IllegalArgumentException("Callable expects ${invocable.getParameters().size} arguments, but ${args.size} were provided.")
            }
        }
    }
}
