/*
 * Holds annotation descriptors whose list is computed only on demand through the storage manager.
 * The compute function is wrapped once, and emptiness checks, iteration and name lookups all read
 * the same lazily produced list.
 */
package annotations

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

/**
 * Lazy annotations container.
 */
open class LazyAnnotations(
        storageManager: StorageManager,
        compute: Function0<List<AnnotationDescriptor>>
) : Annotations {
    private val lazyValue: NotNullLazyValue<List<AnnotationDescriptor>> = storageManager.createLazyValue(compute)

    /**
     * Every access goes through the lazy value, so the compute function is not invoked until some
     * member first needs the list.
     */
    private val annotations: List<AnnotationDescriptor> get() = lazyValue.invoke()

    override fun isEmpty(): Boolean = annotations.isEmpty()

    /**
     * The read-only list's iterator is cast to satisfy the mutable return type of the override.
     */
    override fun iterator(): MutableIterator<AnnotationDescriptor> = annotations.iterator() as MutableIterator<AnnotationDescriptor>

    // kotlin-reflect's classes carry no Kotlin metadata, so its interface defaults are called by hand.
    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? = Annotations.DefaultImpls.findAnnotation(this, fqName)

    override fun hasAnnotation(fqName: FqName): Boolean = Annotations.DefaultImpls.hasAnnotation(this, fqName)
}
