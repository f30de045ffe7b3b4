/*
 * Gives a RecyclerView one centred, single-line TextView per entry of words. onBindViewHolder
 * styles each view with the current font and theme colour, then sets its text, width and position
 * tag. An item decoration added on attach pads the outer rows by half of viewportWidth, which
 * setViewportWidth can change.
 */
package adapter;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytaren.android.R;
import com.cytaren.android.util.fonts.FontManager;

import app.theme2.ThemeResources;

/**
 * The speed reader's scrollable line of words. Each row is one word in the reader's current font,
 * as wide as the word plus one space (the width SpeedReadingActivity.measureWords computes), and
 * is tagged with its position. The first and last rows are offset by half the viewport, so the
 * first and the last word can be scrolled to the centre.
 */
public class WordAdapter extends RecyclerView.Adapter<WordAdapter.WordHolder> {

    private final FontManager fontManager;
    private final ThemeResources themes;
    private final String[] words;
    /**
     * The item decoration reads this each time offsets are computed, so a value set through
     * setViewportWidth applies to offsets computed after the change.
     */
    private int viewportWidth;

    public WordAdapter(FontManager fontManager, ThemeResources themes, int viewportWidth, String[] words, int[] wordWidths) {
        this.fontManager = fontManager;
        this.themes = themes;
        this.viewportWidth = viewportWidth;
        this.words = words;
    }

    public void setViewportWidth(int viewportWidth) {
        this.viewportWidth = viewportWidth;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // With a viewport of 1080 px the first row gets 540 px of left padding; a list of
                // one word gets both paddings on that single row.
                outRect.left = position == 0 ? viewportWidth / 2 : 0;
                outRect.right = position == getItemCount() - 1 ? viewportWidth / 2 : 0;
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return words.length;
    }

    @Override
    public WordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setIncludeFontPadding(false);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimension(R.dimen.speed_reading_text_size));
        return new WordHolder(view);
    }

    @Override
    public void onBindViewHolder(WordHolder holder, int position) {
        TextView view = holder.wordView;
        // Font and colour are looked up at every bind, so a changed font or theme shows on rows as
        // they are bound again.
        view.setTypeface(fontManager.getSelectedFont().getDefaultTypeface());
        view.setTextColor(themes.getOnSurfaceColor(themes.getSelectedThemeId()));
        view.setText(words[position]);
        // The paint is measured after the typeface is set above, so the width fits the current
        // font; each part is truncated on its own, so a space of 7.6 px and a word of 40.9 px give
        // 7 + 40 = 47.
        int width = (int) view.getPaint().measureText(" ") + (int) view.getPaint().measureText(words[position]);
        view.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setTag(position);
    }

    static final class WordHolder extends RecyclerView.ViewHolder {
        final TextView wordView;

        WordHolder(TextView wordView) {
            super(wordView);
            this.wordView = wordView;
        }
    }
}
