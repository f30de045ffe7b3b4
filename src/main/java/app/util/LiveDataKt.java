package app.util;

public abstract class LiveDataKt {
    /**
     * When the current value is null, block is not invoked and nothing is written.
     */
    public static final void transformValue(androidx.lifecycle.u_2 liveData, yd.l_2 block) {
        Object value = liveData.f();
        if (value != null) {
            liveData.n(block.invoke(value));
        }
    }

    /**
     * Same null rule as transformValue, but the result is written through p() instead of n().
     */
    public static final void postTransformedValue(androidx.lifecycle.u_2 liveData, yd.l_2 block) {
        Object value = liveData.f();
        if (value != null) {
            liveData.p(block.invoke(value));
        }
    }
}
