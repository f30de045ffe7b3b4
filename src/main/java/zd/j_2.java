package zd;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stands for kotlin.jvm.internal.Intrinsics under its shortened name: a = areEqual,
 * b = checkNotNull, d = checkNotNullExpressionValue, e = checkNotNullParameter,
 * s = throwUninitializedPropertyAccessException; the plain names come from intrinsics.Checks.
 * le.j_2 and zd.Intrinsics are the same class under other names, and inherit these members.
 */
public class j_2 extends intrinsics.Checks {
    protected j_2() {
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void b(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void s(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
