package app.support;

/**
 * Receives selected positions and is given an ActionCallbacks instance.
 */
public interface SelectionListener {
    void onItemSelected(int position);

    void setCallbacks(ActionCallbacks actionCallbacks);
}
