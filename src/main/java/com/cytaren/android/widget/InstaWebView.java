/*
 * A WebView for article text that replaces the text-selection action menu with the app's own items
 * and forwards scroll events. startActionMode starts the mode on the owning activity, clears the
 * menu and adds copy, define, highlight, note and share items, plus tweet shot when supported. It
 * tints the item icons with the theme's border color. Clicks go either to the
 * TextHighlightListener or to JavaScript functions run in the page. setActivity and setThemes must
 * be called before a selection starts, because startActionMode uses both. actionMode holds the
 * live mode until it is destroyed, and finishActionMode and isActionModeActive rely on it.
 */
package com.cytaren.android.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.cytaren.android.R;
import com.cytaren.android.ThemedActivity;

import app.support.TweetShotSupport;
import app.theme2.ThemeResources;

public class InstaWebView extends WebView {

    private TextHighlightListener highlightListener;
    private ScrollChangedCallback scrollListener;
    private ActionMode actionMode;
    private ThemedActivity activity;
    private boolean paginationEnabled = false;
    private ThemeResources themes;

    public InstaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Finishing the mode leads to onDestroyActionMode, which clears actionMode.
     */
    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    public boolean isActionModeActive() {
        return actionMode != null;
    }

    @Override
    protected void onOverScrolled(int i, int i2, boolean b, boolean b2) {
        // The fourth parameter is WebView's clampedY, so only a vertical over-scroll notifies the
        // listener.
        if (b2) {
            if (this.scrollListener != null) {
                this.scrollListener.onOverScroll();
            }
        }
        super.onOverScrolled(i, i2, b, b2);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (this.scrollListener != null) {
            // Only the new top offset is forwarded; horizontal and old offsets are dropped.
            this.scrollListener.onVerticalScroll(t);
        }
    }

    public void setActivity(ThemedActivity activity) {
        this.activity = activity;
    }

    public void setOnScrollChangedCallback(ScrollChangedCallback callback) {
        scrollListener = callback;
    }

    public void setOnTextHighlightListener(TextHighlightListener listener) {
        this.highlightListener = listener;
    }

    public void setPaginationEnabled(boolean paginationEnabled) {
        this.paginationEnabled = paginationEnabled;
        // Pagination hides the vertical scroll bar, and turning it off shows the bar again.
        setVerticalScrollBarEnabled(!paginationEnabled);
    }

    public boolean isPaginationEnabled() {
        return paginationEnabled;
    }

    public void setThemes(ThemeResources themes) {
        this.themes = themes;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback actionModeCallback, int type) {
        // The typed overload is routed to the one-argument version, so every request, whatever its
        // type, gets the custom menu.
        return startActionMode(actionModeCallback);
    }

