package le;

/**
 * Stands for kotlin.jvm.internal.Intrinsics under its shortened name, as zd.j_2 does.
 */
public final class j_2 extends zd.j_2 {
    private j_2() {
    }
}
