/*
 * Chooses the ink controller to use: the PenWindowController when it reports support, otherwise
 * the NoOpInkController given at construction.
 */
package ink.drawing;

import app.ipc.PenWindowController;

public final class InkControllerSelector {
    private final NoOpInkController canvasController;
    private final PenWindowController supernoteController;

    public InkControllerSelector(NoOpInkController canvasController, PenWindowController supernoteController) {
        this.canvasController = canvasController;
        this.supernoteController = supernoteController;
    }

    /**
     * Asks isSupported on every call instead of caching the choice.
     */
    public final InkController selectController() {
        return this.supernoteController.isSupported() ? this.supernoteController : this.canvasController;
    }
}
