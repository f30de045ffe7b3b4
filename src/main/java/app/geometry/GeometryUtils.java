/*
 * Static float helpers: a test that all array entries are equal, the Euclidean distance between
 * two points, and linear interpolation between two values.
 */
package app.geometry;

public abstract class GeometryUtils {

    public static boolean isUniform(float[] values) {
        // Empty and one-element arrays count as uniform.
        if (values.length <= 1) {
            return true;
        }
        float first = values[0];
        for (int i = 1; i < values.length; i++) {
            // Because the test uses !=, a NaN first entry makes any longer array non-uniform.
            if (values[i] != first) {
                return false;
            }
        }
        return true;
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static float lerp(float start, float stop, float fraction) {
        // A fraction of 0 gives start and 1 gives stop; for example, lerp(2, 10, 0.25) = 0.75*2 +
        // 0.25*10 = 4, and fractions outside 0..1 extrapolate.
        return ((1.0f - fraction) * start) + (fraction * stop);
    }
}
