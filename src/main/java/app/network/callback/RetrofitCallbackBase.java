package app.network.callback;

import retrofit.Callback;

/**
 * Declares no members, so subclasses must supply every Callback method.
 */
public abstract class RetrofitCallbackBase implements Callback {
}
