package app.livedata;

/**
 * The name the view models use for SingleLiveEvent2: a LiveData that hands each value to one
 * observer once, so a screen recreated later does not replay it.
 */
public class SingleLiveEvent<T> extends SingleLiveEvent2<T> {
}
