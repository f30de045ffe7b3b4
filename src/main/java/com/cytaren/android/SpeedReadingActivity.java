/*
 * Shows an article one word at a time at a user-chosen speed, and offers a horizontal list of the
 * whole text for seeking while the controls are shown. onCreate splits the text into words,
 * measures each word's width and its center offset for the list, and wires up the speed bar, the
 * list and the tap handling. From onResume, showWord displays the current word and posts
 * advanceWord on the main handler after a per-word delay, which forms the reading loop. The shared
 * wordListVisible and finished flags stop that loop, and list scrolling writes back into
 * wordIndex. Once the index passes the last word, showEndState shows time statistics.
 */
package com.cytaren.android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.WordAdapter;

import app.articles.ReadingProgressTracker;
import app.support.AppResources;
import app.support.GradientKt;
import app.support.WindowInsetsKt;
import app.theme2.ThemeViewsKt;
import app.widget.CenterSnapScrollListener;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.cytaren.android.fragment.style.StyleBottomSheet;
import com.cytaren.android.util.fonts.FontStyle;
import com.cytaren.android.util.screen.ScreenMetrics;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Objects;

import reader.ScrollTargetListener;

public class SpeedReadingActivity extends ThemedActivity implements CenterSnapScrollListener.SnapListener, SeekBar.OnSeekBarChangeListener, ScrollTargetListener {
    /**
     * Intent extra keys; createIntent writes them and onCreate reads them back.
     */
    private static final String KEY_BOOKMARK_ID = "KEY_BOOKMARK_ID";
    private static final String KEY_FIRST_WORD_INDEX = "KEY_FIRST_WORD_INDEX";
    private static final String KEY_TEXT = "KEY_TEXT";

    private LinearProgressIndicator progressBar;
    private AppCompatSeekBar wpmBar;
    private ImageView fasterImage;
    private ImageView slowerImage;
    private ImageView wordsReadImage;
    private ImageView timeSpentImage;
    private ImageView timeSavedImage;
    private TextView wpmText;
    private TextView wordsReadText;
    private TextView timeSpentText;
    private TextView timeSavedText;
    private TextView totalTimeSavedText;
    private LinearLayout endStateLayout;
    private View wpmView;
    private View endStateView;
    private TextView wordView;
    private RecyclerView wordRecycler;
    private LinearLayoutManager layoutManager;
    private WordAdapter wordAdapter;
    /**
     * Tracks the list's current scroll offset; scrollToWord scrolls relative to it, and it reports
     * the centered child through scrolledToView.
     */
    private CenterSnapScrollListener wordSnapHelper;
    /**
     * Fed by the list's item touch listener; single taps toggle the controls.
     */
    private GestureDetector gestureDetector;

    /**
     * Words per minute
     */
    private int wordsPerMinute = 350;
    /**
     * Measured width of each word in pixels
     */
    private int wordWidths[];
    /**
     * Offset of each word's center from the first word's center
     */
    private int wordOffsets[];
    /**
     * Divider views in the end-state panel, tinted in applyThemeVariant.
     */
    private View line1;
    private View line2;
    private View gradientRight;
    private View gradientLeft;

    /**
     * Width of the screen in pixels
     */
    private int viewportWidth;

    /**
     * Split from the text with a diamond marker appended, so the last entry is always that marker
     * rather than article text.
     */
    private String[] words;
    /**
     * Current word position; it may reach words.length, which showWord treats as the end of the
     * article.
     */
    private int wordIndex = 0;

    /**
     * Passed on only to the halfway progress report.
     */
    private long bookmarkId;
    /**
     * Bound to the main looper so that advanceWord and the delayed end-state check run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while the controls and word list are showing, or after onPause; showWord and
     * advanceWord do nothing while it is set.
     */
    private boolean wordListVisible;
    /**
     * Set once by showEndState; afterwards advancing, toggling and the style menu are all skipped.
     */
    private boolean finished;
    /**
     * Keeps the halfway report to a single call per activity instance.
     */
    private boolean halfwayReported;

