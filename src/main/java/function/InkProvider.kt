package function

import com.cytaren.android.api.model.Highlight
import ink.drawing.InkStroke

/**
 * Gives the handwritten ink strokes of a highlight's note, for the notes list to draw a preview
 * (empty when the note has none).
 */
fun interface InkProvider {
    fun invoke(highlight: Highlight): List<InkStroke>
}
