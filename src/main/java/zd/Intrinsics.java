package zd;

/**
 * Stands for kotlin.jvm.internal.Intrinsics, with both its shortened members and the plain ones, as
 * j_2 does.
 */
public final class Intrinsics extends j_2 {
    private Intrinsics() {
    }
}
