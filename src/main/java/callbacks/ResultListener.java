package callbacks;

import db.Outcome;

/**
 * Listener for an outcome.
 *
 */

public interface ResultListener {

	/**
	 * Called with the outcome.
	 *
	 */

	void onResult(Outcome result);
}
