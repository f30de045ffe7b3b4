package le;

/**
 * Stands for kotlin.jvm.internal.Intrinsics (the null and equality checks Kotlin emits), as
 * intrinsics.Checks does.
 */
public final class Checks extends intrinsics.Checks {
    private Checks() {
    }
}