    /**
     * Packs the bookmark id, the starting word index and the full text into an intent for this
     * activity.
     */
    public static Intent createIntent(final ThemedActivity context, final long bookmarkId, final int wordIndex, final String text) {
        final Intent intent = new Intent(context, SpeedReadingActivity.class);
        intent.putExtra(KEY_BOOKMARK_ID, bookmarkId);
        intent.putExtra(KEY_FIRST_WORD_INDEX, wordIndex);
        intent.putExtra(KEY_TEXT, text);
        return intent;
    }

    /**
     * Computes the delay in milliseconds before showing the given word.
     */

    private int computeWordDelay(String text) {
        // Compute the time-per-word using the users reading speed
        final int baseTime = (int) ((60.0f / wordsPerMinute) * 1000.0f * 1.08);

        // Words longer than 7 characters get the longer delay.
        final double threshold = 7;

        // Capitalized, punctuated or long words get a longer delay
        final String capRegex = "[A-Z]";
        // Character class for a trailing dash, period, comma, colon, question or exclamation mark,
        // or closing parenthesis.
        final String endPunctuationRegex = "[-.,:?!––:)]";

        // && binds tighter than ||, so an empty word or a short word with no capital start and no
        // trailing punctuation gets baseTime. At 350 wpm that is (60/350)*1000*1.08 ≈ 185 ms,
        // while "Hello" or "reading," gets (int)(185*1.15) = 212 ms.
        if (text.length() == 0
                || text.length() <= threshold
                && !text.substring(0, 1).matches(capRegex)
                && !text.substring(text.length() - 1).matches(endPunctuationRegex)) {
            return baseTime;
        }

        return (int) (baseTime * 1.15f);
    }

    /**
     * Uses only the largest fitting unit and truncates the rest: 45 gives seconds, 125 gives 2
     * minutes, 7300 gives 2 hours. Negative values fall into the seconds branch.
     */
    private String formatDuration(final int seconds) {
        if (seconds < 60) {
            return seconds + " " + getResources().getQuantityString(R.plurals.time_seconds, seconds);
        } else if (seconds < 3600) {
            final int minutes = seconds / 60;
            return minutes + " " + getResources().getQuantityString(R.plurals.time_minutes, minutes);
        } else {
            final int hours = seconds / 3600;
            return hours + " " + getResources().getQuantityString(R.plurals.time_hours, hours);
        }
    }

