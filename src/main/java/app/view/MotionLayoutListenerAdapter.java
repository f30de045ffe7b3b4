/*
 * Implements two MotionLayout transition callbacks as empty methods; the class is abstract, so any
 * other interface methods fall to subclasses.
 */
package app.view;

import androidx.constraintlayout.motion.widget.MotionLayout;

public abstract class MotionLayoutListenerAdapter implements MotionLayout.TransitionListener {
    @Override
    public void onTransitionStarted(final MotionLayout layout, final int startId, final int endId) {
    }

    @Override
    public void onTransitionTrigger(final MotionLayout layout, final int triggerId, final boolean positive, final float progress) {
    }

}
