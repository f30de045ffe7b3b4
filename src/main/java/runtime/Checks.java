package runtime;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stands for kotlin.jvm.internal.Intrinsics, as intrinsics.Checks does, with the other names it
 * has here: checkExpressionNotNull and checkExpressionValue are checkNotNullExpressionValue;
 * checkParameter is checkNotNullParameter.
 */
public final class Checks extends intrinsics.Checks {
    private Checks() {
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }
}