    /**
     * Switches to reading mode: fades out the progress bar, speed controls and word list, and
     * fades in the single word. The instant path only sets alphas and does not restart the word
     * loop.
     */
    private void animateControls(final boolean animate) {
        hideToolbar("SpeedReadingActivity");
        if (animate) {
            progressBar.animate().alpha(0.0f).setDuration(animDuration).start();
            wpmView.animate().alpha(0.0f).setDuration(animDuration).start();
            wordRecycler.animate().alpha(0.0f).setDuration(animDuration).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    super.onAnimationEnd(animation);
                    // The listener stays on the list's animator, so it also fires after
                    // setReadingMode's fade-in. Reading the final alpha rather than assigning
                    // false keeps the flag true in that case, so showWord then returns early.
                    wordListVisible = wordRecycler.getAlpha() == 1.0f;
                    if (isToolbarVisible()) {
                        findViewById(R.id.gradient_left).setVisibility(View.GONE);
                        findViewById(R.id.gradient_right).setVisibility(View.GONE);
                    }
                    // Restarts the reading loop once the list has fully faded out.
                    showWord();
                }
            }).start();

            wordView.animate().alpha(1.0f).setDuration(animDuration).start();
        } else {
            progressBar.setAlpha(0.0f);
            wpmView.setAlpha(0.0f);
            wordRecycler.setAlpha(0.0f);
            wordView.setAlpha(1.0f);
        }
    }

    /**
     * Runs from handler callbacks; callbacks still pending from before a pause, a toggle or the
     * end state become no-ops because of this check.
     */
    private void advanceWord() {
        // Don't advance words if the list is showing
        if (wordListVisible || finished) {
            return;
        }

        wordIndex++;
        showWord();
    }

    /**
     * Measures the width of each word and the offset of its center in the word list.
     */
    private void measureWords() {
        // Allocated once, since words never changes after onCreate; later calls refill the same
        // arrays that were handed to WordAdapter.
        if (wordWidths == null) {
            wordWidths = new int[words.length];
            wordOffsets = new int[words.length];
        }

        int index = 0;

        // Each word is padded by the width of a single space
        final int blankWidth = (int) wordView.getPaint().measureText(" ");

        wordOffsets[index] = 0;
        for (final String word : words) {
            // Each width includes one space, and fractional widths are truncated.
            final int width = blankWidth + (int) wordView.getPaint().measureText(word);
            wordWidths[index] = width;

            if (index > 0) {
                // Center-to-center spacing is half of each neighbour's width: widths 40, 60 and 30
                // give offsets 0, 0+20+30=50 and 50+30+15=95.
                wordOffsets[index] = wordOffsets[index - 1] + (wordWidths[index - 1] / 2) + (width / 2);
            }
            index++;
        }
    }

    /**
     * Child tags hold adapter positions. After a relative scroll to the measured offset, the
     * method looks for the target among the laid-out children and centers it without animation.
     * Otherwise it steps one viewport toward it and checks again.
     */
    private void scrollToWord(final int position) {
        final int wordOffset = wordOffsets[position];
        final String word = words[position];
        final int wordWidth = wordWidths[position];

        // Moves by the difference between the target's offset and the snap helper's recorded
        // offset.
        wordRecycler.scrollBy(wordOffset - wordSnapHelper.getScrollOffset(), 0);

        // onscreen check
        while (layoutManager.getChildCount() > 0) {
            for (int i = 0; i < layoutManager.getChildCount(); i++) {
                Objects.toString(layoutManager.getChildAt(i).getTag());

                if ((Integer) layoutManager.getChildAt(i).getTag() == position) {
                    wordSnapHelper.snapTo(wordRecycler, layoutManager.getChildAt(i), false);
                    return;
                }
            }

            // scroll towards the target word until it is laid out
            if ((Integer) layoutManager.getChildAt(0).getTag() > position) {
                // scroll left
                wordRecycler.scrollBy(-viewportWidth, 0);
            } else {
                // scroll right
                wordRecycler.scrollBy(viewportWidth, 0);
            }
        }
    }

    /**
     * words.length includes the end marker. At 400 wpm, 1000 words give 1000/400*60 = 150 s spent,
     * and against a 200 wpm baseline 1000/200*60 - 150 = 150 s saved.
     */
    private void showEndState() {
        setReadingMode(true);
        finished = true;
        // Rebuilds the menu, which now omits the style action because finished is set.
        invalidateOptionsMenu();

        final int timeSpentInSeconds = (int) ((words.length / (float) wordsPerMinute) * 60);
        final int timeSavedInSeconds = (int) ((words.length / 200.0f) * 60 - timeSpentInSeconds);
        // The session adds this session's savings and returns the running total that is displayed
        // below.
        final int totalTimeSavedInSeconds = session.addTimeSaved(timeSavedInSeconds);

        wordsReadText.setText(
                getString(R.string.speed_reading_words_read, words.length)
        );

        timeSpentText.setText(
            getString(R.string.speed_reading_time_spent, formatDuration(timeSpentInSeconds))
        );

        timeSavedText.setText(
            getString(R.string.speed_reading_time_saved, formatDuration(timeSavedInSeconds))
        );

        totalTimeSavedText.setText(
            getString(R.string.speed_reading_total_time_saved, formatDuration(totalTimeSavedInSeconds))
        );

        endStateView.setAlpha(0.0f);
        endStateView.setVisibility(View.VISIBLE);
        endStateView.animate()
                .setStartDelay(300)
                .alpha(1.0f)
                .setDuration(AppResources.getLongAnimTime())
                .start();
    }

    /**
     * With true it only reveals the toolbar. With false it shows the controls, syncs the progress
     * bar, halts the loop through wordListVisible and centers the list on the current word.
     */
    private void setReadingMode(final boolean reading) {
        revealToolbar("SpeedReadingActivity");

        if (reading) {
            return;
        }

        // These gradients are hidden again when animateControls finishes fading out.
        findViewById(R.id.gradient_left).setVisibility(View.VISIBLE);
        findViewById(R.id.gradient_right).setVisibility(View.VISIBLE);

        progressBar.setProgress(wordIndex);
        wordListVisible = true;

        wordView.animate().alpha(0.0f).setDuration(animDuration).start();
        progressBar.animate().alpha(1.0f).setDuration(animDuration).start();
        wpmView.animate().alpha(1.0f).setDuration(animDuration).start();
        scrollToWord(wordIndex);
        wordRecycler.animate().alpha(1.0f).setDuration(animDuration).start();
    }

    private void showStyleSheet(final View anchor) {
        final StyleBottomSheet sheet = StyleBottomSheet.createSpeedReading();
        sheet.showSafely(getSupportFragmentManager());
    }

    /**
     * Works in three stages: a one-time halfway report, displaying the word or the end state, then
     * scheduling the next step.
     */
    private void showWord() {
        if (wordListVisible) {
            return;
        }

        // Integer halving: with 11 words the report fires once the index reaches 5.
        if (wordIndex >= words.length / 2 && !halfwayReported) {
            halfwayReported = true;
            ReadingProgressTracker.reportHalfwayRead(this, bookmarkId);
        }

        if (wordIndex < words.length) {
            wordView.setText(words[wordIndex]);
        } else if (wordIndex >= words.length) {
            // End of article
            showEndState();
            return;
        }

        // The current word is the end marker, so no advance is scheduled; the end state follows
        // one second later unless the list was opened or the end state was already shown.
        if ((wordIndex + 1) >= words.length) {
            // Don't schedule a word change when we're at the end (means we won't
            // advance to the index = words.size())
            // Just schedule an animation so we still show the end animation
            handler.postDelayed(() -> {
                if (!wordListVisible && !finished) {
                    showEndState();
                }
            }, 1000);
            return;
        }

        // Schedule change of next word
        final int duration = computeWordDelay(words[wordIndex + 1]);
        handler.postDelayed(this::advanceWord, duration);
    }

    /**
     * The result is set on every tap, even after finishing: index 250 of 1000 words returns
     * progress 0.25.
     */
    private void toggleControls() {
        final Intent data = new Intent();
        data.putExtra("progress", (float) wordIndex / words.length);
        setResult(RESULT_OK, data);

        if (finished) {
            return;
        }

        // Branches on the inherited toolbar state: either show the controls and list, or fall back
        // to reading mode.
        if (isToolbarVisible()) {
            setReadingMode(false);
        } else {
            animateControls(!animated);
        }
    }

    /**
     * Widths depend on the typeface, so the words are re-measured and the list rebound before
     * re-centering on the current word.
     */
    private void applyFont(final FontStyle fontStyle) {
        wordView.setTypeface(fontStyle.getDefaultTypeface());

        measureWords();

        wordAdapter.notifyDataSetChanged();
        scrollToWord(wordIndex);
    }

    private void applyOrientation(final Configuration config) {
        // The navigation bar height is added to the bottom margins only in portrait; in landscape
        // the wpm view keeps its plain margin and the end state gets none.
        if (WindowInsetsKt.hasNavigationBar(this)) {
            final ConstraintLayout.LayoutParams wpmViewParams = (ConstraintLayout.LayoutParams) wpmView.getLayoutParams();
            final ConstraintLayout.LayoutParams endStateParams = (ConstraintLayout.LayoutParams) findViewById(R.id.endstate).getLayoutParams();
            if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                wpmViewParams.bottomMargin = WindowInsetsKt.getNavigationBarHeight(this, config.orientation) +
                        getResources().getDimensionPixelSize(R.dimen.speed_reading_wpm_view_bottom_margin);
                endStateParams.bottomMargin = WindowInsetsKt.getNavigationBarHeight(this, config.orientation);
            } else {
                wpmViewParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.speed_reading_wpm_view_bottom_margin);
                endStateParams.bottomMargin = 0;
            }
            wpmView.setLayoutParams(wpmViewParams);
            findViewById(R.id.endstate).setLayoutParams(endStateParams);
        }

        viewportWidth = ScreenMetrics.getScreenSize(this).getWidth();

        // On the first call from onCreate the snap helper and adapter do not exist yet; they are
        // built later with this width.
        if (wordSnapHelper != null) {
            wordSnapHelper.setViewportWidth(viewportWidth);
        }

        if (wordAdapter != null) {
            wordAdapter.setViewportWidth(viewportWidth);
        }

        measureWords();

        // Landscape lays the statistic groups side by side with zero width; portrait stacks them
        // at full width with zero height.
        endStateLayout.setOrientation(config.orientation == Configuration.ORIENTATION_LANDSCAPE ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        for (int i = 0; i < endStateLayout.getChildCount(); i++) {
            final View childView = endStateLayout.getChildAt(i);
            if (childView instanceof LinearLayout) {
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childView.getLayoutParams();
                if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    params.width = 0;
                    params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                } else {
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    params.height = 0;
                }

                childView.setLayoutParams(params);
            } else {
                // any other child is laid out as a divider line
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childView.getLayoutParams();
                // Divider children collapse to 0x0 in landscape and become 1 px high, full-width
                // lines in portrait.
                params.width = config.orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = config.orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
                childView.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // fix banding in gradient background
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().getDecorView().getBackground().setDither(true);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig);

        // Restores the mode that the shown state implies after the re-layout: instant reading
        // mode, or the controls (just the toolbar once finished).
        if (isToolbarVisible()) {
            animateControls(false);
        } else {
            setReadingMode(finished);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowInsetsKt.keepScreenOn(getWindow());
        setContentView(R.layout.activity_speed_reading);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        bookmarkId = getIntent().getLongExtra(KEY_BOOKMARK_ID, 0);
        wordIndex = getIntent().getIntExtra(KEY_FIRST_WORD_INDEX, 0);
        // Splitting on single spaces keeps empty entries for repeated spaces; computeWordDelay's
        // length-zero check handles those. "Hello world" becomes Hello, world and the marker.
        words =  (getIntent().getStringExtra(KEY_TEXT) + " " + "◆").split(" ");

        wordsPerMinute = session.getWordsPerMinute(350);

        progressBar = findViewById(R.id.progress_bar);
        wpmBar = findViewById(R.id.wpm_bar);
        wordRecycler = findViewById(R.id.recycler_view);
        wpmText = findViewById(R.id.wpm_text);
        fasterImage = findViewById(R.id.fasterImage);
        gradientLeft = findViewById(R.id.gradient_left);
        gradientRight = findViewById(R.id.gradient_right);
        slowerImage = findViewById(R.id.slowerImage);
        wordsReadText = findViewById(R.id.words_read);
        timeSpentText = findViewById(R.id.time_spent);
        timeSavedText = findViewById(R.id.time_saved);
        totalTimeSavedText = findViewById(R.id.total_time_saved);
        endStateView = findViewById(R.id.endstate);
        endStateLayout = findViewById(R.id.endstate_layout);
        wordsReadImage = findViewById(R.id.words_read_image);
        timeSavedImage = findViewById(R.id.time_saved_image);
        timeSpentImage = findViewById(R.id.time_spent_image);
        line1 = findViewById(R.id.line_1);
        line2 = findViewById(R.id.line_2);
        wordView = findViewById(R.id.single_word_view);
        wpmView = findViewById(R.id.wpmView);

        progressBar.setMax(words.length);

        // wpm should be a value between 200 and 650, set a max value and subtract the difference
        wpmBar.setMax(650-200);
        wpmBar.setProgress(wordsPerMinute - 200);
        wpmBar.setOnSeekBarChangeListener(this);

        // The listener is attached after setProgress, so it is called directly to fill in the
        // label.
        onProgressChanged(wpmBar, wordsPerMinute - 200, false);

        // detect if we're in landscape or portrait mode
        applyOrientation(getResources().getConfiguration());

        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) toolbar.getLayoutParams();
        layoutParams.topMargin = WindowInsetsKt.getStatusBarHeight(this);
        toolbar.setLayoutParams(layoutParams);

        // Side system-bar insets become margins on the content view and are consumed, so no child
        // view receives them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), (view, windowInsets) -> {
            final Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.leftMargin = insets.left;
            params.rightMargin = insets.right;
            view.setLayoutParams(params);

            return WindowInsetsCompat.CONSUMED;
        });

        applyThemeColors();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.speed_reading_title);

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(final MotionEvent e) {
                // A tap while the list is still scrolling toggles only when the toolbar is
                // visible.
                if (isToolbarVisible() || wordRecycler.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    toggleControls();
                }
                return true;
            }
        });

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        wordRecycler.setLayoutManager(layoutManager);

        wordSnapHelper = new CenterSnapScrollListener(viewportWidth);
        wordSnapHelper.setScrollListener(this);
        wordRecycler.addOnScrollListener(wordSnapHelper);

        // The progress bar follows the adapter position of the leftmost laid-out word while the
        // list is scrolled.
        wordRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                if (layoutManager.getChildCount() > 0) {
                    int position = (Integer) layoutManager.getChildAt(0).getTag();

                    progressBar.setProgress(position);
                }
            }
        });

        wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.speed_reading_text_size));
        // The starting index from the intent must lie below words.length.
        wordView.setText(words[wordIndex]);

        wordAdapter = new WordAdapter(fontManager, theme, viewportWidth, words, wordWidths);
        wordAdapter.setHasStableIds(true);
        wordRecycler.setAdapter(wordAdapter);
        wordRecycler.setHasFixedSize(true);

        wordRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public void onRequestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
            }

            @Override
            public boolean onInterceptTouchEvent(final RecyclerView rv, final MotionEvent e) {
                // Taps the detector consumes are intercepted from the list's children.
                if (gestureDetector.onTouchEvent(e)) {
                    return true;
                }
                return false;
            }

            @Override
            public void onTouchEvent(final RecyclerView rv, final MotionEvent e) {
            }
        });

        // Starts in reading mode without animation; the first word is scheduled from onResume.
        animateControls(false);

        final TextView premiumBanner = findViewById(R.id.premium_banner);
        if (session.isPremium()) {
            premiumBanner.setVisibility(View.GONE);
        } else {
            premiumBanner.setOnClickListener(v -> SubscriptionActivity.start(this));
            // One is subtracted from the stored count before display: 3 left shows the plural for
            // 2, and anything below 1 shows the no-articles text.
            final int count = session.getSpeedReadingArticlesLeft() - 1;
            final String text = getString(R.string.speed_reading_endstate_premium_no_articles_left);

            premiumBanner.setText(
                count < 1
                    ? text
                    : getResources().getQuantityString(R.plurals.speed_reading_endstate_premium_articles_left, count, count)
            );
        }

        // Measures with the selected font and centers the list on the starting word.
        applyFont(fontManager.getSelectedFont());
        applyThemeVariant();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Once finished, only the back indicator is set up; the style action is dropped.
        if (!finished) {
            getMenuInflater().inflate(R.menu.menu_speed_reading, menu);
            tintMenuIcons(menu);
        }

        final ImageView iconView = new ImageView(this);
        iconView.setImageResource(R.drawable.ic_back);
        iconView.setColorFilter(theme.getIconColor());
        getSupportActionBar().setHomeAsUpIndicator(iconView.getDrawable());

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Any other item, including home/up, closes the activity.
        if (item.getItemId() == R.id.action_style) {
            showStyleSheet(findViewById(R.id.action_style));
        } else {
            finish();
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the loop at its next callback, because showWord and advanceWord both check this
        // flag.
        wordListVisible = true;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean b) {
        // Values that are not multiples of 5 are rounded to the nearest ten, and setProgress
        // re-enters this method with that value: 23 becomes 20 and 27 becomes 30, while 25 stays.
        if (progress % 5 != 0) {
            seekBar.setProgress(((progress + 5)/10) * 10);
        }

        // Reads the bar itself, so the rounded value is the one used, e.g. progress 150 gives 350
        // wpm, which is saved to the session straight away.
        wordsPerMinute = wpmBar.getProgress() + 200;

        wpmText.setText(getString(R.string.speed_reading_words_per_minute, wordsPerMinute));

        session.setWordsPerMinute(wordsPerMinute);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Displays the current word and schedules the next one only if wordListVisible is false
        // when it runs.
        new Handler().postDelayed(this::showWord, 1000);
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {}

    public void onKeepScreenOnChanged(final boolean keepOn) {}

    public void onNightModeChanged(final boolean nightMode) {}

    @Override
    public void onFontChanged(final FontStyle fontStyle) {
        // Resetting the snap offset and scroll position to zero lets scrollToWord's relative
        // scroll start again from the newly measured offsets.
        wordSnapHelper.setScrollOffset(0);
        wordRecycler.scrollToPosition(0);

        applyFont(fontStyle);
    }

    public void onToolbarVisibilityChanged(final boolean visible) {}

    @Override
    public void scrolledToView(final View view) {
        // Reading resumes from whichever word the list centered; the tag holds its adapter
        // position.
        wordIndex = (Integer) view.getTag();
        wordView.setText(words[wordIndex]);
    }

    @Override
    protected boolean usesToolbarWrapper() {
        return false;
    }

    @Override
    protected void applyThemeVariant() {
        super.applyThemeVariant();

        ThemeViewsKt.styleLinearProgress(progressBar, theme);

        int textColor = theme.getTextColor();

        wordView.setTextColor(textColor);
        wpmText.setTextColor(textColor);
        toolbar.setTitleTextColor(textColor);
        // Rebinds list items so they pick up the new theme colors.
        wordAdapter.notifyDataSetChanged();

        textColor = theme.getTextColor();
        fasterImage.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        slowerImage.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        wordsReadImage.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        timeSpentImage.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        this.fasterImage.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        slowerImage.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        wordsReadImage.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        timeSpentImage.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);

        wordsReadText.setTextColor(textColor);
        timeSpentText.setTextColor(textColor);

        // The time-saved figures use the highlight color, unlike the other statistics.
        textColor = theme.getHighlightColorCurrent();
        timeSavedImage.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        timeSavedText.setTextColor(textColor);
        totalTimeSavedText.setTextColor(textColor);

        // Both edge gradients use the background color and differ only in the second argument.
        gradientLeft.setBackground(GradientKt.createGradientDrawable(theme.getBackgroundColor(), 1));
        gradientRight.setBackground(GradientKt.createGradientDrawable(theme.getBackgroundColor(), 0));

        endStateView.setBackgroundColor(theme.getBackgroundColor());
        textColor = theme.getDividerColor(theme.getSelectedThemeId());
        line1.setBackgroundColor(textColor);
        line2.setBackgroundColor(textColor);
    }
}
