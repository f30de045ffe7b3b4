/*
 * A FrameLayout popover that shows a note card anchored to a spot inside a web view and lets the
 * user read, add or edit that note. setup must run first, because almost every method uses the
 * host activity, web view and settings it stores. showAddNote opens an empty editor, and
 * showExistingNote shows read-only text. Tapping that text calls showEditor, and the add button
 * reports the text to the listener and then either dismisses or calls finishEditing to return to
 * read mode. Each transition animates the card's size and position while scrolling or translating
 * the web view so the card stays on screen. cancel uses the editor's visibility and isNewNote to
 * choose between dismissing, leaving edit mode and reporting a cancelled new note.
 */
package com.cytaren.android.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.cytaren.android.R;
import com.cytaren.android.ToolbarActivity;

import app.theme.ThemeSettings;
import app.support.AppResources;
import app.util.DisplayUtil;
import app.util.SystemBarsKt;

/**
 * Starts INVISIBLE and becomes VISIBLE only once a show method has placed the card and any web
 * view scrolling has finished.
 */
public class NotePopoverView extends FrameLayout {

    /**
     * onNoteSaved fires on every add or save tap, even when the text is blank. onNoteCancelled
     * fires only when a note that was never saved is cancelled while the editor is open.
     */
    public interface NotePopoverListener {
        void onNoteSaved(boolean isHighlightNote, String targetId, String text);
        void onNoteCancelled(boolean isHighlightNote, String targetId);
    }

    /**
     * hostActivity and webView stay null until setup runs, and the show, dismiss, cancel and click
     * paths all dereference them.
     */
    ToolbarActivity hostActivity;
    InstaWebView webView;
    private ThemeSettings settings;

    MaterialCardView cardView;
    View backdrop;
    View addNoteToolbar;
    TextView titleText;
    TextView noteText;
    EditText noteEditor;
    TextView cancelButton;
    TextView addButton;

    /**
     * One short duration from AppResources, shared by every animation in this view.
     */
    private int animDuration;

    /**
     * Pixel sizes read once in the constructor and used by every placement calculation.
     */
    int hPadding;
    int vPadding;
    int margins;

    /**
     * The anchor is the target's box in pixels, converted from the dp values passed to the show
     * methods. finishEditing reuses anchorX and anchorWidth to centre the card again.
     */
    String targetId;
    int anchorX;
    int anchorY;
    int anchorWidth;
    int anchorHeight;
    float originalCardY;

    /**
     * isNewNote is true from showAddNote until the first save with non-blank text, and it decides
     * what cancel does while editing.
     */
    boolean isHighlightNote;
    boolean isNewNote;

    /**
     * Separate from visibility: set true as soon as a show method runs, even while the view stays
     * INVISIBLE during a scroll animation, and set false only by dismiss. isShown returns it.
     */
    boolean shown;

    NotePopoverListener noteListener;

    public NotePopoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animDuration = AppResources.getShortAnimTime();

        LayoutInflater.from(context).inflate(R.layout.popover_note, this);

        noteEditor = findViewById(R.id.note_editor);
        addNoteToolbar = findViewById(R.id.add_note_toolbar);
        // A Scroller plus a vertical scrollbar let the editor scroll text that is taller than its
        // fixed box.
        noteEditor.setScroller(new Scroller(context));
        noteEditor.setVerticalScrollBarEnabled(true);

        cardView = findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(AppResources.getColor(R.color.av_background));
        noteText = findViewById(R.id.note_text);
        backdrop = findViewById(R.id.backdrop);

        cancelButton = findViewById(R.id.cancel);
        addButton = findViewById(R.id.add);
        titleText = findViewById(R.id.title);


