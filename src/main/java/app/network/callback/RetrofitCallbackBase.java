/*
 * Empty abstract base that subclasses extend to act as Retrofit callbacks.
 */
package app.network.callback;

import retrofit2.Callback;

public abstract class RetrofitCallbackBase implements Callback {
}
