/*
 * Exposes an annotation's first argument as a single array-valued entry. The entry is computed
 * lazily on the first access of allValueArguments, and a lone literal is wrapped so it reads the
 * same as an array of one element.
 */
package descriptors

import kotlin.reflect.jvm.internal.impl.builtins.n_2.a_2.H
import resolve.ResolverContext
import storage.getValue
import structure.JavaAnnotation
import structure.JavaArrayAnnotationArgument
import structure.JavaLiteralAnnotationArgument

class ArrayAnnotationDescriptor(
    annotation: JavaAnnotation,
    c: ResolverContext,
) : AbstractAnnotationDescriptor(c, annotation, H) {
    override val allValueArguments by c.storageManager.createLazyValue { computeValueArguments() }

    private fun computeValueArguments() =
        when (val value = firstArgument) {
            is JavaArrayAnnotationArgument -> {
                JavaAnnotationMapper.mapArguments(value.elements)
            }

            is JavaLiteralAnnotationArgument -> {
                // A single literal becomes a one-element list, so an annotation written without
                // braces maps the same way as an array.
                JavaAnnotationMapper.mapArguments(listOf(value))
            }

            else -> null
        }?.let {
            mapOf(AnnotationArgumentNames.arrayValue to it)
        }.orEmpty()
}
