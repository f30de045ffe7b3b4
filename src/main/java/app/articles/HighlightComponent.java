package app.articles;

import ink.drawing.InkStorage;

/**
 * Entry point of the application component for the handwritten notes of highlights.
 */
public interface HighlightComponent {
    InkStorage getInkStorage();
}
