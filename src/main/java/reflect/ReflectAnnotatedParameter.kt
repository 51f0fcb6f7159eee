/*
 * Describes one Java method parameter to Kotlin's reflection internals, using the type, raw
 * annotations, optional name and vararg flag given at construction. Each annotation lookup
 * converts the stored array through the shared helper functions.
 */
package reflect

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaAnnotation
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaElement
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaType
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaAnnotationOwnerKt
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaValueParameter
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name

class ReflectAnnotatedParameter(
    private val type: ReflectJavaType,
    private val reflectAnnotations: Array<Annotation>,
    private val nameText: String?,
    private val varargFlag: Boolean
) : ReflectJavaElement(), JavaValueParameter {

    override fun getType(): ReflectJavaType = type

    override fun findAnnotation(fqName: FqName): ReflectJavaAnnotation? = ReflectJavaAnnotationOwnerKt.findAnnotation(reflectAnnotations, fqName)

    override fun getAnnotations(): List<ReflectJavaAnnotation> = ReflectJavaAnnotationOwnerKt.getAnnotations(reflectAnnotations)

    override fun isVararg(): Boolean = varargFlag

    /**
     * A null name text gives a null Name. Otherwise the first character decides the kind, so text
     * starting with '<' becomes a special name.
     */
    override fun getName(): Name? = nameText?.let { Name.guessByFirstCharacter(it) }

    /**
     * Javadoc is never read, so no parameter reports deprecation this way.
     */
    override fun isDeprecatedInJavaDoc(): Boolean = false

    override fun toString(): String =
        javaClass.name + ": " + (if (isVararg()) "vararg " else "") + getName() + ": " + type

}