    // Replaces the system selection menu with the app's own actions.
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        final ActionMode.Callback actionModeCallback = callback;
        // This wrapper handles the app's own item ids; every other id, and the destroy event, goes
        // to the callback the WebView passed in.
        actionMode = activity.startActionMode(new ActionMode.Callback() {
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // 444444 is the add-note item and requests a highlight with a note (true);
                // 11111111 below is the plain highlight (false).
                if (item.getItemId() == 444444) {
                    if (InstaWebView.this.highlightListener != null) {
                        InstaWebView.this.highlightListener.onHighlightRequested(true);
                    }
                    return true;
                } else if (item.getItemId() == 11111111) {
                    if (InstaWebView.this.highlightListener != null) {
                        InstaWebView.this.highlightListener.onHighlightRequested(false);
                    }
                    return true;
                } else if (item.getItemId() == 333333) {
                    // The tweet-shot click is consumed even when no listener is set.
                    if (InstaWebView.this.highlightListener != null) {
                        InstaWebView.this.highlightListener.onTweetShot();
                        return true;
                    }
                    return true;
                } else if (item.getItemId() == 22222222) {
                    // Define and copy call page JavaScript functions by name, so the loaded page
                    // must define showDefinition and copySelection.
                    InstaWebView.this.loadUrl("javascript:showDefinition()");
                    return true;
                } else if (item.getItemId() == 16909196) {
                    InstaWebView.this.loadUrl("javascript:copySelection()");
                    return true;
                } else if (item.getItemId() == 16909198) {
                    if (InstaWebView.this.highlightListener != null) {
                        InstaWebView.this.highlightListener.onShareHighlight();
                    }
                    return true;
                } else {
                    return actionModeCallback.onActionItemClicked(mode, item);
                }
            }

            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            public void onDestroyActionMode(ActionMode mode) {
                // This guard passes the destroy event to the wrapped callback once, and only while
                // this view still tracks a mode.
                if (InstaWebView.this.actionMode != null) {
                    InstaWebView.this.actionMode = null;
                    actionModeCallback.onDestroyActionMode(mode);
                }
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return true;
            }
        });
        // Activity.startActionMode can return null when no mode starts; in that case no menu is
        // built.
        if (actionMode == null) {
            return null;
        }
        actionMode.setTitle("");
        // Clearing removes everything already in the menu, so only the items added below remain.
        actionMode.getMenu().clear();
        // The order argument, 0 to 5, fixes the sequence: copy, define, highlight, note, share,
        // then tweet shot.
        MenuItem copyItem = actionMode.getMenu().add(0, 16909196, 0, this.getResources().getString(R.string.copy_highlight_action));
        // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, which keeps each item in the bar rather than in an
        // overflow menu.
        copyItem.setShowAsAction(2);
        copyItem.setIcon(R.drawable.action_icon_copy);
        MenuItem definitionItem = actionMode.getMenu().add(0, 22222222, 1, this.getResources().getString(R.string.define_word));
        definitionItem.setShowAsAction(2);
        definitionItem.setIcon(R.drawable.action_icon_dictionary);
        MenuItem highlightItem = actionMode.getMenu().add(0, 11111111, 2, this.getResources().getString(R.string.highlight_text_action));
        highlightItem.setShowAsAction(2);
        highlightItem.setIcon(R.drawable.action_icon_highlight);
        MenuItem highlightWithNoteItem = actionMode.getMenu().add(0, 444444, 3, this.getResources().getString(R.string.add_note_text_action));
        highlightWithNoteItem.setShowAsAction(2);
        highlightWithNoteItem.setIcon(R.drawable.action_add_note);
        MenuItem shareItem = actionMode.getMenu().add(0, 16909198, 4, this.getResources().getString(R.string.share_highlight_action));
        shareItem.setShowAsAction(2);
        shareItem.setIcon(R.drawable.ic_share);
        boolean shouldShowTweetShot = TweetShotSupport.isSupported(getContext());
        if (shouldShowTweetShot) {
            MenuItem tweetShotItem = actionMode.getMenu().add(0, 333333, 5, this.getResources().getString(R.string.tweet_shot));
            tweetShotItem.setShowAsAction(2);
            tweetShotItem.setIcon(R.drawable.action_icon_tweetshot);
        }
        // Needs setThemes to have been called; SRC_ATOP paints each icon in the border color while
        // keeping its shape.
        int color = themes.getBorderColorCurrent();
        for (int i = actionMode.getMenu().size() - 1; i >= 0; i--) {
            MenuItem item = actionMode.getMenu().getItem(i);
            // Items without an icon are left as they are.
            if (item.getIcon() != null) {
                item.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
        return actionMode;
    }

    public interface ScrollChangedCallback {
        void onOverScroll();

        /**
         * Receives the new vertical scroll offset from onScrollChanged.
         */
        void onVerticalScroll(int i);
    }

    public interface TextHighlightListener {
        /**
         * true requests a highlight with a note and false a plain highlight, matching the item ids
         * in startActionMode.
         */
        void onHighlightRequested(boolean z);

        void onShareHighlight();

        void onTweetShot();
    }
}
