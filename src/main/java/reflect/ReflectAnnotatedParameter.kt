package reflect

import hi.b0_2
import qi.c_2
import qi.f_2
import reflect.e_2
import reflect.i_2
import reflect.p_2
import reflect.z_2

class ReflectAnnotatedParameter(
    override val type: z_2,
    private val reflectAnnotations: Array<Annotation>,
    private val nameText: String?,
    private val varargFlag: Boolean
) : p_2(), b0_2 {

    override fun a(fqName: c_2): e_2? = i_2.a(reflectAnnotations, fqName)

    override fun getAnnotations(): List<e_2> = i_2.b(reflectAnnotations)

    override fun b(): Boolean = varargFlag

    /**
     * Built again on each read; null when no name was given.
     */
    override val name: f_2? get() = nameText?.let { f_2.e(it) }

    override fun h(): Boolean = false

    /**
     * A vararg parameter reads as "<class>: vararg <name>: <type>"; a missing name prints as null.
     */
    override fun toString(): String =
        javaClass.name + ": " + (if (b()) "vararg " else "") + name + ": " + type

}
