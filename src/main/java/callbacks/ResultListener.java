package callbacks;

import app.model.Folder;

/**
 * Listener for an outcome.
 *
 */

public interface ResultListener {

	/**
	 * Called with the outcome.
	 *
	 */

	void onResult(Folder result);
}
