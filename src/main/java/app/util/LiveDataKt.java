package app.util;

public abstract class LiveDataKt {
    /**
     * When the current value is null, block is not invoked and nothing is written.
     */
    public static final void transformValue(androidx.lifecycle.MutableLiveData liveData, kotlin.jvm.functions.Function1 block) {
        Object value = liveData.getValue();
        if (value != null) {
            liveData.setValue(block.invoke(value));
        }
    }

    /**
     * Same null rule as transformValue, but the result is written through postValue() instead of setValue().
     */
    public static final void postTransformedValue(androidx.lifecycle.MutableLiveData liveData, kotlin.jvm.functions.Function1 block) {
        Object value = liveData.getValue();
        if (value != null) {
            liveData.postValue(block.invoke(value));
        }
    }
}