        // A tap on the backdrop behind the card goes through the same path as the cancel button.
        backdrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });

        noteText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note text opens the editor only when the popover is visible and the editor
                // is not already showing.
                if (isInEditMode() || getVisibility() != View.VISIBLE) return;

                showEditor();
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before the popover changes state, so it also gets blank
                // text. Text that is empty after trimming dismisses the popover. Otherwise the
                // note stops counting as new, so a later cancel returns to read mode instead of
                // firing onNoteCancelled.
                String newNoteText = noteEditor.getText().toString();
                if (noteListener != null) {
                    noteListener.onNoteSaved(isHighlightNote, targetId, newNoteText);
                }
                if (newNoteText.trim().equals("")) {
                    dismiss();
                } else {
                    isNewNote = false;
                    finishEditing(true);
                }
            }
        });

        hPadding = (int) getResources().getDimensionPixelSize(R.dimen.note_popover_h_padding);
        vPadding = (int) getResources().getDimensionPixelSize(R.dimen.note_popover_v_padding);
        margins = (int) getResources().getDimensionPixelSize(R.dimen.note_popover_margins);

        // Starts hidden; only the show methods make it visible.
        setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the keyboard, animates any upward web view translation back to 0, hides the popover
     * and collapses the editor. Web view scrolling done while opening is not undone, and the
     * listener is not told.
     */
    private void dismiss() {
        shown = false;
        ((InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(noteEditor.getWindowToken(), 0);

        if (webView.getTranslationY() < 0) {
            webView.animate().translationY(0).setDuration(animDuration).start();
        }

        setVisibility(View.INVISIBLE);
        noteEditor.setVisibility(View.GONE);
    }

    /**
     * Switches an open read-only card to edit mode. The card grows to the web view width minus
     * both margins and to toolbar height plus maximum text height plus two vPadding. The toolbar
     * slides from -toolbarHeight down to 0 while the editor moves from 0 down to toolbarHeight to
     * sit below it.
     */
    public void showEditor() {
        titleText.setText(getResources().getString(R.string.edit_note_title));
        addButton.setText(getResources().getString(R.string.save_note_text_action));

        int updatedWidth = webView.getWidth() - margins * 2;

        int toolbarHeight = (int) getResources().getDimensionPixelSize(R.dimen.note_popover_add_bar_height);
        addNoteToolbar.setTranslationY(-toolbarHeight);
        addNoteToolbar.setVisibility(View.VISIBLE);
        int updatedHeight = toolbarHeight + (int) getResources().getDimensionPixelSize(R.dimen.note_popover_text_max_height) + vPadding * 2;

        noteText.setVisibility(View.GONE);
        noteEditor.setVisibility(View.VISIBLE);
        noteEditor.setText(noteText.getText());

        // The x position is computed before the landscape width is reduced, so in landscape the
        // card keeps its left margin and the navigation bar width comes off the right side.
        int updatedX = (webView.getWidth() - updatedWidth) / 2;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updatedWidth -= DisplayUtil.getNavigationBarWidth(getContext());
        }

        // The card's bottom is kept at or above a line margins above the web view's vertical
        // midpoint. Example: web height 2000 and margins 20 give 980. A card at y 900 growing to
        // height 400 ends at 1300, so contentOffset is 320, the card moves to 580 and the web view
        // scrolls 320 further.
        float adjustedVal = (float) webView.getHeight() / 2 - margins;
        int contentOffset = 0;
        int animToolbarY = -toolbarHeight;
        int animEditorY = toolbarHeight;
        if (cardView.getY() + updatedHeight > adjustedVal) {
            contentOffset = (int) (cardView.getY() + updatedHeight - adjustedVal);
        }

        float updatedY = cardView.getY() - contentOffset;
        // If card will now be off screen, move it so that it is fully displayed
        if (updatedY < margins + SystemBarsKt.getStatusBarHeight(getContext())) {
            updatedY = margins + SystemBarsKt.getStatusBarHeight(getContext());
        }

        originalCardY = cardView.getY();

        final float finalUpdatedX = updatedX;
        final float finalUpdatedY = updatedY;

        final float finalAnimToolbarY = animToolbarY;
        final float finalAnimEditorY = animEditorY;

        // One animator drives seven named values together, and the update listener reads each of
        // them by name on every frame.
        ValueAnimator colorAnimation = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofInt("width", cardView.getWidth(), updatedWidth),
                PropertyValuesHolder.ofInt("height", cardView.getHeight(), updatedHeight),
                PropertyValuesHolder.ofFloat("toolbarY", finalAnimToolbarY, 0),
                PropertyValuesHolder.ofFloat("editorY", 0, finalAnimEditorY),
                PropertyValuesHolder.ofFloat("cardX", cardView.getX(), finalUpdatedX),
                PropertyValuesHolder.ofFloat("cardY", cardView.getY(), finalUpdatedY),
                PropertyValuesHolder.ofInt("webScroll", webView.getScrollY(), webView.getScrollY() + contentOffset)
        );
        // The web view content height is converted with dpToPx so it can be compared with pixel
        // scroll positions.
        final int webContentHeight = (int) DisplayUtil.dpToPx(getContext(), webView.getContentHeight());
        colorAnimation.setDuration(animDuration);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The card's layout params are cast to RelativeLayout params, so the card must sit
                // in a RelativeLayout in the inflated layout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
                params.width = (Integer) animator.getAnimatedValue("width");
                params.height = (Integer) animator.getAnimatedValue("height");
                cardView.setLayoutParams(params);
                cardView.setX((Float) animator.getAnimatedValue("cardX"));
                cardView.setY((Float) animator.getAnimatedValue("cardY"));
                addNoteToolbar.setTranslationY((Float) animator.getAnimatedValue("toolbarY"));
                noteEditor.setTranslationY((Float) animator.getAnimatedValue("editorY"));

                // The animated scroll value reaches the content in one of three ways. With
                // pagination, the web view is translated by the difference from its current
                // scroll, and the scroll is left alone. If the target would pass the end of the
                // content, it is translated by the overshoot instead; for example height 1000,
                // content 3000 and scrollVal 2200 give a translation of -200. Otherwise it really
                // scrolls. dismiss resets the translation.
                int scrollVal = (Integer) animator.getAnimatedValue("webScroll");
                float transYDelta = webView.getTranslationY();
                if (webView.isPaginationEnabled()) {
                    webView.setTranslationY(-(scrollVal - webView.getScrollY()));
                } else if (webView.getHeight() + scrollVal > webContentHeight) {
                    float newTransY = scrollVal + webView.getHeight() - webContentHeight;
                    webView.setTranslationY(-newTransY);
                } else {
                    webView.scrollTo(0, scrollVal);
                }
            }
        });
        // After the card has grown, the editor gets focus, the keyboard is forced open and the
        // cursor goes to the end of the copied text.
        colorAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                noteEditor.requestFocus();
                hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                ((InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(noteEditor, InputMethodManager.SHOW_FORCED);
                noteEditor.setSelection(noteEditor.getText().length());
            }
        });
        colorAnimation.start();
    }

    /**
     * Returns from edit mode to read mode. When dirty is true, the editor text replaces the
     * displayed note. The note text is set INVISIBLE rather than GONE so it is still measured, and
     * its wrapped size decides the card size once layout has run.
     */
    public void finishEditing(boolean dirty) {
        noteText.setVisibility(View.INVISIBLE);
        if (dirty) {
            noteText.setText(noteEditor.getText().toString());
        }
        final ViewTreeObserver observer = noteText.getViewTreeObserver();
        ((InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(noteEditor.getWindowToken(), 0);

        FrameLayout.LayoutParams newNoteParams = (FrameLayout.LayoutParams) noteText.getLayoutParams();
        newNoteParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        noteText.setLayoutParams(newNoteParams);
        noteText.setPadding(hPadding, vPadding, hPadding, vPadding);

        // will execute once the new note has been laid out
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int toolbarHeight = (int) getResources().getDimensionPixelSize(R.dimen.note_popover_add_bar_height);

                observer.removeGlobalOnLayoutListener(this);
                // Width is the text width plus margins. Height is the text height plus vPadding,
                // capped at the maximum text height plus vPadding. The scroll view takes that
                // height, so a longer note scrolls inside it.
                int updatedWidth = noteText.getWidth() + margins;
                int updatedHeight = noteText.getHeight() + vPadding;
                int maxHeight = (int) getResources().getDimensionPixelSize(R.dimen.note_popover_text_max_height) + vPadding;
                if (updatedHeight > (maxHeight)) {
                    updatedHeight = maxHeight;
                }
                ScrollView scroller = findViewById(R.id.scroller);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scroller.getLayoutParams();
                params.height = updatedHeight;
                scroller.setLayoutParams(params);

                // Centres the card on the anchor. Example: anchorX 300, anchorWidth 100 and width
                // 400 give 150. With a web width of 500 and hPadding 20 the right limit is 480,
                // and 550 exceeds it by 70, so x becomes 80. The left clamp runs only when no
                // right shift happened.
                int updatedX = anchorX + (int)(anchorWidth / 2.0f) - updatedWidth / 2;

                // If the card will now be off screen, move it so that it is fully displayed
                int navBarWidth = 0;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    navBarWidth = (int) DisplayUtil.getNavigationBarWidth(getContext());
                }
                if (updatedX + updatedWidth > webView.getWidth() - hPadding - navBarWidth) {
                    updatedX = updatedX - (updatedX + updatedWidth - (webView.getWidth() - hPadding - navBarWidth));
                } else if (updatedX < margins) {
                    updatedX = margins;
                }

                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    updatedWidth -= DisplayUtil.getNavigationBarWidth(getContext());
                }

                float adjustedVal = (float) webView.getHeight() / 2 - margins;
                float updatedY = 0;
                int contentOffset = 0;
                // In paginated mode the card goes below the anchor and is pulled up if it would
                // pass the bottom, with no content offset. Otherwise the midpoint rule from
                // showEditor is applied to the card's current y.
                if (webView.isPaginationEnabled()) {
                    updatedY = anchorY + anchorHeight;
                    if (updatedY + updatedHeight > webView.getHeight()) {
                        updatedY = webView.getHeight() - updatedHeight - margins * 2 - DisplayUtil.getNavigationBarWidth(getContext());
                    }
                } else if (cardView.getY() + updatedHeight > adjustedVal) {
                    contentOffset = (int) (cardView.getY() + updatedHeight - adjustedVal);
                    updatedY = cardView.getY() - contentOffset;
                } else {
                    updatedY = cardView.getY();
                }


                final float finalUpdatedX = updatedX;
                final float finalUpdatedY = updatedY;
                final int finalToolbarHeight = toolbarHeight;

                // Reverses the editor animation: the toolbar slides back up by its height while
                // the editor slides back to 0.
                ValueAnimator colorAnimation = ValueAnimator.ofPropertyValuesHolder(
                        PropertyValuesHolder.ofInt("width", cardView.getWidth(), updatedWidth),
                        PropertyValuesHolder.ofInt("height", cardView.getHeight(), updatedHeight),
                        PropertyValuesHolder.ofFloat("toolbarY", 0, -finalToolbarHeight),
                        PropertyValuesHolder.ofFloat("editorY", finalToolbarHeight, 0),
                        PropertyValuesHolder.ofFloat("cardX", cardView.getX(), finalUpdatedX),
                        PropertyValuesHolder.ofFloat("cardY", cardView.getY(), finalUpdatedY),
                        PropertyValuesHolder.ofInt("webScroll", webView.getScrollY(), webView.getScrollY() + contentOffset)
                );
                final int webContentHeight = (int) DisplayUtil.dpToPx(getContext(), webView.getContentHeight());
                colorAnimation.setDuration(animDuration);
                colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
                        params.width = (Integer) animator.getAnimatedValue("width");
                        params.height = (Integer) animator.getAnimatedValue("height");
                        cardView.setLayoutParams(params);
                        cardView.setX((Float) animator.getAnimatedValue("cardX"));
                        cardView.setY((Float) animator.getAnimatedValue("cardY"));
                        addNoteToolbar.setTranslationY((Float) animator.getAnimatedValue("toolbarY"));
                        noteEditor.setTranslationY((Float) animator.getAnimatedValue("editorY"));

                        int scrollVal = (Integer) animator.getAnimatedValue("webScroll");
                        if (webView.isPaginationEnabled()) {
                            webView.setTranslationY(-(scrollVal - webView.getScrollY()));
                        } else if (webView.getHeight() + scrollVal > webContentHeight) {
                            float newTransY = scrollVal + webView.getHeight() - webContentHeight;
                            webView.setTranslationY(-newTransY);
                        } else {
                            webView.scrollTo(0, scrollVal);
                        }
                    }
                });
                // The editor is hidden only when the shrink animation has finished, so it stays
                // visible while the card is still moving.
                colorAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        noteEditor.setVisibility(View.GONE);
                        noteText.setVisibility(View.VISIBLE);
                    }
                });
                colorAnimation.start();
            }
        });
    }

    /**
     * Does nothing unless the popover is visible. In read mode it dismisses. While editing a saved
     * note it returns to read mode without copying the editor text. While editing a new note it
     * dismisses and then reports the cancellation.
     */
    public void cancel() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (!isInEditMode()) {
            dismiss();
        } else if (!isNewNote){
            finishEditing(false);
        } else {
            dismiss();
            if (noteListener != null) {
                noteListener.onNoteCancelled(isHighlightNote, targetId);
            }
        }
    }

    /**
     * Must be called before any show method or click handler runs. It only stores the references.
     */
    public void setup(ToolbarActivity activity, InstaWebView webView, ThemeSettings settings) {
        this.webView = webView;
        this.hostActivity = activity;
        this.settings = settings;
    }

    /**
     * x, y, width and height are in dp and are converted to pixels for the anchor. The card opens
     * full width just below the anchor with an empty editor. The toolbar sits at 0 and the editor
     * is pushed down by the toolbar height.
     */
    public void showAddNote(final String id, int x, int y, int width, int height, boolean isHighlightNote) {
        isNewNote = true;
        shown = true;
        targetId = id;
        applyTheme();
        titleText.setText(getResources().getString(R.string.add_note_title));
        addButton.setText(getResources().getString(R.string.add_note_text_action));

        anchorX = (int) DisplayUtil.dpToPx(getContext(), x);
        anchorWidth = (int) DisplayUtil.dpToPx(getContext(), width);
        anchorY = (int) DisplayUtil.dpToPx(getContext(), y);
        anchorHeight = (int) DisplayUtil.dpToPx(getContext(), height);
        this.isHighlightNote = isHighlightNote;

        int targetWidth = webView.getWidth() - margins * 2;

        int toolbarHeight = (int) getResources().getDimensionPixelSize(R.dimen.note_popover_add_bar_height);
        addNoteToolbar.setTranslationY(0);
        addNoteToolbar.setVisibility(View.VISIBLE);

        int maxHeight = (int) getResources().getDimensionPixelSize(R.dimen.note_popover_text_max_height);
        int targetHeight = toolbarHeight + maxHeight + vPadding * 2;

        noteText.setVisibility(View.GONE);
        noteEditor.setVisibility(View.VISIBLE);
        noteEditor.setText("");

        int updatedX = (webView.getWidth() - targetWidth) / 2;
        int updatedY = (anchorY + anchorHeight);
        int contentOffset = 0;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int navBarWidth = (int) DisplayUtil.getNavigationBarWidth(getContext());
            targetWidth -= navBarWidth;
        }

        // The same midpoint rule as showEditor. Example: anchor bottom 600, target height 500, web
        // height 1600 and margins 20 give a line at 780. 1100 exceeds it, so contentOffset is 320
        // and the card starts at 280.
        float adjustedVal = (float) webView.getHeight() / 2 - margins;
        if (updatedY + targetHeight > adjustedVal) {
            contentOffset = (int) (updatedY + targetHeight - adjustedVal);
            updatedY = updatedY - contentOffset;
        }
        if (updatedY < margins + SystemBarsKt.getStatusBarHeight(getContext())) {
            updatedY = margins + SystemBarsKt.getStatusBarHeight(getContext());
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        params.width = targetWidth;
        params.height = targetHeight;
        cardView.setLayoutParams(params);
        cardView.setX(updatedX);
        cardView.setY(updatedY);
        noteEditor.setTranslationY(toolbarHeight);

        // When content must move, the popover stays invisible until that animation ends, then
        // appears with focus, a forced keyboard and the cursor at the end. Otherwise it becomes
        // visible at once without requesting focus here.
        if (contentOffset != 0) {
            final int webContentHeight = (int) DisplayUtil.dpToPx(getContext(), webView.getContentHeight());
            ValueAnimator valueAnimator = ValueAnimator.ofInt(webView.getScrollY(), webView.getScrollY() + contentOffset);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int scrollVal = (Integer) animator.getAnimatedValue();

                    if (webView.isPaginationEnabled()) {
                        webView.setTranslationY(-(scrollVal - webView.getScrollY()));
                    } else if (webView.getHeight() + scrollVal > webContentHeight) {
                        float newTransY = scrollVal + webView.getHeight() - webContentHeight;
                        webView.setTranslationY(-newTransY);
                    } else {
                        webView.scrollTo(0, scrollVal);
                    }

                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    setVisibility(View.VISIBLE);
                    noteEditor.requestFocus();
                    hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    ((InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(noteEditor, InputMethodManager.SHOW_FORCED);
                    noteEditor.setSelection(noteEditor.getText().length());
                }
            });
            valueAnimator.setDuration(animDuration);
            valueAnimator.start();
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a note read-only, never as a highlight note. The card wraps its content and is placed
     * horizontally from the measured text width, then vertically once layout gives the real
     * height.
     */
    public void showExistingNote(final String id, final String text, int x, int y, int width, int height) {
        isNewNote = false;
        shown = true;
        isHighlightNote = false;
        applyTheme();
        targetId = id;
        noteEditor.setVisibility(View.GONE);
        addNoteToolbar.setVisibility(View.GONE);
        addNoteToolbar.setTranslationY(0);
        noteEditor.setTranslationY(0);
        noteText.setVisibility(View.VISIBLE);
        noteText.setText(text);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        cardView.setLayoutParams(params);

        // measureText treats the note as one line, so long text gives its full unwrapped width
        // plus horizontal padding on both sides.
        float textWidth = noteText.getPaint().measureText(text) + hPadding * 2;

        anchorX = (int) DisplayUtil.dpToPx(getContext(), x);
        anchorWidth = (int) DisplayUtil.dpToPx(getContext(), width);
        anchorY = (int) DisplayUtil.dpToPx(getContext(), y);
        anchorHeight = (int) DisplayUtil.dpToPx(getContext(), height);

        int updatedX = (int) (anchorX + (int) (anchorWidth / 2.0f) - textWidth / 2.0f);
        int updatedY = anchorY + anchorHeight;

        int navBarWidth = 0;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            navBarWidth = (int) DisplayUtil.getNavigationBarWidth(getContext());
        }

        // if width of new text is bigger than screen
        if (textWidth > webView.getWidth()) {
            float updatedWidth = ((float) webView.getWidth()) - (cardView.getPaddingLeft() + cardView.getPaddingRight()) - margins * 2;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.width = webView.getWidth() - (int) DisplayUtil.getNavigationBarWidth(getContext()) - margins * 2;
                cardView.setLayoutParams(params);
                updatedX = margins;
            } else {
                updatedX = ((int) ((webView.getWidth() - updatedWidth) / 2)) - cardView.getPaddingLeft();
            }
        }

        // If the card will now be off screen, move it so that it is fully displayed
        else if (updatedX + textWidth > webView.getWidth() - hPadding - navBarWidth) {
            updatedX = updatedX - (int) (updatedX + textWidth - (webView.getWidth() - hPadding - navBarWidth));
        } else if (updatedX < margins) {
            updatedX = margins;
        }


        cardView.setX(updatedX);
        cardView.setY(updatedY);

        FrameLayout.LayoutParams newNoteParams = (FrameLayout.LayoutParams) noteText.getLayoutParams();
        newNoteParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        noteText.setLayoutParams(newNoteParams);
        // Unlike finishEditing, the bottom padding here is 0.
        noteText.setPadding(hPadding, vPadding, hPadding, 0);

        noteText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Here the limit is near the bottom of the web view (height minus margins and the
                // navigation bar width), not the midpoint used while editing.
                float adjustedVal = webView.getHeight() - margins - DisplayUtil.getNavigationBarWidth(getContext());
                int updatedHeight = noteText.getHeight() + vPadding;
                int maxHeight = (int) getResources().getDimensionPixelSize(R.dimen.note_popover_text_max_height) + vPadding;
                if (updatedHeight > (maxHeight)) {
                    updatedHeight = maxHeight;
                }
                ScrollView scroller = findViewById(R.id.scroller);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scroller.getLayoutParams();
                params.height = updatedHeight;
                scroller.setLayoutParams(params);
                if (cardView.getY() + updatedHeight > adjustedVal) {
                    // the card would run past the bottom edge: scroll the web view by the overflow
                    // and move the card up by the same amount
                    int contentOffset = (int) (cardView.getY() + updatedHeight - adjustedVal);
                    // This path scrolls the web view directly, without the pagination or
                    // end-of-content handling used elsewhere. The card is moved up by the same
                    // offset before the animation starts, and the popover appears when the
                    // animation ends.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(webView.getScrollY(), webView.getScrollY() + contentOffset);
                    valueAnimator.setDuration(animDuration);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            webView.scrollTo(0, (Integer) animator.getAnimatedValue());
                        }
                    });
                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            setVisibility(View.VISIBLE);
                        }
                    });

                    float updatedY = cardView.getY() - contentOffset;
                    cardView.setY(updatedY);
                    valueAnimator.start();
                } else {
                    setVisibility(View.VISIBLE);
                }
                // This listener is removed only after its work is done, so one layout pass does
                // all the placement.
                noteText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Overrides View.isInEditMode, which normally reports a layout-tool preview, so it means "the
     * note editor is visible". cancel and the note text click depend on this meaning.
     */
    @Override
    public boolean isInEditMode() {
        return noteEditor.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    /**
     * Checks the settings in order (light, high contrast, feature enabled, dark) and applies only
     * the first matching colour set. If none match, the colours from the last call or from the
     * constructor stay.
     */
    public void applyTheme() {
        if (settings.isLightTheme()) {
            cardView.setCardBackgroundColor(AppResources.getColor(R.color.av_background));
            noteText.setBackgroundColor(AppResources.getColor(R.color.av_background));
            titleText.setTextColor(AppResources.getColor(R.color.av_title));
            cancelButton.setTextColor(AppResources.getColor(R.color.av_title));
            addButton.setTextColor(AppResources.getColor(R.color.av_title));
            noteText.setTextColor(AppResources.getColor(R.color.av_text));
            noteEditor.setTextColor(AppResources.getColor(R.color.av_text));
            findViewById(R.id.toolbar_divider).setBackgroundColor(AppResources.getColor(R.color.g_actionbar_border));
        } else if (settings.isHighContrast()) {
            cardView.setCardBackgroundColor(AppResources.getColor(R.color.av_background_sepia));
            noteText.setBackgroundColor(AppResources.getColor(R.color.av_background_sepia));
            titleText.setTextColor(AppResources.getColor(R.color.av_title_sepia));
            cancelButton.setTextColor(AppResources.getColor(R.color.av_title_sepia));
            addButton.setTextColor(AppResources.getColor(R.color.av_title_sepia));
            noteText.setTextColor(AppResources.getColor(R.color.av_text_sepia));
            noteEditor.setTextColor(AppResources.getColor(R.color.av_text_sepia));
            findViewById(R.id.toolbar_divider).setBackgroundColor(AppResources.getColor(R.color.g_actionbar_border_sepia));
        } else if (settings.isFeatureEnabled()) {
            cardView.setCardBackgroundColor(AppResources.getColor(R.color.av_background_storm));
            noteText.setBackgroundColor(AppResources.getColor(R.color.av_background_storm));
            titleText.setTextColor(AppResources.getColor(R.color.av_title_storm));
            cancelButton.setTextColor(AppResources.getColor(R.color.av_title_storm));
            addButton.setTextColor(AppResources.getColor(R.color.av_title_storm));
            noteText.setTextColor(AppResources.getColor(R.color.av_text_storm));
            noteEditor.setTextColor(AppResources.getColor(R.color.av_text_storm));
            findViewById(R.id.toolbar_divider).setBackgroundColor(AppResources.getColor(R.color.g_actionbar_border_storm));
        } else if (settings.isDarkTheme()) {
            cardView.setCardBackgroundColor(AppResources.getColor(R.color.ar_selected_row_background_dark));
            noteText.setBackgroundColor(AppResources.getColor(R.color.ar_selected_row_background_dark));
            titleText.setTextColor(AppResources.getColor(R.color.av_title_dark));
            cancelButton.setTextColor(AppResources.getColor(R.color.av_title_dark));
            addButton.setTextColor(AppResources.getColor(R.color.av_title_dark));
            noteText.setTextColor(AppResources.getColor(R.color.av_text_dark));
            noteEditor.setTextColor(AppResources.getColor(R.color.av_text_dark));
            findViewById(R.id.toolbar_divider).setBackgroundColor(AppResources.getColor(R.color.g_actionbar_border_dark));
        }
    }

    /**
     * May be null; both callback sites check for it before calling.
     */
    public void setNotePopoverListener(NotePopoverListener listener) {
        this.noteListener = listener;
    }
}
