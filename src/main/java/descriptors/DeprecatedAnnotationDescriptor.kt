/*
 * Supplies the value arguments for a deprecation annotation. Whatever the Java annotation holds,
 * even when it is null, the only argument is a fixed deprecation message string, built lazily
 * once.
 */
package descriptors

import constants.StringValue
import kotlin.reflect.jvm.internal.impl.builtins.n_2.a_2.y
import resolve.ResolverContext
import storage.getValue
import structure.JavaAnnotation

class DeprecatedAnnotationDescriptor(
    annotation: JavaAnnotation?,
    c: ResolverContext,
) : AbstractAnnotationDescriptor(c, annotation, y) {

    override val allValueArguments by c.storageManager.createLazyValue { createDeprecatedValueArguments() }

    companion object {

        /**
         * Uses no instance state, so it lives in the companion and returns a new one-entry map on
         * each call.
         */
        private fun createDeprecatedValueArguments() =
            mapOf(AnnotationArgumentNames.deprecationMessage to StringValue("Deprecated in Java"))
    }
}
