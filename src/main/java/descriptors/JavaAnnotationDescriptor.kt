/*
 * Maps an annotation's first argument into a single-entry map keyed by singleValue, computed
 * lazily on first access.
 */
package descriptors

import kotlin.reflect.jvm.internal.impl.builtins.n_2.a_2.L
import resolve.ResolverContext
import storage.getValue
import structure.JavaAnnotation

class JavaAnnotationDescriptor(
    annotation: JavaAnnotation,
    c: ResolverContext,
) : AbstractAnnotationDescriptor(c, annotation, L) {

    override val allValueArguments by c.storageManager.createLazyValue { computeValueArguments() }

    private fun computeValueArguments() =
        JavaAnnotationMapper.mapArgument(firstArgument)?.let {
            mapOf(AnnotationArgumentNames.singleValue to it)
        }.orEmpty()
}
