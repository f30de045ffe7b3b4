/*
 * Holds a fixed, ordered set of six ids plus one repeatable id, and checks a class by passing it a
 * visitor that sets a shared flag when a visited id equals b0_2.a.a().
 */
package reflect.annotations

import ag.b_2
import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.load.kotlin.j_2
import nf.b0_2
import nf.c0_2
import ze.t0_2

object AnnotationClassIds {
    /**
     * mapTo(linkedSetOf()) keeps insertion order and drops duplicates.
     */
    val metaAnnotationIds: Set<b_2> = listOf(
        c0_2.a,
        c0_2.l,
        c0_2.m,
        c0_2.d,
        c0_2.f,
        c0_2.i,
    ).mapTo(linkedSetOf()) { b_2.d.c(it) }

    val repeatableAnnotationId: b_2 = b_2.d.c(c0_2.j)

    fun hasRepeatableAnnotation(klass: j_2): Boolean {
        val found = Ref.BooleanRef()
        klass.i(
            RepeatableMarkerVisitor(found),
            null,
        )
        // Stays false unless c sees a matching id.
        return found.element
    }

    private class RepeatableMarkerVisitor(
        private val found: Ref.BooleanRef,
    ) : j_2.c_2 {
        override fun c(
            classId: b_2,
            source: t0_2,
        ): j_2.a_2? {
            if (classId == b0_2.a.a()) {
                found.element = true
            }
            // Returns null for every id.
            return null
        }

        override fun a() {
        }
    }
}
