/*
 * Defers building the annotation list until iteration or an emptiness check first needs it. The
 * storage manager's lazy value runs compute and keeps its result, and both queries read from that
 * value.
 */
package annotations.lazy

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

open class LazyAnnotations(storageManager: StorageManager, compute: () -> List<AnnotationDescriptor>) : Annotations {
    private val annotations: NotNullLazyValue<List<AnnotationDescriptor>>

    init {
        annotations = storageManager.createLazyValue(compute)
    }

    override fun iterator(): Iterator<AnnotationDescriptor> {
        return this.annotations().iterator()
    }

    /**
     * Checking emptiness also forces compute if nothing has been read yet.
     */
    override fun isEmpty(): Boolean = this.annotations().isEmpty()
}
