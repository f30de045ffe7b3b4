package ui;

import android.content.Context;
import android.text.Layout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that draws the quote of a tweet-shot image. It is laid out by hand off screen, and its
 * text can be cut to the lines that fit the height it was laid out at.
 */
public class TweetShotTextView extends AppCompatTextView {

    private static final String ELLIPSIS = "...";

    public TweetShotTextView(Context context) {
        super(context);
    }

    /**
     * When the text needs more lines than fit in the view's height, it is cut after the last line
     * that fits and ends with "...". Text that fits is left unchanged.
     */
    public void applyEllipsis() {
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        int lastLine = layout.getLineForVertical(available);
        if (layout.getLineBottom(lastLine) > available) {
            lastLine--;
        }
        if (lastLine < 0 || lastLine >= layout.getLineCount() - 1) {
            return;
        }
        CharSequence text = getText();
        int end = Math.max(0, layout.getLineEnd(lastLine) - ELLIPSIS.length());
        setText(text.subSequence(0, end).toString().trim() + ELLIPSIS);
    }

    /**
     * Sets the whole text, without cutting it.
     */
    public void setTextNoEllipsis(CharSequence text) {
        setText(text);
    }
}
