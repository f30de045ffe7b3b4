package app.livedata;

/**
 * Marker for the one-shot events a view model sends its screen (navigate, close, show a dialog);
 * they travel through SingleLiveEvent or NavigationEventQueue.
 */
public interface NavigationEvent {
}
