/*
 * Shows one saved article in a WebView reader and links the page's script to native features such
 * as highlights, notes, search, sharing, speech and reading progress. onCreate reads the Bookmark
 * from the intent, wires the view models and asks BookmarkViewModel for content. onContentState
 * then loads the HTML, with a query string from buildReaderUrl, and the page calls back through
 * JsBridge: domReady restarts the highlight loader, and onLoadFinished pushes the stored
 * highlights into the page. Three maps hold the highlight state that the loader, the page
 * callbacks and the note sheet results all read and change. Toolbar ("chrome") visibility follows
 * taps, scrolling and an idle handler that posts toggleChrome after 3.5 seconds.
 */
package com.cytaren.android;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.ViewModelProvider;

import androidx.core.graphics.Insets;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cytaren.android.api.model.Bookmark;
import com.cytaren.android.api.model.Highlight;
import com.cytaren.android.api.model.TextDirection;
import com.cytaren.android.audio.player.AudioExoPlayerView;
import com.cytaren.android.audio.player.AudioPlayerViewModel;
import com.cytaren.android.fragment.articleurl.ArticleUrlActionDialogFragment;
import com.cytaren.android.fragment.articleurl.ArticleUrlActionEntry;
import com.cytaren.android.fragment.bookmarknotes.BookmarkNotesBottomSheetFragment;
import com.cytaren.android.fragment.norbelor.BookmarkEditTagActivity;
import com.cytaren.android.fragment.movetofolder.MoveToFolderBottomSheetFragment;
import com.cytaren.android.fragment.note.NoteBottomSheetArgs;
import com.cytaren.android.fragment.note.NoteBottomSheetReturn;
import com.cytaren.android.fragment.note.NoteInputBottomSheetFragment;
import com.cytaren.android.fragment.paywall.browser.PaywallSitesBrowserBottomSheet;
import com.cytaren.android.fragment.style.StyleBottomSheet;
import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.provider.HighlightProvider;
import com.cytaren.android.telemetry.Type;
import com.cytaren.android.texttospeech.player.highlight.BookmarkReaderSpeechHelper;
import com.cytaren.android.texttospeech.playlist.PlaylistManager;
import com.cytaren.android.util.GlideModule;
import com.cytaren.android.util.fonts.FontStyle;
import com.cytaren.android.util.screen.ScreenMetrics;
import com.cytaren.android.widget.BookmarkPaywallOverlayView;
import com.cytaren.android.widget.InfoView;
import com.cytaren.android.widget.InstaWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.ArticleEvents;
import api.ApiFactory;
import api.ApiComponent;
import app.dialogs.ImageZoomDialogFragment;
import app.dialogs.ShareNotesDialogFragment;
import app.storage.WiktionaryDbHelper;
import com.cytaren.android.util.SupernoteDevice;
import app.support.ActivityHelper;
import app.support.ImplicitIntentHandler;
import app.support.ClipboardHelper;
import app.support.KeyboardKt;
import app.util.MenuKt;
import app.view.FeatureFlags;
import app.support.ErrorReporter;
import app.support.WindowInsetsKt;
import app.support.SnackbarKt;
import app.support.WakeLockHelper;
import app.support.ToastsKt;
import app.support.TweetShotSupport;
import app.support.WebViewHelper;
import ink.drawing.InkStorage;
import app.logging.ExceptionLogger;
import notice.Notice;
import app.ui.appearance.AppearanceViewModel;
import reader.ScrollTargetListener;
import share.FileUriResolver;
import share.ShareIntents;
import app.speech.SpeechRateRepository;
import app.speech.TtsDataChecker;
import app.articles.ArticleActionTask;
import app.articles.HighlightTask;
import app.theme2.ThemeViews;
import tts.SpeechHighlightListener;
import tts.SpokenSentence;
import tweet.TweetComposer;
import ui.PaywallNotices;
import app.widget.SimpleTextWatcher;
import ui.TweetShotTextView;
import app.widget.WebClientWrapper;

public final class BookmarkActivity extends BookmarkActivityBase implements LoaderManager.LoaderCallbacks<Cursor>,
        InstaWebView.ScrollChangedCallback, SeekBar.OnSeekBarChangeListener, PopupWindow.OnDismissListener,
        DialogInterface.OnDismissListener, SharedPreferences.OnSharedPreferenceChangeListener,
        BookmarkNotesBottomSheetFragment.Listener, FragmentResultListener, ScrollTargetListener {

    /**
     * Set whenever a highlight is tapped; handleTap treats a tap within 1000 ms of it as an
     * ordinary tap rather than one that closes the highlight action mode.
     */
    private long lastTapTimeMillis;

    private View contentRoot;

    /**
     * Hidden until showError fills it with a message and an open-in-browser button.
     */
    private InfoView infoView;

    /**
     * Covers the article while it loads; showLoading(true) shows it and showContent hides it
     * again.
     */
    private View fullscreenOverlay;

    private CircularProgressIndicator progressBar;

    private InstaWebView webView;

    private BookmarkPaywallOverlayView paywallOverlay;

    /**
     * Non-null only while the page shows a fullscreen custom view (such as an embedded video);
     * originalContentView is the layout root that onHideCustomView puts back.
     */
    private View customView;
    private View originalContentView;

    private FrameLayout customViewContainer;

    /**
     * Supplied by the WebView in onShowCustomView and called when the custom view is hidden, so
     * the page can leave its fullscreen state.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    private AudioExoPlayerView audioPlayerView;
    private AudioPlayerViewModel audioPlayerViewModel;

    /**
     * Read from the "bookmark" intent extra in onCreate, which throws if the extra is absent, so
     * every later method can use it without a null check.
     */
    private Bookmark bookmark;
    /**
     * Last seen orientation and screen size in dp; onConfigurationChanged compares against them so
     * the page is only asked to reflow when one of them really changed.
     */
    private int lastOrientation;
    private int lastScreenWidthDp;
    private int lastScreenHeightDp;
    private long orientationChangeTime;
    /**
     * Set when the overflow menu is opened; while it is true toggleChrome will not hide the
     * chrome, and each tap that toggles the chrome resets it to false.
     */
    private boolean moreRequested;
    /**
     * Copied from the session's full screen mode in onCreate; 0 turns full screen off
     * (isFullScreenEnabled) and 2 selects the scroll-driven mode (isAutoFullScreen).
     */
    private int displayMode;

    private WebClientWrapper webClient;

    /**
     * Queried by JsBridge.getDefinition on the bridge thread, before the result is posted to the
     * UI thread.
     */
    protected WiktionaryDbHelper dictionary;

    protected PlaylistManager playlistManager;

    protected TtsDataChecker ttsSupport;

    protected SpeechRateRepository speechHelper;

    protected WakeLockHelper speechSettings;

    protected InkStorage inkRepository;

    private BookmarkViewModel bookmarkViewModel;
    private AppearanceViewModel readerSettingsViewModel;

    /**
     * Makes onLoadFinished apply highlights only once per activity instance; later loader
     * deliveries, including those from reloadHighlights, are ignored.
     */
    private boolean highlightsLoaded;
    /**
     * Location and text of the last highlight made with isNew true; saveNote creates the stored
     * highlight from them once the note is saved, and cancelNote or that save clears the text.
     */
    private int lastHighlightOffset;
    private String lastHighlightText;

    /**
     * The highlight the open action mode acts on; each tap on a highlight overwrites it, even
     * while a mode is already open.
     */
    private String selectedHighlightHash;

    /**
     * True while the page shows a word definition or footnote; handleTap then uses taps elsewhere
     * to close it.
     */
    private boolean definitionShowing;

    /**
     * Maps a highlight's client id, as read from the cursor, to its hash; shareNotes uses it to
     * turn numeric ids from the page into hashes, and findHighlightId searches it in reverse.
     */
    private final Map<Long, String> highlightIdByPosition = new HashMap<Long, String>();
    /**
     * Highlight text keyed by hash; the page's setHasNotes flag and the View notes menu item both
     * depend on whether this map is empty.
     */
    private final Map<String, String> highlightTextById = new HashMap<String, String>();
    /**
     * Note text keyed by hash; values loaded from the cursor can be null, so callers test both for
     * the key and for a non-empty value.
     */
    private final Map<String, String> highlightNoteById = new HashMap<String, String>();

    /**
     * Each action mode field is non-null only while that mode is open; they keep a second mode
     * from starting and stop toggleChrome from hiding the chrome during a mode.
     */
    private ActionMode highlightActionMode = null;
    private ActionMode searchActionMode = null;

    private boolean starred = false;
    /**
     * Progress from 0 to 1 as reported by the page; JsBridge.setProgress only updates it after the
     * user has scrolled, and onPause writes it to the provider.
     */
    private float readProgress = 0.0F;
    /**
     * Runs the delayed chrome toggles; onDestroy clears it and sets it to null, which is why
     * callers test for null before posting.
     */
    private Handler idleHandler = new Handler();
    /**
     * Scroll offsets at the moment the chrome was hidden (savedScrollY) and shown
     * (lastWebScrollY); onVerticalScroll measures its 240 px distance from them.
     */
    private int savedScrollY = 0;
    private int lastWebScrollY = 0;

    private int lastScrollPosition = 0;
    /**
     * Set on any touch of the WebView; userScrolled only becomes true after that, so progress
     * reports caused by layout alone are not stored.
     */
    private boolean paginationScrollPending = false;
    private boolean userScrolled = false;
    /**
     * Set when a search starts in paginated mode, so that closing the search applies pagination
     * again.
     */
    private boolean searchResetNeeded = false;

    private final ApiComponent apiClient = ApiFactory.getService();

    /**
     * Collects four entries per page console message: the text, the source with the bundled script
     * path shortened, the line number and a separator.
     */
    private final ArrayList<String> consoleLog = new ArrayList<String>();

    /**
     * Passed to BookmarkReaderSpeechHelper.attach in onCreate; it mirrors playback into the page
     * (sentence highlight), the menu and the window's keep-screen-on flag.
     */
    private final SpeechHighlightListener speechListener = new SpeechHighlightListener() {

        @Override
        public void onSentenceHighlighted(String s, int i) {
            // JSONObject.quote turns the sentence into a quoted JavaScript string literal, so
            // quotes or line breaks in it cannot break the call.
            webView.evaluateJavascript("ttsHighlightSentence(" + JSONObject.quote(s) + ", " + i + ");", null);
        }

        @Override
        public void onPlaybackStateChanged() {
            invalidateOptionsMenu();
        }

        @Override
        public void onPlayerShown() {
            // When the player appears while the chrome is hidden, toggleChrome brings the chrome
            // back (its full-screen branch calls showChrome).
            if (isFullscreen()) {
                toggleChrome();
            }
        }

        @Override
        public void onHighlightCleared() {
            webView.evaluateJavascript("ttsClearHighlight();", null);
        }

        @Override
        public void onPlayerExpanded() {
            if (isFullscreen()) {
                showChrome();
            }
        }

        @Override
        public void onPlaybackStarted() {
            WindowInsetsKt.keepScreenOn(getWindow());
        }

        @Override
        public void onPlaybackStopped() {
            WindowInsetsKt.clearKeepScreenOn(getWindow());
        }
    };

    /**
     * Registered in onResume on the whole bookmark content URI with descendants and unregistered
     * in onPause; the main-looper handler makes onChange run on the UI thread, and only a change
     * to exactly this bookmark's URI triggers a reload.
     */
    private final ContentObserver bookmarkObserver = new ContentObserver(
        new Handler(Looper.getMainLooper())) {

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (uri != null && uri.compareTo(BookmarkProvider.buildBookmarkUri(bookmark.getId())) == 0) {
                bookmarkViewModel.getBookmarkToLoad(bookmark);
            }
        }
    };

    /**
     * Given to the paywall overlay in onCreate; login opens the paywall sites browser, whose
     * result comes back through onFragmentResult.
     */
    private final BookmarkPaywallOverlayView.ClickListeners paywallListener = new BookmarkPaywallOverlayView.ClickListeners() {

        @Override
        public void onClose() {
            paywallOverlay.fadeOut();
        }

        @Override
        public void onLogin(String s) {
            showPaywallSitesBrowser(s);
        }
    };

    /**
     * Wrapped by WebClientWrapper in onCreate; handleTap also calls shouldOverrideUrlLoading on it
     * directly for links found by hit testing.
     */
    private final WebClientWrapper.WebClientListener linkListener = new WebClientWrapper.WebClientListener() {

        @Override
        public void onPageStarted(String s, Bitmap bitmap) {
            showLoading(false);
        }

        @Override
        public void onReceivedError(WebResourceRequest webresourcerequest,
            WebResourceError weberror) {
            // Only load failures of embedded video player URLs are passed on; the page is told
            // which video to show as offline, and every other failed resource is ignored.
            String s = webresourcerequest.getUrl().toString();
            if (!s.contains("//player.vimeo.com/video")
                && !s.contains("//www.youtube.com/embed/")) {
                return;
            }
            webView.evaluateJavascript("setVideoOffline(" + JSONObject.quote(s) + ");", null);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webview,
            WebResourceRequest webresourcerequest) {
            // Returning null lets the WebView load every resource itself.
            return null;
        }

        @Override
        public void onLoadResource(String s) {
        }

        @Override
        public void onPageCommitVisible(String s) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(String url) {
            // Returns true in every case, so the WebView never navigates away from the article:
            // dictionary links are left to the page, file links are logged and dropped, and any
            // other non-blank URL opens the link action dialog.
            if (url != null && !url.isBlank()) {
                if (url.contains("dictionary://")) {
                    return true;
                }
                if (url.contains("file://")) {
                    ExceptionLogger.logSwallowed(
                        new IllegalStateException("Trying to share: " + url + " from article: " + bookmark.getUrl()),
                        "ArticleUrlActionDialogFragment",
                        "Trying to share: " + url + " from article: " + bookmark.getUrl());
                    return true;
                }
                ArticleUrlActionDialogFragment.newInstance(new ArticleUrlActionEntry(
                        bookmark.getId(), url, isFullscreen()
                    )).show(getSupportFragmentManager());
            }
            return true;
        }

        @Override
        public void onPageFinished(String s) {
            // After each page load the toolbar offset is sent again so the page's scroll targets
            // stay clear of the toolbar.
            updateScrollTopOffset();
        }
    };

    /**
     * Builds the shared text as the quote in double quotes, then the note and the article URL,
     * each after a blank line. Example: quote abc, note n and URL u give "abc", n and u separated
     * by blank lines. A null or empty quote only shows an error message.
     */
    private void shareTextNow(String quoted, String noteText) {
        webView.finishActionMode();
        if (quoted != null && !quoted.isEmpty()) {
            String text = "\"" + quoted + "\"";
            if (noteText != null) {
                text = text + "\n\n" + noteText;
            }
            startActivitySafely(ShareIntents.createTextIntent(
                bookmark.getUrl() != null ? text + "\n\n" + bookmark.getUrl() : text, bookmark.getTitle()));
            return;
        }
        SnackbarKt.showActivityMessage(this, new Notice.ResourceMessage(R.string.error_text_share));
    }

    /**
     * The idle auto-hide timer runs only in paginated reading with full screen enabled, and never
     * after onDestroy has set the handler to null.
     */
    private boolean canShowIdleTimer() {
        return isFullScreenEnabled() && isPaginated() && idleHandler != null;
    }

    /**
     * The four int arguments are not used. Nothing opens when the hash has no recorded text;
     * findHighlightId returns 0 when the highlight has no stored row yet.
     */
    private void openNoteEditor(String hash, int i, int j, int k, int i1,
        boolean newHighlight) {
        String highlightedText = highlightTextById.get(hash);
        if (highlightedText == null) {
            return;
        }
        showNoteInput(new NoteBottomSheetArgs(hash, highlightedText, "", newHighlight, bookmark.getId(), findHighlightId(hash)));
    }

    private void showNotesSheet(String possibleFootnote) {
        // The page sends a comma-separated list, which is passed to the notes sheet as a list of
        // strings.
        String[] arr = TextUtils.split(possibleFootnote, ",");
        BookmarkNotesBottomSheetFragment.newInstance(bookmark, Arrays.asList(arr)).showSafely(getSupportFragmentManager());
    }

    private void showDefinition(String word, String definition) {
        definitionShowing = true;
        int themeId = theme.getThemeId();
        // The theme id goes in as a quoted string, while word and definition are escaped with
        // JSONObject.quote so any characters in them are safe inside the call.
        webView.evaluateJavascript("viewDefinition('" + themeId + "', " + JSONObject.quote(word) + ", "
            + JSONObject.quote(definition) + ");", null);
    }

    private void confirmDeleteArticle() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(getString(R.string.delete_article_dialog_title));
        adb.setMessage(getString(R.string.delete_article_dialog_message));
        adb.setPositiveButton(getString(R.string.action_delete), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteBookmark();
            }
        });
        adb.setNegativeButton(getString(R.string.dialog_cancel_button),
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        adb.create().show();
    }

    /**
     * Shows the generic error view with a button that opens the article URL in a browser, and
     * shows the given message in a snackbar as well.
     */
    private void showError(Notice message) {
        infoView.setText(getString(R.string.generic_bookmark_error));
        infoView.setImage(R.drawable.ic_i_logo);
        infoView.setButton(getString(R.string.popover_bookmark_open_in_browser),
            new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ImplicitIntentHandler.openUrlInBrowser(BookmarkActivity.this, bookmark.getUrl());
                }
            });
        infoView.setVisibility(View.VISIBLE);
        SnackbarKt.showActivitySnackbar(this, message, null, 0);
    }

    /**
     * Shows the star layout as a centred custom toast with the given text; several actions use it
     * as their confirmation.
     */
    private void showStarToast(String text) {
        Context context = webView.getContext();
        Toast toast = new Toast(context);
        View viewToast = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.view_toast_star, (ViewGroup) findViewById(R.id.toast_layout_root));
        ((TextView) viewToast.findViewById(R.id.text)).setText(text);
        toast.setView(viewToast);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * warning is true when the limit has just been reached (from onSharedPreferenceChanged) and
     * false when a new highlight is refused (from createHighlight); the positive button opens the
     * subscription screen.
     */
    private void showHighlightLimitDialog(boolean warning) {
        new AlertDialog.Builder(this).setTitle(getString(R.string.highlight_limit_title))
            .setMessage(warning ? getString(R.string.highlight_subscription_warning)
                : getString(R.string.highlight_subscription_error, Integer.valueOf(5)))
            .setNegativeButton(getString(R.string.subscription_dialog_cancel_btn), null)
            .setPositiveButton(getString(R.string.highlight_subscription_see_options),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSubscription();
                    }
                }).create().show();
    }

    /**
     * The hash and tap time are recorded before the open-mode check, so tapping a second highlight
     * while the mode is open retargets the existing menu items to that highlight.
     */
    private void selectHighlight(String hash) {
        lastTapTimeMillis = System.currentTimeMillis();
        selectedHighlightHash = hash;
        boolean hasNote = highlightNoteById.get(hash) != null;
        if (highlightActionMode != null) {
            return;
        }
        // hadNote is captured when the mode is created and onPrepareActionMode returns false, so
        // the add-note item reflects only the highlight that opened the mode.
        final boolean hadNote = hasNote;
        highlightActionMode = startSupportActionMode(new ActionMode.Callback() {

            @Override
            public void onDestroyActionMode(ActionMode actionmode) {
                // Clears the page selection and the field, so the next highlight tap can start a
                // new mode.
                webView.loadUrl("javascript:unselectHighlight();");
                highlightActionMode = null;
            }

            @Override
            public boolean onCreateActionMode(ActionMode actionmode, Menu menu) {
                if (!hadNote) {
                    // Item ids 1 to 5 select the branches in onActionItemClicked: 1 add note, 2
                    // remove, 3 tweet shot, 4 copy, 5 share. setShowAsAction(2) is
                    // SHOW_AS_ACTION_ALWAYS.
                    MenuItem menuitem = menu.add(0, 1, 0,
                        getString(R.string.add_note_text_action));
                    menuitem.setShowAsAction(2);
                    menuitem.setIcon(R.drawable.action_add_note);
                }
                MenuItem menuitem1 = menu.add(0, 2, 1,
                    getString(R.string.remove_highlight_action));
                menuitem1.setShowAsAction(2);
                menuitem1.setIcon(R.drawable.action_remove_note);

                MenuItem menuitem4 = menu.add(0, 4, 4,
                    getString(R.string.copy_highlight_action));
                menuitem4.setShowAsAction(2);
                menuitem4.setIcon(R.drawable.action_icon_copy);

                MenuItem menuitem5 = menu.add(0, 5, 5,
                    getString(R.string.share_highlight_action));
                menuitem5.setShowAsAction(2);
                menuitem5.setIcon(R.drawable.ic_share);

                // The tweet shot item is added only when TweetShotSupport reports support for this
                // activity.
                if (TweetShotSupport.isSupported(BookmarkActivity.this)) {
                    MenuItem menuitem3 = menu.add(0, 3, 3,
                        getResources().getString(R.string.tweet_shot));
                    menuitem3.setShowAsAction(2);
                    menuitem3.setIcon(R.drawable.action_icon_tweetshot);
                }
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionmode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionmode, MenuItem menuitem) {
                if (menuitem.getItemId() == 1) {
                    // Adding a note goes through the page, which calls back into
                    // JsBridge.showNoteEditor with the highlight's details.
                    webView.loadUrl("javascript:showAddNoteForHighlight(\"" + selectedHighlightHash + "\"); ");
                } else if (menuitem.getItemId() == 2) {
                    removeHighlights(selectedHighlightHash, true);
                } else if (menuitem.getItemId() == 5) {
                    String s = highlightTextById.get(selectedHighlightHash);
                    String s2 = highlightNoteById.get(selectedHighlightHash);
                    shareTextNow(s, s2);
                } else if (menuitem.getItemId() == 4) {
                    String s1 = highlightTextById.get(selectedHighlightHash);
                    ClipboardHelper.copyToClipboard(BookmarkActivity.this, s1);
                    ToastsKt.showToast(BookmarkActivity.this, R.string.copy_highlight_toast);
                } else if (menuitem.getItemId() == 3) {
                    String s3 = highlightTextById.get(selectedHighlightHash);
                    String s4 = highlightNoteById.containsKey(selectedHighlightHash)
                        ? highlightNoteById.get(selectedHighlightHash) : null;
                    createTweetShot(s3, s4);
                }
                // Each item finishes the mode, which runs onDestroyActionMode and unselects the
                // highlight in the page.
                actionmode.finish();
                return true;
            }
        });
        // The chrome is hidden so the action mode bar is not stacked on top of the toolbar.
        hideChrome();
    }

    /**
     * With hideContent false only the spinner appears (page start, search); with true the article
     * is also hidden behind the overlay and the chrome is shown.
     */
    private void showLoading(boolean hideContent) {
        if (hideContent) {
            webView.setVisibility(View.INVISIBLE);
            fullscreenOverlay.setVisibility(View.VISIBLE);
            if (isFullscreen()) {
                showChrome();
            }
        }
        progressBar.show();
    }

    /**
     * Opens the note sheet on an existing highlight with its current note, or an empty one; the
     * int arguments are not used and a hash with no recorded text is ignored.
     */
    private void openNote(String hash, int i, int j, int k, int i1) {
        String note = highlightNoteById.get(hash);
        String highlightedText = highlightTextById.get(hash);
        if (highlightedText == null) {
            return;
        }
        showNoteInput(new NoteBottomSheetArgs(hash, highlightedText, note == null ? "" : note, false,
            bookmark.getId(), findHighlightId(hash)));
    }

    private void showNoteInput(NoteBottomSheetArgs args) {
        // Skipped when the state is already saved, where a fragment transaction would fail, or
        // when a note sheet is already showing, so repeated taps cannot stack sheets.
        if (getSupportFragmentManager().isStateSaved()
            || getSupportFragmentManager().findFragmentByTag("NoteInputBottomSheetFragment") != null) {
            return;
        }
        NoteInputBottomSheetFragment.create(args).showSafely(getSupportFragmentManager());
    }

    private void showPaywallSitesBrowser(String url) {
        PaywallSitesBrowserBottomSheet.newInstance(url).showSafely(getSupportFragmentManager());
    }

    /**
     * Builds the query string that the page script reads for its initial layout; every pair ends
     * with "&", including the last. marginTop is the toolbar height in dp plus 12, so a 56 dp
     * toolbar gives 68.
     */
    private String buildReaderUrl(String baseUrl) {
        StringBuffer sb = new StringBuffer(baseUrl + "?");
        sb.append("margin=" + readerSettingsViewModel.getMargins().getValue() + "&");
        sb.append("lh=" + readerSettingsViewModel.getLineHeight().getValue() + "&");
        sb.append("fontSize=" + readerSettingsViewModel.getFontSize().getValue() + "&");
        sb.append("marginTop=" + (getTopInsetDp() + 12) + "&");
        // The page flag is the negation of the animated field.
        sb.append("enableAnimations=" + !animated + "&");
        sb.append("contrast=" + SupernoteDevice.isSupernoteDevice() + "&");
        sb.append("eink=" + SupernoteDevice.isSupernoteDevice() + "&");
        sb.append("progress=" + readProgress + "&");
        sb.append("report_label=" + getString(R.string.report_text_link_label) + "&");
        sb.append("of=" + getResources().getInteger(R.integer.bookmark_orientation_correction_offset) + "&");
        sb.append("text_justify=" + session.isTextJustified() + "&");
        sb.append("page_numbers=" + session.showPageNumbers() + "&");
        sb.append("pagination_animation=" + session.isPaginationAnimationEnabled() + "&");
        // Enabling pagination on the WebView here is a side effect of building the URL, so the
        // view and the page start in the same mode.
        if (isPaginated()) {
            sb.append("paginate=true&");
            webView.setPaginationEnabled(true);
        }
        String modeName = theme.getSelectedThemeName();
        StringBuffer result = sb.append("font=" + fontManager.getSelectedFont().getValueName() + "&")
            .append("mode=" + modeName + "&");
        // An unknown text direction value falls back to left to right.
        TextDirection direction = TextDirection.from(bookmark.getTextDirection());
        return result.append("direction=" + (direction == null ? TextDirection.LTR : direction).getValue() + "&")
            .toString();
    }

    private void startSearch() {
        // In paginated mode pagination is applied again before the search opens, and
        // searchResetNeeded makes onDestroyActionMode apply it once more when the search closes.
        if (isPaginated()) {
            searchResetNeeded = true;
            applyPagination();
        }
        if (searchActionMode != null) {
            return;
        }
        searchActionMode = startSupportActionMode(new ActionMode.Callback() {

            private void onFindResult(TextInputLayout layout, int activeMatch, int numberOfMatches,
                boolean isDoneCounting) {
                // Only the final count is shown: 0 when nothing matched, otherwise the zero-based
                // active match plus one over the total. Example: activeMatch 0 of 3 shows 1 of 3.
                if (isDoneCounting) {
                    showContent();
                    if (numberOfMatches < 1) {
                        layout.setSuffixText(String.valueOf(0));
                        return;
                    }
                    layout.setSuffixText(getString(R.string.result_int_fraction,
                        Integer.valueOf(activeMatch + 1), Integer.valueOf(numberOfMatches)));
                }
            }

            private void findPrevious(View view) {
                webView.findNext(false);
            }

            private void findNext(View view) {
                webView.findNext(true);
            }

            @Override
            public void onDestroyActionMode(ActionMode actionmode) {
                showContent();
                webView.clearMatches();
                WebViewHelper.clearFind(webView);
                searchActionMode = null;
                if (searchResetNeeded) {
                    searchResetNeeded = false;
                    applyPagination();
                }
            }

            @Override
            public boolean onCreateActionMode(final ActionMode mode, Menu menu) {
                View container = (ViewGroup) getLayoutInflater()
                    .inflate(R.layout.view_action_mode_search, null);
                TextInputLayout layout = (TextInputLayout) container
                    .findViewById(R.id.search_text_input_layout);
                final TextInputEditText editText = (TextInputEditText) container
                    .findViewById(R.id.search_input_edit_text);
                ImageView backButton = (ImageView) container.findViewById(R.id.search_back_button);
                ImageView forwardButton = (ImageView) container.findViewById(R.id.search_forward_button);
                // Both arrows stay disabled until the query holds non-blank text.
                backButton.setEnabled(false);
                forwardButton.setEnabled(false);
                ThemeViews.styleTextInputLayout(layout, theme);
                ThemeViews.styleEditText(editText, theme);
                ThemeViews.styleIconButton(backButton, theme);
                ThemeViews.styleIconButton(forwardButton, theme);

                editText.setHint(R.string.search_article_hint);
                editText.addTextChangedListener(new SimpleTextWatcher() {

                    @Override
                    public void afterTextChanged(Editable text) {
                        // A blank or whitespace-only query clears matches and the counter;
                        // otherwise the untrimmed text is searched asynchronously, and the spinner
                        // stays until onFindResult reports the final count.
                        if (!(text != null ? text.toString().trim() : "").isEmpty()) {
                            showLoading(false);
                            webView.findAllAsync(text.toString());
                            backButton.setEnabled(true);
                            forwardButton.setEnabled(true);
                            return;
                        }
                        showContent();
                        layout.setSuffixText(null);
                        webView.clearMatches();
                        backButton.setEnabled(false);
                        forwardButton.setEnabled(false);
                    }
                });

                webView.setFindListener(
                    (activeMatch, numberOfMatches, isDoneCounting) -> onFindResult(layout, activeMatch, numberOfMatches, isDoneCounting));
                backButton.setOnClickListener(view -> findPrevious(view));
                forwardButton.setOnClickListener(view -> findNext(view));

                mode.setCustomView(container);

                // The keyboard is requested 100 ms later, after the action mode has installed the
                // custom view, instead of during onCreateActionMode.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        KeyboardKt.showKeyboard(editText);
                    }
                }, 100L);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionmode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionmode, MenuItem menuitem) {
                // The search bar has no menu items, so every click is reported as handled.
                return true;
            }
        });
    }

    private void toggleArchive() {
        // The last argument tells the log whether this call archives (true) or unarchives (false).
        ArticleEvents.logArchive(bookmark, "IP:BookmarkActivity", isPaginated(),
            theme.getThemeId(), bookmark.getFolderId() != -2L);
        // A folder id of -2 is the one this code treats as archived (the menu shows the active
        // archive icon for it), so the call flips between that id and 0.
        if (bookmark.getFolderId() == -2L) {
            ArticleActionTask.unarchive(this, bookmark.getId());
        } else {
            ArticleActionTask.archive(this, bookmark.getId());
        }
        // The provider row is updated on a background task with the same flipped folder id, both
        // for the current and for the pending folder column.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                ContentValues values = new ContentValues();
                Uri bookmarkUri = Uri.withAppendedPath(BookmarkProvider.CONTENT_URI,
                    Long.toString(bookmark.getId()));
                values.put("folder_id", Long.valueOf(bookmark.getFolderId() == -2L ? 0L : -2L));
                values.put("pending_folder_id", Long.valueOf(bookmark.getFolderId() == -2L ? 0L : -2L));
                getContentResolver().update(bookmarkUri, values, null, null);
                return null;
            }
        }.execute();
        // The bookmark object is not changed locally, so its folder id still shows the state
        // before the toggle and picks the right message.
        showStarToast(getString(bookmark.getFolderId() == -2L ? R.string.hud_unarchived_msg
            : R.string.hud_archived_msg));
        // Result code 1 and markListChanged tell the list to refresh before the reader closes.
        setResult(1, getIntent());
        session.markListChanged();
        closeReader();
    }

    /**
     * Each comma-separated token is first tried as a numeric client id mapped through
     * highlightIdByPosition; a non-numeric token is logged and used as a hash directly. Example:
     * "12,abc" becomes hash h for 12 if loaded, and abc as is.
     */
    private void shareNotes(String val) {
        String[] highlightHashes = TextUtils.split(val, ",");
        ArrayList<String> highlightContent = new ArrayList<String>();
        ArrayList<String> highlightNotes = new ArrayList<String>();
        for (String s : highlightHashes) {
            String hash;
            try {
                long l = Long.parseLong(s);
                hash = highlightIdByPosition.get(l);
            } catch (NumberFormatException e) {
                ExceptionLogger.logSwallowed(e, "Share Notes", "Number format exception");
                hash = null;
            }
            if (hash != null) {
                s = hash;
            }
            String hc = highlightTextById.get(s);
            String hn = highlightNoteById.get(s);
            // Tokens with no known text are dropped from both lists together, so content and notes
            // stay aligned by index; a note may be null.
            if (hc != null) {
                highlightContent.add(hc);
                highlightNotes.add(hn);
            }
        }
        ShareNotesDialogFragment.newInstance(bookmark.getTitle(), bookmark.getUrl(), highlightContent, highlightNotes)
            .show(getSupportFragmentManager());
    }

    private void closeDefinition() {
        definitionShowing = false;
        webView.loadUrl("javascript:closeDefinition();");
    }

    private void shareBookmark() {
        ActivityHelper.shareBookmark(this, bookmark);
    }

    /**
     * The string is a highlight hash; onLoadFinished reads it once highlights are loaded and asks
     * the page to scroll to that highlight.
     */
    public static Intent createIntent(ThemedActivity context, Bookmark bookmark, String s) {
        return new Intent(context, BookmarkActivity.class)
            .putExtra("bookmark", bookmark)
            .putExtra("BOOKMARK_SCROLL_TO_HIGHLIGHT", s);
    }

    private void showSpeedLimitDialog() {
        new AlertDialog.Builder(this)
            .setTitle(getString(R.string.speed_limit_alert_title))
            .setMessage(getString(R.string.speed_limit_alert_msg, Integer.valueOf(10)))
            .setNegativeButton(getString(R.string.subscription_dialog_cancel_btn), null)
            .setPositiveButton(getString(R.string.highlight_subscription_see_options),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dlgInterface, int flag) {
                        openSubscription();
                    }
                }).create().show();
    }

    /**
     * Draws the quote into a PNG 1024 px wide, with a 921 px text column at x 45 (textSize doubles
     * as the left margin), the article title, site name and a caption, then hands the file to the
     * tweet composer.
     */
    private void createTweetShot(String text, String note) {
        webView.finishActionMode();
        ArticleEvents.logTweetShot(Type.CLICK, bookmark, "IP:BookmarkActivity", isPaginated(),
            theme.getThemeId());
        // The click is logged before this check, so a blank quote counts as a click but produces
        // no image.
        if (text.trim().equals("")) {
            return;
        }
        FontStyle styleFont = fontManager.getCurrentFont();
        Paint p = new TextPaint();
        p.setColor(theme.getTextColor());
        p.setAntiAlias(true);
        p.setDither(false);
        p.setTypeface(styleFont.getDefaultTypeface());
        float textSize = 45;
        p.setTextSize(textSize);

        float lh = fontManager.getCurrentFont().getTweetLineHeight();
        TweetShotTextView tv = new TweetShotTextView(this);
        tv.setLayoutParams(new ViewGroup.LayoutParams(921, -2));
        tv.setLineSpacing(0.0F, lh);
        tv.setTypeface(styleFont.getDefaultTypeface());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setTextColor(theme.getTextColor());
        // The trailing spaces and line break are only there while measuring; the plain quote is
        // set again after the ellipsis step.
        tv.setText(text + "    \n");
        tv.setBackgroundColor(theme.getBackgroundColor());
        // Measure once to learn how tall the quote is at the image's text width
        tv.measure(View.MeasureSpec.makeMeasureSpec(921, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(-2, View.MeasureSpec.UNSPECIFIED));
        tv.layout(0, 0, 921, tv.getMeasuredHeight());
        int th = tv.getHeight();

        // The image is at least 576 px high. Example: th 300 gives 470, below 576, and 524 is also
        // below, so reserved 197 and textOffset (549-197-300)/2 = 26. th 380 gives reserved 143
        // and offset 13. th 500 makes the height 670 with offset 0.
        int totalHeight = th + 170;
        int titleMargin = 96;
        int height = 576;
        int captionMargin;
        int textOffset;
        if (totalHeight < 576) {
            int reserved;
            if (th + 224 < 576) {
                reserved = 197;
                captionMargin = 96;
                titleMargin = 133;
            } else {
                reserved = 143;
                titleMargin = 106;
                captionMargin = 69;
            }
            textOffset = (549 - reserved - th) / 2;
        } else {
            captionMargin = 59;
            height = totalHeight;
            textOffset = 0;
        }
        // Laid out again at the measured height before applyEllipsis; if the result still holds
        // the whole quote along with "...", the quote is set without an ellipsis, otherwise
        // plainly.
        tv.layout(0, 0, 921, th);
        tv.applyEllipsis();
        if (tv.getText().toString().contains(text) && tv.getText().toString().contains("...")) {
            tv.setTextNoEllipsis(text);
        } else {
            tv.setText(text);
        }

        Bitmap bitmap = Bitmap.createBitmap(1024, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint background = new Paint();
        background.setColor(theme.getBackgroundColor());
        background.setStyle(Paint.Style.FILL);
        canvas.drawRect(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight(), background);

        FontStyle normalFont = fontManager.getCurrentFont();
        TextPaint captionPaint = new TextPaint();
        captionPaint.setColor(theme.getSecondaryTextColorCurrent());
        captionPaint.setAntiAlias(true);
        captionPaint.setDither(false);
        captionPaint.setTypeface(normalFont.getDefaultTypeface());
        captionPaint.setTextSize(27);
        // The fixed caption is right-aligned 58 px from the right edge and captionMargin above the
        // bottom; the site name shares that baseline on the left.
        canvas.drawText("Shared via Readwell", 1024 - captionPaint.measureText("Shared via Readwell") - 58,
            bitmap.getHeight() - captionMargin, captionPaint);

        captionPaint.setTypeface(normalFont.getBoldTypeface());
        captionPaint.setColor(theme.getTextColor());
        String articleTitle = bookmark.getTitle();
        // Title and site name are each cut to 607 px with a trailing ellipsis, the title in bold
        // at titleMargin above the bottom.
        float maxWidth = 607;
        TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
        canvas.drawText(TextUtils.ellipsize(articleTitle, captionPaint, maxWidth, truncateAt).toString(),
            textSize, bitmap.getHeight() - titleMargin, captionPaint);
        captionPaint.setTypeface(normalFont.getDefaultTypeface());
        canvas.drawText(TextUtils.ellipsize(bookmark.getSiteName(), captionPaint, maxWidth, truncateAt).toString(),
            textSize, bitmap.getHeight() - captionMargin, captionPaint);

        // The canvas is moved to the text column's origin, 27 px plus the vertical centring offset
        // down, before the TextView draws itself.
        canvas.translate(textSize, 27 + textOffset);
        tv.draw(canvas);

        // Written under the cache directory in a tweetshots folder, named by the current time in
        // milliseconds; the URI comes from FileUriResolver so another app can read the file.
        File imagePath = getCacheDir();
        File file = new File(imagePath, "tweetshots");
        file.mkdirs();
        File tsFile = new File(file, "" + System.currentTimeMillis());
        Uri tsFileUri = FileUriResolver.getFileUri(this, tsFile);
        try {
            try (FileOutputStream out = new FileOutputStream(tsFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }
            // The note becomes the tweet text when there is one; otherwise the article URL with a
            // fixed handle is used.
            String message = note == null ? bookmark.getUrl() + " via @readwell" : note;
            TweetComposer tweet = new TweetComposer(this).setText(message).setImage(tsFileUri);
            ArticleEvents.logTweetShot(Type.SUCCESS, bookmark, "IP:BookmarkActivity", isPaginated(),
                theme.getThemeId());
            tweet.launch();
        } catch (Exception e) {
            ArticleEvents.logTweetShotWithException(Type.ERROR, bookmark, "IP:BookmarkActivity", isPaginated(),
                theme.getThemeId(), e);
            ExceptionLogger.logSwallowed(e, "IP:BookmarkActivity", "Error during tweetshot: " + e);
        }
    }

    /**
     * Remembers the scroll offset at which the chrome came back, which onVerticalScroll measures
     * from, and tells the page that full screen is off.
     */
    public void showChrome() {
        View view = webView;
        if (view != null) {
            lastWebScrollY = view.getScrollY();
            webView.loadUrl("javascript:onFullScreenOff()");
        }
        revealToolbar("IP:BookmarkActivity");
    }

    private void deleteBookmark() {
        ArticleEvents.logDelete(bookmark, "IP:BookmarkActivity", isPaginated(), theme.getThemeId());
        bookmarkViewModel.deleteBookmark(bookmark);
    }

    /**
     * The toast text and the task call use the state before the toggle; starred flips afterwards,
     * and the background update writes the value starred holds when the task runs.
     */
    private void toggleLike() {
        Toast toast = new Toast(getApplicationContext());
        View viewToast = getLayoutInflater().inflate(R.layout.view_toast_star,
            (ViewGroup) findViewById(R.id.toast_layout_root));
        TextView tv = (TextView) viewToast.findViewById(R.id.text);
        if (starred) {
            ArticleActionTask.unstar(this, bookmark.getId());
            tv.setText(R.string.toast_unliked);
        } else {
            tv.setText(R.string.toast_liked);
            ArticleActionTask.star(this, bookmark.getId());
        }
        invalidateOptionsMenu();
        toast.setView(viewToast);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        starred = !starred;
        ArticleEvents.logLike(bookmark, "IP:BookmarkActivity", isPaginated(), theme.getThemeId(), starred);
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                ContentValues values = new ContentValues();
                Uri bookmarkUri = Uri.withAppendedPath(BookmarkProvider.CONTENT_URI,
                    Long.toString(bookmark.getId()));
                values.put("starred", Boolean.valueOf(starred));
                getContentResolver().update(bookmarkUri, values, null, null);
                return null;
            }
        }.execute();
    }

    /**
     * Blocked once the used count reaches the session limit. The hash is built from bookmark id,
     * location and text; with isNew true the stored row is created later by saveNote together with
     * its note, and with isNew false it is created now without a note.
     */
    private void createHighlight(String text, int location, boolean isNew) {
        if (session.getHighlightsUsed() >= session.getHighlightLimit()) {
            showHighlightLimitDialog(false);
            return;
        }
        String highlightHash = Highlight.buildKey(bookmark.getId(), location, text);
        webView.loadUrl("javascript:highlightSelection(\"" + highlightHash + "\"," + location + "," + isNew + "); ");
        lastHighlightOffset = location;
        lastHighlightText = text;
        if (!isNew) {
            HighlightTask.create(this, session, bookmark.getId(), text, location, null);
        }
        highlightTextById.put(highlightHash, text);
        // Recording the text first makes the page's has-notes flag true from this highlight on.
        webView.loadUrl("javascript:setHasNotes(" + !highlightTextById.isEmpty() + ");");
        webView.loadUrl("javascript:window.getSelection().removeAllRanges()");
        webView.finishActionMode();
    }

    /**
     * The offset sent to the page is the toolbar height in dp plus 24; it is skipped before the
     * WebView exists or when density is not positive.
     */
    private void updateScrollTopOffset() {
        if (webView == null || getResources().getDisplayMetrics().density <= 0.0F) {
            return;
        }
        int headerOffsetDp = getTopInsetDp() + 24;
        webView.loadUrl("javascript:setScrollTopOffset(" + headerOffsetDp + ");");
    }

    /**
     * Takes comma-separated highlight hashes; an empty string does nothing. Each hash is deleted
     * through HighlightTask, dropped from both maps and quoted for the page. Example: "a,b"
     * becomes removeHighlightList("a","b").
     */
    private void removeHighlights(String s, boolean flag) {
        if (s.isEmpty()) {
            return;
        }
        String[] allIds = TextUtils.split(s, ",");
        String[] jsArrayContents = new String[allIds.length];
        int i = 0;
        for (String highlightId : allIds) {
            HighlightTask.delete(this, session, highlightId);
            highlightNoteById.remove(highlightId);
            highlightTextById.remove(highlightId);
            jsArrayContents[i] = "\"" + highlightId + "\"";
            i++;
        }
        // With flag false the page keeps its marks and only the stored data and maps are cleared.
        if (flag) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("javascript:removeHighlightList(" + TextUtils.join(",", jsArrayContents) + ");");
                }
            });
        }
        final boolean hasNotes = !highlightTextById.isEmpty();
        // The WebView is only touched on the UI thread
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                webView.loadUrl("javascript:setHasNotes(" + hasNotes + ");");
            }
        });
    }

    /**
     * In full screen it shows the chrome and, where the idle timer applies, posts another toggle
     * 3.5 s later that hides it again. Otherwise it hides the chrome only when no overflow menu,
     * search or highlight mode is open, and in auto mode it cancels pending toggles.
     */
    private void toggleChrome() {
        if (isFullscreen()) {
            showChrome();
            if (canShowIdleTimer()) {
                idleHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        toggleChrome();
                    }
                }, 3500L);
                return;
            }
        } else if (!moreRequested && searchActionMode == null && highlightActionMode == null) {
            hideChrome();
            if (isAutoFullScreen()) {
                Handler handler = idleHandler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    return;
                }
            }
        } else if (canShowIdleTimer()) {
            Handler handler = idleHandler;
            if (handler != null) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        toggleChrome();
                    }
                }, 3500L);
            }
        }
    }

    /**
     * Static hook that forwards a chosen problem key to the activity's report method.
     */
    static void reportTextProblem(BookmarkActivity activity, String errorKey) {
        activity.sendTextProblemReport(errorKey);
    }

    private void sendTextProblemReport(final String errorKey) {
        // Credentials are set on the shared factory before the request; the call runs on a new
        // thread and only its response code is logged.
        ApiFactory.setCredentials(session.getOAuthToken(), session.getOAuthSecret());
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    ErrorReporter.logResponseCode("IP:BookmarkActivity",
                        apiClient.reportTextProblem(bookmark.getUrl(), errorKey).execute().code());
                } catch (IOException e) {
                    ExceptionLogger.logSwallowed(e, "IP:BookmarkActivity", "Error reporting text problem.");
                }
            }
        }).start();
    }

    private void setPageNumbers(boolean pageNumbersEnabled) {
        webView.loadUrl("javascript:setPageNumbers(" + pageNumbersEnabled + ");");
    }

    private void sendToKindle() {
        // Sends this bookmark through the API on a new thread; each toast is posted back with
        // runOnUiThread because toasts need the UI thread.
        ApiFactory.setCredentials(session.getOAuthToken(), session.getOAuthSecret());
        new Thread() {

            @Override
            public void run() {
                try {
                    int statusCode = apiClient.sendToKindle(bookmark.getId()).execute().code();
                    // 409 and 404 get their own messages. Any other status is logged, and only a
                    // success status is reported to the user as sent.
                    if (statusCode == 409) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(BookmarkActivity.this, "No kindle email address found", Toast.LENGTH_LONG).show();
                            }
                        });
                        return;
                    }
                    if (statusCode == 404) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(BookmarkActivity.this, "Error locating article", Toast.LENGTH_LONG).show();
                            }
                        });
                        return;
                    }
                    ErrorReporter.logResponseCode("IP:BookmarkActivity", statusCode);
                    if (statusCode < 200 || statusCode >= 300) {
                        return;
                    }
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(BookmarkActivity.this, "Article sent to your Kindle", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (Exception e) {
                    ExceptionLogger.logSwallowed(e, "IP:BookmarkActivity", "Error sending to kindle.");
                }
            }
        }.start();
    }

    /**
     * Reads the current mode and makes the page match it. Enabling hides the WebView until the
     * page reports through JsBridge.showWebView that the new layout is ready; disabling restores
     * the horizontal scrollbar.
     */
    private void applyPagination() {
        if (!isPaginated()) {
            showStarToast(getString(R.string.toast_pagination_disabled));
            webView.loadUrl("javascript:newUnpaginate();");
            webView.setHorizontalScrollBarEnabled(true);
        } else {
            webView.setVisibility(View.INVISIBLE);
            webView.loadUrl("javascript:newPaginate();");
            webView.setPaginationEnabled(true);
            showStarToast(getString(R.string.toast_pagination_enabled));
        }
        ArticleEvents.logPaginationMenuItem(bookmark, "IP:BookmarkActivity", isPaginated(), theme.getThemeId());
    }

    private void speakFrom(int i) {
        // Starts speech for this bookmark from the sentence index that the page sent.
        playlistManager.playBookmark(bookmark, i);
    }

    private void setTextJustify(boolean justified) {
        webView.loadUrl("javascript:setTextJustify(" + justified + ");");
    }

    /**
     * Called when the note sheet is cancelled. The note icon is removed unless a non-empty note is
     * stored; for a new highlight the ink, the page mark and the text entry are also dropped, and
     * lastHighlightText is cleared so no row is created later.
     */
    private void cancelNote(boolean newHighlight, String highlightHash) {
        String highlightNote = highlightNoteById.get(highlightHash);
        long inkId = findHighlightId(highlightHash);
        if (!highlightNoteById.containsKey(highlightHash) || highlightNote == null || highlightNote.isEmpty()) {
            webView.loadUrl("javascript:removeNote(\"" + highlightHash + "\");");
        }
        if (newHighlight) {
            // 0 is what findHighlightId returns when no row is found, so ink is only deleted for a
            // real id.
            if (inkId > 0L) {
                inkRepository.deleteDrawing(InkStorage.formatKey(bookmark.getId(), inkId));
            }
            webView.loadUrl("javascript:removeHighlight(\"" + highlightHash + "\");");
            highlightTextById.remove(highlightHash);
            webView.loadUrl("javascript:setHasNotes(" + !highlightTextById.isEmpty() + ");");
            lastHighlightText = null;
        }
    }

    /**
     * Converts the action bar height from px to dp, rounding up; for example 147 px at density
     * 2.625 gives 56. A density that is not positive falls back to 56.
     */
    private int getTopInsetDp() {
        float density = getResources().getDisplayMetrics().density;
        if (density <= 0.0F) {
            return 56;
        }
        return (int) Math.ceil(WindowInsetsKt.getActionBarHeight(this) / density);
    }

    /**
     * Ink is stored first, keyed by bookmark and highlight id (0 when none is found yet). An empty
     * note removes the icon and the map entry; otherwise the note is stored and the icon set.
     */
    private void saveNote(boolean newHighlight, String highlightHash, String highlightNote, byte[] highlightInk) {
        inkRepository.save(InkStorage.formatKey(bookmark.getId(), findHighlightId(highlightHash)), highlightInk);
        if (highlightNote.isEmpty()) {
            webView.loadUrl("javascript:removeNote(\"" + highlightHash + "\");");
            highlightNoteById.remove(highlightHash);
        } else {
            highlightNoteById.put(highlightHash, highlightNote);
            webView.loadUrl("javascript:setNoteIcon(\"" + highlightHash + "\", " + !highlightNote.isEmpty() + ");");
        }
        // A pending new highlight is created now with its note and then cleared, so a later save
        // on the same hash takes the updateNote path.
        if (newHighlight && lastHighlightText != null) {
            HighlightTask.create(this, session, bookmark.getId(), lastHighlightText, lastHighlightOffset, highlightNote);
            lastHighlightText = null;
            return;
        }
        HighlightTask.updateNote(this, highlightHash, highlightNote);
    }

    private void setFont(FontStyle font) {
        webView.loadUrl("javascript:setFont(\"" + font.getValueName() + "\");");
    }

    /**
     * x and y come from the page as fractions of the view, so x is scaled by the WebView width
     * below. Images are checked first, and taps on footnotes or video frames do nothing here.
     */
    private void handleTap(double finalX, double finalY) {
        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        String extra = hitTestResult.getExtra();
        int type = hitTestResult.getType();
        // Hit type 5 is WebView.HitTestResult.IMAGE_TYPE. Bundled asset images are excluded, so
        // only article images open the viewer: remote ones, and the files the content task stored
        // (named without an extension).
        if (extra != null && !extra.contains("file:///android_asset") && type == 5
            && (GlideModule.Companion.isImageUrl(extra) || extra.startsWith("file://"))) {
            ImageZoomDialogFragment.Companion.newInstance(extra, isFullscreen()).show(getSupportFragmentManager());
            return;
        }
        // With a definition open, any tap outside a dictionary or definition link closes it and
        // nothing else happens.
        if (extra == null || !extra.contains("ipfootnote") && !extra.contains("video_frame")) {
            if (definitionShowing) {
                if (extra == null || !extra.contains("dictionary://") && !extra.contains("#definition")) {
                    closeDefinition();
                    return;
                }
            } else {
                // A tap counts as ordinary when no highlight mode is open or the highlight was
                // selected at most 1000 ms ago, so the tap that opened the mode does not also
                // close it.
                if (highlightActionMode == null || System.currentTimeMillis() - lastTapTimeMillis <= 1000L) {
                    // An open search takes the first ordinary tap, which closes it.
                    ActionMode mode = searchActionMode;
                    if (mode != null) {
                        mode.finish();
                        return;
                    }
                    if (isPaginated()) {
                        int touchNav = session.getTapNavigationMode();
                        // With tap navigation mode 1 in paginated reading and a tap outside any
                        // link: on a 1080 px wide view, x 0.8 gives 864, which is at least 720, so
                        // next page; 0.2 gives 216, at most 360, so previous page; 0.5 toggles the
                        // chrome.
                        if (touchNav == 1) {
                            boolean isNotAnchor = extra == null;
                            hitTestResult.getType();
                            if (isNotAnchor) {
                                // Taps on the outer thirds turn pages, the middle toggles the chrome
                                double tapX = finalX * webView.getWidth();
                                webView.getWidth();
                                if (tapX >= webView.getWidth() * 2 / 3.0) {
                                    webView.loadUrl("javascript:nextPage();");
                                    return;
                                }
                                if (tapX <= webView.getWidth() / 3.0) {
                                    webView.loadUrl("javascript:prevPage();");
                                    return;
                                }
                                moreRequested = false;
                                toggleChrome();
                                return;
                            }
                            // A tap on a hit that is not an http or https link is ignored in this
                            // mode.
                            if (extra.indexOf("https://") != 0 && extra.indexOf("http://") != 0) {
                                return;
                            }
                            linkListener.shouldOverrideUrlLoading(extra);
                            return;
                        }
                    }
                    if (isPaginated()) {
                        if (extra != null && (extra.indexOf("https://") == 0 || extra.indexOf("http://") == 0)) {
                            linkListener.shouldOverrideUrlLoading(hitTestResult.getExtra());
                            return;
                        }
                        moreRequested = false;
                        toggleChrome();
                        return;
                    }
                    moreRequested = false;
                    toggleChrome();
                    return;
                }
                // With a highlight mode open after the grace period, a tap on plain text closes it
                // and a tap on an http or https link opens the link dialog.
                if (extra == null) {
                    highlightActionMode.finish();
                    return;
                }
                if (extra.indexOf("https://") == 0 || extra.indexOf("http://") == 0) {
                    linkListener.shouldOverrideUrlLoading(hitTestResult.getExtra());
                }
            }
        }
    }

    /**
     * In scrolling mode it moves by one view height, except near the end where it stops with the
     * last screen at the bottom. Example: content 5000, height 1000, scrollY 3500: 5500 ≥ 5000, so
     * step 500 and the new scrollY is 4000.
     */
    private void pageDown() {
        if (!isPaginated()) {
            int height = webView.getHeight();
            int contentHeight = (int) (webView.getContentHeight() * webView.getScale());
            int scrollY = webView.getScrollY();
            int step = scrollY + height + webView.getHeight() >= contentHeight
                ? contentHeight - scrollY - webView.getHeight() : height;
            webView.scrollTo(webView.getScrollX(), scrollY + step);
            return;
        }
        webView.loadUrl("javascript:nextPage()");
    }

    private void showContent() {
        webView.setVisibility(View.VISIBLE);
        fullscreenOverlay.setVisibility(View.GONE);
        progressBar.hide();
    }

    /**
     * Scrolls up one view height and clamps at the top; in paginated mode the page turns back
     * instead.
     */
    private void pageUp() {
        if (!isPaginated()) {
            int height = webView.getHeight();
            webView.getContentHeight();
            webView.getScale();
            int scrollY = webView.getScrollY();
            int newY = scrollY - height;
            webView.scrollTo(webView.getScrollX(), newY < 0 ? 0 : newY);
            return;
        }
        webView.loadUrl("javascript:prevPage()");
    }

    private boolean isAutoFullScreen() {
        return displayMode == 2;
    }

    private boolean isFullScreenEnabled() {
        return displayMode != 0;
    }

    private boolean isPaginated() {
        return session.getReadingMode() == 1;
    }

    private boolean isSpeaking() {
        return playlistManager.isCurrent(bookmark.getId());
    }

    /**
     * Only the Loaded and Error states are acted on; any other state leaves the view as it is.
     */
    private void onContentState(BookmarkState value) {
        if (value instanceof BookmarkState.Loaded) {
            loadContent(value);
            return;
        }
        if (value instanceof BookmarkState.Error) {
            showContent();
            showError(((BookmarkState.Error) value).getError());
        }
    }

    private void onBookmarkEvent(ScreenEvent event) {
        Objects.toString(event);
        if (event instanceof ScreenEvent.Finish) {
            closeReader();
        }
    }

    /**
     * Top, left and right come from system bars and cutout and are applied as margins on the root;
     * the bottom is passed only to the player. Returning CONSUMED stops child views from applying
     * the insets again.
     */
    private WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets) {
        Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.topMargin = systemInsets.top;
        layoutParams.leftMargin = systemInsets.left;
        layoutParams.rightMargin = systemInsets.right;
        view.setLayoutParams(layoutParams);
        // The contextual bar background is sized to the action bar height so it covers the toolbar
        // area exactly.
        View cabBackground = (ViewGroup) findViewById(R.id.cab_bg_view);
        if (cabBackground != null) {
            ViewGroup.MarginLayoutParams cabParams = (ViewGroup.MarginLayoutParams) cabBackground.getLayoutParams();
            cabParams.height = WindowInsetsKt.getActionBarHeight(this);
            cabBackground.setLayoutParams(cabParams);
        }
        audioPlayerView.onApplyInsetsSlide(systemInsets);
        return WindowInsetsCompat.CONSUMED;
    }

    private void restoreChrome() {
        revealToolbar("IP:BookmarkActivity");
    }

    /**
     * Brings the chrome back 500 ms later through the idle handler, so onDestroy's
     * removeCallbacksAndMessages also cancels it.
     */
    private void restoreChromeDelayed() {
        idleHandler.postDelayed(() -> restoreChrome(), 500L);
    }

    /**
     * Blank HTML is treated as a download error. The asset base URL lets the page's relative
     * references load, and the settings query string on it is what the page script reads.
     */
    private void loadContent(BookmarkState value) {
        String cleanedHtml = ((BookmarkState.Loaded) value).getHtml();
        if (cleanedHtml.isBlank()) {
            showError(new Notice.ResourceMessage(R.string.bookmark_download_error));
            return;
        }
        String finalUrl = buildReaderUrl("file:///android_asset/?");
        webView.loadDataWithBaseURL(finalUrl, cleanedHtml, "text/html", "UTF-8", null);
    }

    /**
     * Restarts loader 1 for this bookmark's highlights; onLoadFinished still applies only the
     * first result.
     */
    private void reloadHighlights() {
        getLoaderManager().restartLoader(1, null, this);
    }

    /**
     * Searches the loaded id-to-hash map in reverse, then falls back to the provider; returns 0
     * when neither has the hash.
     */
    private long findHighlightId(String highlightHash) {
        for (Map.Entry<Long, String> entry : highlightIdByPosition.entrySet()) {
            if (highlightHash.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return queryHighlightId(highlightHash);
    }

    private void showMoveToFolder() {
        MoveToFolderBottomSheetFragment.newInstance(new long[]{bookmark.getId()}, bookmark.getFolderId() != 0L,
            bookmark.getFolderId(), true).showSafely(getSupportFragmentManager());
    }

    private void openSubscription() {
        SubscriptionActivity.start(this);
    }

    /**
     * Returns the _id of the first row for this hash, or 0 when the cursor is null or empty;
     * try-with-resources closes the cursor.
     */
    private long queryHighlightId(String highlightHash) {
        try (Cursor cursor = getContentResolver().query(HighlightProvider.buildHighlightByHashUri(highlightHash),
            new String[]{"_id"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        return 0L;
    }

    /**
     * The timestamp is in whole seconds of UTC time; the same value goes into the provider row and
     * into the progress update passed to ArticleActionTask.
     */
    private void saveProgress(final float progress) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                long timestampInSeconds = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis() / 1000L;
                ContentValues values = new ContentValues();
                Uri bookmarkUri = Uri.withAppendedPath(BookmarkProvider.CONTENT_URI,
                    Long.toString(bookmark.getId()));
                values.put("progress", Float.valueOf(progress));
                values.put("progress_time", Long.valueOf(timestampInSeconds));
                getContentResolver().update(bookmarkUri, values, null, null);
                ArticleActionTask.updateProgress(BookmarkActivity.this, bookmark.getId(), progress, timestampInSeconds);
                return null;
            }
        }.execute();
    }

    private void highlightWithJson(JSONArray jSONArray, String s) {
        // The toolbar offset is sent first so the page has it before it places the highlights and
        // scrolls to the selected one.
        updateScrollTopOffset();
        webView.loadUrl("javascript:highlightWithJson(" + jSONArray + ", \"" + s + "\");");
    }

    private void setFontSize(int fontSize) {
        webView.loadUrl("javascript:setFontSize(\"" + fontSize + "\");");
    }

    private void setDefinitionShowing(boolean footnoteVisible) {
        definitionShowing = footnoteVisible;
    }

    private void setLineHeight(float lineHeight) {
        webView.loadUrl("javascript:setLineHeight(" + lineHeight + ");");
    }

    /**
     * Forwards the margin to the page and to the paywall overlay; ScreenMetrics converts the value
     * to pixels for the overlay.
     */
    private void setMargins(int margin) {
        paywallOverlay.setHorizontalMargin(margin);
        webView.loadUrl("javascript:setMargins(" + margin + ");");
        int marginPx = ScreenMetrics.toPixels(getApplication(), margin);
        paywallOverlay.setHorizontalMargin(marginPx);
    }

    @Override
    public void onPageNumbersChanged(boolean enabled) {
        setPageNumbers(enabled);
    }

    /**
     * Records real user scrolling after a touch and, in auto mode while not speaking, hides or
     * shows the chrome by direction and distance on the UI thread.
     */
    @Override
    public void onVerticalScroll(final int offset) {
        if (paginationScrollPending) {
            userScrolled = true;
        }
        if (isAutoFullScreen() && !isSpeaking()) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Example: chrome shown at lastWebScrollY 1000 and the offset moves down to
                    // 1300: 300 > 240, so the chrome hides. Scrolling down while hidden only moves
                    // savedScrollY; scrolling up while shown only moves lastWebScrollY.
                    boolean goingDown = lastScrollPosition < offset;
                    boolean farEnough = Math.abs((goingDown ? lastWebScrollY : savedScrollY) - offset) > 240;
                    if (!isFullscreen() && goingDown && farEnough) {
                        hideChrome();
                    } else if (isFullscreen() && goingDown) {
                        savedScrollY = offset;
                    } else if (isFullscreen() && !goingDown && farEnough) {
                        showChrome();
                    } else if (!isFullscreen() && !goingDown) {
                        lastWebScrollY = offset;
                    }
                    lastScrollPosition = offset;
                }
            });
        }
    }

    @Override
    public void onTextJustifyChanged(boolean justified) {
        setTextJustify(justified);
    }

    @Override
    public void onFontChanged(FontStyle font) {
        setFont(font);
    }

    @Override
    public void onHighlightSelected(String s) {
        // Sends an empty list with the hash, so the page only scrolls to an existing highlight and
        // adds no new ones.
        highlightWithJson(new JSONArray(), s);
    }

    /**
     * Does nothing while a search is open or when full screen is off; otherwise it remembers the
     * scroll offset at which the chrome was hidden.
     */
    public void hideChrome() {
        if (searchActionMode == null && isFullScreenEnabled()) {
            View view = webView;
            if (view != null) {
                savedScrollY = view.getScrollY();
            }
            hideToolbar("IP:BookmarkActivity");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Action 0 is ACTION_DOWN; in volume key mode 1, key 24 (volume up) pages up and 25
        // (volume down) pages down. Returning true consumes the press so the volume does not
        // change, and other keys go to super.
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if (action == 0 && session.getVolumeKeyMode() == 1) {
            if (keyCode != 24) {
                if (keyCode != 25) {
                    return super.dispatchKeyEvent(event);
                }
                pageDown();
                return true;
            }
            pageUp();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        // The three request keys match those registered in onCreate; each result is checked for
        // its expected value before acting.
        switch (requestKey) {
            case "PaywallSitesBrowser": {
                String string = bundle.getString("result_key");
                // The paywall overlay only fades out when the browser reports an update and the
                // feature flag is on.
                if (string == null || !string.equals("result_value_update") || !FeatureFlags.isEnabled()) {
                    break;
                }
                paywallOverlay.fadeOut();
                PaywallNotices.showUpdated(getWindow().getDecorView().getRootView(), bookmark.getId(), bookmark.getUrl());
                break;
            }
            case "move_to_folder_dialog": {
                if (!"result_value_moved".equals(bundle.getString("result_key"))) {
                    break;
                }
                long folderId = bundle.getLong("folder_id");
                ArticleEvents.logMove(bookmark, "IP:BookmarkActivity", isPaginated(), theme.getThemeId(), folderId);
                showStarToast(getString(R.string.toast_article_moved));
                session.markListChanged();
                closeReader();
                return;
            }
            case "NoteInputBottomSheetFragment": {
                // Save writes the note (null becomes empty) and ink; cancel undoes what a new
                // highlight added; any other action is ignored.
                NoteBottomSheetReturn parcelable = (NoteBottomSheetReturn) bundle.getParcelable("note_bottom_sheet_return");
                if (parcelable == null) {
                    break;
                }
                if (parcelable.getAction().equals("note_result_save")) {
                    String note = parcelable.getNote() == null ? "" : parcelable.getNote();
                    saveNote(parcelable.isNewHighlight(), parcelable.getHighlightHash(), note, parcelable.getInk());
                    return;
                }
                if (parcelable.getAction().equals("note_result_cancel")) {
                    cancelNote(parcelable.isNewHighlight(), parcelable.getHighlightHash());
                    return;
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onPaginationChanged(boolean paginated) {
        applyPagination();
    }

    @Override
    protected boolean consumesWindowInsets() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 10001 is the request code speedReadFromJs uses; the returned progress is stored and sent
        // to the page, and the current value is kept when the extra is absent.
        if (requestCode == 10001 && intent != null) {
            readProgress = intent.getFloatExtra("progress", readProgress);
            webView.loadUrl("javascript:setProgress(" + intent.getFloatExtra("progress", readProgress) + ");");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Reflow only happens when orientation or size in dp changed; the time is recorded only
        // for an orientation change while rotation tracking is on.
        int previousOrientation = lastOrientation;
        int orientation = configuration.orientation;
        if (previousOrientation != orientation || lastScreenWidthDp != configuration.screenWidthDp
            || lastScreenHeightDp != configuration.screenHeightDp) {
            if (previousOrientation != orientation && session.isRotationTracked()) {
                orientationChangeTime = System.currentTimeMillis();
            }
            lastOrientation = configuration.orientation;
            lastScreenWidthDp = configuration.screenWidthDp;
            lastScreenHeightDp = configuration.screenHeightDp;
            View view = webView;
            if (view == null) {
                super.onConfigurationChanged(configuration);
                return;
            }
            // Let the page reflow once the new layout has been applied
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    webView.loadUrl("javascript:handleResize()");
                    updateScrollTopOffset();
                }
            });
        }
        super.onConfigurationChanged(configuration);
        // The appearance view model refreshes on every configuration change, whether or not the
        // page reflowed.
        readerSettingsViewModel.refresh();
    }

    /**
     * Sets up edge-to-edge before super, then view models, result listeners and the bookmark, and
     * only then the views. Content loading is requested after the JavaScript bridge is attached,
     * so the page's callbacks always find it.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        EdgeToEdge.enable(this);
        super.onCreate(bundle);
        bookmarkViewModel = new ViewModelProvider(this).get(BookmarkViewModel.class);
        readerSettingsViewModel = new ViewModelProvider(this).get(AppearanceViewModel.class);
        // 2 is SOFT_INPUT_STATE_HIDDEN, so the keyboard does not open with the reader; onResume
        // sets it again.
        getWindow().setSoftInputMode(2);
        getSupportFragmentManager().setFragmentResultListener("PaywallSitesBrowser", this, this);
        getSupportFragmentManager().setFragmentResultListener("NoteInputBottomSheetFragment", this, this);
        getSupportFragmentManager().setFragmentResultListener("move_to_folder_dialog", this, this);

        Serializable serializableExtra = getIntent().getSerializableExtra("bookmark");
        // A missing bookmark extra throws here rather than later in the first method that reads
        // it.
        Objects.requireNonNull(serializableExtra);
        bookmark = (Bookmark) serializableExtra;
        starred = bookmark.isStarred();
        readProgress = bookmark.getProgress();
        ArticleEvents.logScreenView(bookmark, "IP:BookmarkActivity", isPaginated(), theme.getThemeId());

        bookmarkViewModel.getState().observe(this, given -> onContentState((BookmarkState) given));
        bookmarkViewModel.getEvents().observe(this, given -> onBookmarkEvent((ScreenEvent) given));
        readerSettingsViewModel.getFontSize().observe(this, given -> setFontSize((Integer) given));
        readerSettingsViewModel.getLineHeight().observe(this, given -> setLineHeight((Float) given));
        readerSettingsViewModel.getMargins().observe(this, given -> setMargins((Integer) given));
        displayMode = session.getFullscreenMode();
        ApiFactory.setCredentials(session.getOAuthToken(), session.getOAuthSecret());
        // The first auto-hide is scheduled before the views exist; it runs 3.5 s later, by which
        // time setContentView has run.
        if (canShowIdleTimer()) {
            idleHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    toggleChrome();
                }
            }, 3500L);
        }

        Configuration config = getResources().getConfiguration();
        lastOrientation = config.orientation;
        lastScreenWidthDp = config.screenWidthDp;
        lastScreenHeightDp = config.screenHeightDp;

        setContentView(R.layout.activity_bookmark);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setupToolbar();

        contentRoot = findViewById(android.R.id.content);
        infoView = (InfoView) findViewById(R.id.bookmark_info_view);
        fullscreenOverlay = findViewById(R.id.fullscreen_overlay);
        fullscreenOverlay.setBackgroundColor(theme.getOverlayColorCurrent());
        progressBar = (CircularProgressIndicator) findViewById(R.id.bookmark_progress_bar);
        audioPlayerView = (AudioExoPlayerView) findViewById(R.id.audio_player_view);
        audioPlayerViewModel = new ViewModelProvider(this).get(AudioPlayerViewModel.class);
        audioPlayerView.bind(audioPlayerViewModel, this);
        audioPlayerView.refreshTheme();
        // Called before webView is assigned; showChrome skips its WebView part when the view is
        // null.
        showChrome();

        webView = (InstaWebView) findViewById(R.id.bookmark_web_view);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setThemes(theme);
        webView.setActivity(this);
        webView.setOnScrollChangedCallback(this);
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the WebView handle the touch normally; only the flag is
                // recorded.
                paginationScrollPending = true;
                return false;
            }
        });
        // Custom scrollbar thumbs need API 29, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= 29) {
            ColorDrawable scrollbarDrawable = new ColorDrawable(Color.argb(220, 179, 179, 179));
            webView.setVerticalScrollbarThumbDrawable(scrollbarDrawable);
        }

        paywallOverlay = (BookmarkPaywallOverlayView) findViewById(R.id.bookmark_paywall_overlay);
        paywallOverlay.setClickListeners(paywallListener);
        // The selection menu only asks the page to act; the page then calls back through JsBridge
        // with the selected text and position.
        webView.setOnTextHighlightListener(new InstaWebView.TextHighlightListener() {

            @Override
            public void onTweetShot() {
                webView.loadUrl("javascript:createTweetShot();");
            }

            @Override
            public void onHighlightRequested(boolean flag) {
                webView.loadUrl("javascript:createNewHighlight(" + flag + ");");
            }

            @Override
            public void onShareHighlight() {
                webView.loadUrl("javascript:shareSelectedText();");
            }
        });
        BookmarkReaderSpeechHelper.attach(this, bookmark, playlistManager, speechSettings, speechListener);

        ViewCompat.setOnApplyWindowInsetsListener(contentRoot, (view, insets) -> onApplyInsets(view, insets));
        // Follows the keyboard animation so the player and paywall overlay move with it
        ViewCompat.setWindowInsetsAnimationCallback(contentRoot, new WindowInsetsAnimationCompat.Callback(0) {
            // Bottom system bar inset before (startOffset, from onPrepare) and after (endOffset,
            // from onStart) the running inset animation.
            private float startOffset = 0.0F;
            private float endOffset = 0.0F;

            @Override
            public void onEnd(WindowInsetsAnimationCompat animation) {
                WindowInsetsCompat rootInsets = ViewCompat.getRootWindowInsets(contentRoot);
                audioPlayerView.applyInsetsSlide(
                    rootInsets != null ? rootInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout()) : null);
                paywallOverlay.setBottomInset((int) endOffset);
            }

            @Override
            public void onPrepare(WindowInsetsAnimationCompat animation) {
                WindowInsetsCompat rootInsets = ViewCompat.getRootWindowInsets(contentRoot);
                if (rootInsets != null) {
                    startOffset = rootInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
                }
            }

            @Override
            public WindowInsetsCompat onProgress(WindowInsetsCompat insets, List<WindowInsetsAnimationCompat> runningAnimations) {
                // Moves the player and overlay by the interpolated fraction. Example: start 0, end
                // 300 and fraction 0.5 give an overlay inset of 150.
                if (runningAnimations.isEmpty()) {
                    return insets;
                }
                float fraction = runningAnimations.get(0).getInterpolatedFraction();
                audioPlayerView.onSlideChanged(fraction, (int) startOffset, (int) endOffset);
                float start = startOffset;
                int offset = (int) (start + (endOffset - start) * fraction);
                paywallOverlay.setBottomInset(offset);
                return insets;
            }

            @Override
            public WindowInsetsAnimationCompat.BoundsCompat onStart(WindowInsetsAnimationCompat animation, WindowInsetsAnimationCompat.BoundsCompat bounds) {
                // endOffset is read here, before the animation runs, and startOffset in onPrepare. The
                // overlay starts at startOffset.
                WindowInsetsCompat rootInsets = ViewCompat.getRootWindowInsets(contentRoot);
                if (rootInsets != null) {
                    endOffset = rootInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
                }
                audioPlayerView.onSlideChanged(0.0F, (int) startOffset, (int) endOffset);
                paywallOverlay.setBottomInset((int) startOffset);
                return bounds;
            }
        });

        webClient = new WebClientWrapper(linkListener, "IP:BookmarkActivity");
        webView.setWebChromeClient(new WebChromeClient() {

            final FrameLayout.LayoutParams fullscreenParams = new FrameLayout.LayoutParams(-1, -1);

            // Console messages are collected and still passed to the default handling.
            @Override
            public boolean onConsoleMessage(ConsoleMessage msg) {
                consoleLog.add(msg.message());
                if (msg.sourceId() != null) {
                    consoleLog.add(msg.sourceId().replaceAll("file:\\/\\/\\/android_asset\\/scripts\\.js", "SCRIPT"));
                }
                consoleLog.add("" + msg.lineNumber());
                consoleLog.add("------------------");
                return super.onConsoleMessage(msg);
            }

            @Override
            public void onHideCustomView() {
                if (customView == null) {
                    return;
                }
                customView.setVisibility(View.GONE);
                customViewContainer.removeView(customView);
                customView = null;
                customViewContainer.setVisibility(View.GONE);
                customViewCallback.onCustomViewHidden();
                originalContentView.setVisibility(View.VISIBLE);
                setContentView(originalContentView);
            }

            // A second custom view request while one is showing is refused at once. Otherwise the
            // article root is hidden and a black fullscreen container becomes the content view
            // until onHideCustomView restores the root.
            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                originalContentView = findViewById(R.id.root_view);
                originalContentView.setVisibility(View.GONE);
                customViewContainer = new FrameLayout(BookmarkActivity.this);
                customViewContainer.setLayoutParams(fullscreenParams);
                customViewContainer.setBackgroundResource(android.R.color.black);
                view.setLayoutParams(fullscreenParams);
                customViewContainer.addView(view);
                customView = view;
                customViewCallback = callback;
                customViewContainer.setVisibility(View.VISIBLE);
                setContentView(customViewContainer);
            }
        });

        JsBridge jsBridge = new JsBridge(this);
        WebViewHelper.attach(webView, webClient, jsBridge);

        // Saved state wins over the intent's bookmark values for starred and progress.
        if (bundle != null) {
            starred = bundle.getBoolean("starred", starred);
            readProgress = bundle.getFloat("progress");
        }

        bookmarkViewModel.getBookmarkToLoad(bookmark);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // The like icon is chosen in onCreateOptionsMenu, so the menu is rebuilt when the article
        // starts as starred.
        if (starred) {
            invalidateOptionsMenu();
        }

        applyTheme();
        paywallOverlay.bind(theme, bookmark.getUrl());
        // The paywall overlay fades in only while the bookmark is still syncing and the feature
        // flag is on.
        if (FeatureFlags.isEnabled() && bookmark.isSyncing()) {
            paywallOverlay.fadeIn();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only loader id 1 exists, used for this bookmark's highlights; any other id returns null.
        if (id == 1) {
            return new CursorLoader(this, HighlightProvider.buildHighlightsUri(bookmark.getId()),
                HighlightProvider.defaultProjection, null, null, null);
        }
        return null;
    }

    /**
     * Chooses the archive and like icons from the current state, tints the icons, sets a themed
     * back arrow, and drops the speak item when text to speech is unavailable.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_article_view, menu);
        MenuItem menuItem = menu.findItem(R.id.action_archive);
        if (menuItem != null) {
            if (bookmark.getFolderId() == -2L) {
                menuItem.setIcon(R.drawable.ic_archive_active);
            } else {
                menuItem.setIcon(R.drawable.ic_archive);
            }
        }
        MenuItem likeItem = menu.findItem(R.id.action_like);
        if (starred) {
            likeItem.setIcon(getResources().getDrawable(R.drawable.ic_like_active));
        } else {
            likeItem.setIcon(getResources().getDrawable(R.drawable.ic_like));
        }
        tintMenuIcons(menu);
        Menu overflowMenu = menu.findItem(R.id.action_more).getSubMenu();
        ImageView homeIcon = new ImageView(this);
        homeIcon.setImageResource(R.drawable.ic_back);
        homeIcon.setColorFilter(theme.getIconColor());
        getSupportActionBar().setHomeAsUpIndicator(homeIcon.getDrawable());
        if (!ttsSupport.isAvailable(this)) {
            overflowMenu.removeItem(R.id.action_speak);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Pending toggles are removed and the handler is set to null, so later callers such as
        // canShowIdleTimer and onOverScroll skip posting.
        Handler handler = idleHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        idleHandler = null;
        super.onDestroy();
    }

    /**
     * When a popup closes, the idle auto-hide is scheduled again where it applies.
     */
    @Override
    public void onDismiss() {
        if (canShowIdleTimer()) {
            idleHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    toggleChrome();
                }
            }, 3500L);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 82 is KEYCODE_MENU; with full screen enabled it toggles the chrome instead of opening
        // the menu.
        if (isFullScreenEnabled() && event.getKeyCode() == 82) {
            toggleChrome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                closeReader();
                break;
            case R.id.action_add_to_playlist:
                playlistManager.addBookmark(bookmark);
                ToastsKt.showToast(this, R.string.tts_added_to_playlist);
                break;
            case R.id.action_archive:
                toggleArchive();
                break;
            case R.id.action_delete:
                confirmDeleteArticle();
                break;
            case R.id.action_edit_tags:
                BookmarkEditTagActivity.Companion.launchForBookmark(this, bookmark.getId());
                break;
            case R.id.action_kindle:
                sendToKindle();
                break;
            case R.id.action_like:
                toggleLike();
                break;
            case R.id.action_more:
                // Marks the overflow as open so toggleChrome keeps the chrome visible; returning
                // true lets the submenu open.
                moreRequested = true;
                break;
            case R.id.action_move:
                showMoveToFolder();
                break;
            case R.id.action_open_in_browser: {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(bookmark.getUrl()));
                try {
                    // A file URL is rejected by throwing into the same catch as a missing browser,
                    // so the user sees the same toast in both cases.
                    if ("file".equalsIgnoreCase(intent.getData().getScheme())) {
                        throw new ActivityNotFoundException("Cannot open file:// URL in browser");
                    }
                    startActivitySafely(intent);
                } catch (ActivityNotFoundException e) {
                    ExceptionLogger.logSwallowed(e, "IP:BookmarkActivity", "Error opening url: " + bookmark.getUrl());
                    Toast.makeText(getApplicationContext(), R.string.dialog_cannot_open_in_browser,
                        Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.action_search_article:
                startSearch();
                break;
            case R.id.action_share:
                shareBookmark();
                break;
            case R.id.action_speak:
                // The page collects the visible text and calls back through JsBridge.speakFrom
                // with the start index.
                webView.evaluateJavascript("speakVisibleText()", null);
                invalidateOptionsMenu();
                break;
            case R.id.action_speed_read:
                // Subscribers always get speed reading; others need speed reads remaining, else
                // the limit dialog shows.
                if (!session.isSubscribed() && session.getSpeedReadsRemaining() <= 0) {
                    showSpeedLimitDialog();
                    break;
                }
                webView.loadUrl("javascript:speedRead()");
                break;
            case R.id.action_style:
                StyleBottomSheet.create(bookmark).showSafely(getSupportFragmentManager());
                break;
            case R.id.action_view_notes:
                webView.loadUrl("javascript:showAllNotes()");
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Stops scroll callbacks and WebView work, writes the current progress, and stops watching the
     * provider until onResume.
     */
    @Override
    protected void onPause() {
        InstaWebView view = webView;
        if (view != null) {
            view.setOnScrollChangedCallback(null);
            webView.onPause();
        }
        saveProgress(readProgress);
        getContentResolver().unregisterContentObserver(bookmarkObserver);
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Items are shown or hidden inside the overflow submenu; without a submenu nothing is
        // changed.
        Menu overflowMenu = menu.findItem(R.id.action_more).getSubMenu();
        if (overflowMenu == null) {
            return true;
        }
        // The View notes item appears once any highlight text is recorded.
        if (!highlightTextById.isEmpty()) {
            try {
                overflowMenu.findItem(R.id.action_view_notes).setVisible(true);
            } catch (Exception e) {
                ExceptionLogger.logSwallowed(e, "IP:BookmarkActivity", "Error setting view notes action to visible.");
            }
        }
        if (ttsSupport.isAvailable(this)) {
            boolean showPlaylistAction = playlistManager.hasItems();
            MenuKt.showMenuItem(overflowMenu, R.id.action_speak);
            if (showPlaylistAction) {
                MenuKt.showMenuItem(overflowMenu, R.id.action_add_to_playlist);
            }
        } else {
            MenuKt.hideMenuItem(overflowMenu, R.id.action_speak);
            MenuKt.hideMenuItem(overflowMenu, R.id.action_add_to_playlist);
        }
        // The send item is removed when the session has no address to send to.
        if (!session.hasKindleAddress()) {
            try {
                overflowMenu.removeItem(R.id.action_kindle);
            } catch (Exception e) {
                ExceptionLogger.logSwallowed(e, "IP:BookmarkActivity", "Error removing send to kindle action.");
            }
        }
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            float value = seekBar.getProgress();
            float brightness = (value < 15.0F ? 15.0F : value) / 255.0F;
            seekBar.getProgress();
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.screenBrightness = brightness;
            getWindow().setAttributes(attributes);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().setSoftInputMode(2);
        // With no action mode open, the WebView is resumed, scroll callbacks are reattached and
        // the provider observer is registered; otherwise the chrome is hidden and those steps are
        // skipped.
        if (searchActionMode == null && highlightActionMode == null && !webView.isActionModeActive()) {
            // If speech is playing while the chrome is visible, showChrome runs again to reveal
            // the toolbar and record the scroll offset.
            if (!isFullscreen() && isSpeaking()) {
                showChrome();
            }
            WebView view = webView;
            if (view != null) {
                view.onResume();
                webView.loadUrl("javascript:onFullScreenOff()");
                webView.setOnScrollChangedCallback(this);
            }
            getContentResolver().registerContentObserver(BookmarkProvider.CONTENT_URI, true, bookmarkObserver);
            return;
        }
        hideChrome();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps starred and progress across recreation; onCreate reads them back.
        outState.putBoolean("starred", starred);
        outState.putFloat("progress", readProgress);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        try {
            // The warning shows only when the used count equals the limit exactly, not on each
            // change above it; errors reading the preference are logged.
            if ("highlights_used".equals(key) && sharedPreferences.getInt(key, 0) == session.getHighlightLimit()) {
                showHighlightLimitDialog(true);
            }
            if ("font_name".equals(key)) {
                setFont(fontManager.getSelectedFont());
            }
        } catch (Exception e) {
            ExceptionLogger.logSwallowed(e, "IP:BookmarkActivity", "Error getting preference: " + key);
        }
        super.onSharedPreferenceChanged(sharedPreferences, key);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekBar.getProgress();
    }

    /**
     * Writes the system brightness setting when the drag ends, clamped to at least 30.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekBar.getProgress();
        int progress = seekBar.getProgress();
        int brightness = progress < 30 ? 30 : progress;
        Settings.System.putInt(getContentResolver(), "screen_brightness", brightness);
    }

    @Override
    public void onOverScroll() {
        // At the end of the content the chrome comes back 500 ms later, unless the activity is
        // destroyed.
        if (isFullscreen() && idleHandler != null) {
            runOnUiThread(() -> restoreChromeDelayed());
        }
    }

    /**
     * Builds a JSON list of text, note, index and id from the cursor, fills all three maps, and
     * sends the list to the page once. An empty cursor yields an empty list; a row that fails JSON
     * building is skipped.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (highlightsLoaded) {
            return;
        }
        highlightsLoaded = true;
        JSONArray highlightArray = new JSONArray();
        cursor.moveToFirst();
        highlightIdByPosition.clear();
        while (!cursor.isAfterLast()) {
            try {
                Highlight highlight = HighlightProvider.fromCursor(cursor);
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("text", highlight.getText());
                jSONObject.put("note", highlight.getNote());
                jSONObject.put("index", highlight.getPosition());
                jSONObject.put("id", highlight.getHighlightHash());
                highlightIdByPosition.put(highlight.getClientId(), highlight.getHighlightHash());
                highlightTextById.put(highlight.getHighlightHash(), highlight.getText());
                highlightNoteById.put(highlight.getHighlightHash(), highlight.getNote());
                highlightArray.put(jSONObject);
            } catch (JSONException e) {
                ExceptionLogger.logSwallowed(e, "IP:BookmarkActivity", "Error creating new highlight from cursor.");
            }
            cursor.moveToNext();
        }
        invalidateOptionsMenu();
        // With a target hash the list is sent 250 ms later together with that hash, so the page
        // can also scroll to that highlight.
        if (getIntent().hasExtra("BOOKMARK_SCROLL_TO_HIGHLIGHT")) {
            final String p = getIntent().getStringExtra("BOOKMARK_SCROLL_TO_HIGHLIGHT");
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    highlightWithJson(highlightArray, p);
                }
            }, 250L);
        } else {
            webView.loadUrl("javascript:highlightWithJson(" + highlightArray + ");");
        }
        webView.loadUrl("javascript:setHasNotes(" + !highlightTextById.isEmpty() + ");");
    }

    /**
     * Recolours the native views to the current theme and loads the theme's label URL into the
     * WebView to switch the page styling.
     */
    @Override
    protected void applyTheme() {
        super.applyTheme();
        contentRoot.setBackgroundColor(theme.getBackgroundColor());
        webView.setBackgroundColor(theme.getBackgroundColor());
        webView.loadUrl(theme.getThemeLabel());
        ThemeViews.styleProgressIndicator(progressBar, theme);
        paywallOverlay.applyThemes(theme);
        fullscreenOverlay.setBackgroundColor(theme.getOverlayColorCurrent());
        infoView.setTheme(theme);
        audioPlayerView.refreshTheme();
        findViewById(R.id.cab_bg_view).setBackgroundColor(theme.getCheckedColorCurrent());
        findViewById(R.id.cab_border).setBackgroundColor(theme.getBorderColorCurrent());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (canShowIdleTimer()) {
            idleHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    toggleChrome();
                }
            }, 3500L);
        }
    }

    static class JsBridge implements app.support.JsBridge {

        private final BookmarkActivity activity;

        public JsBridge(BookmarkActivity activity) {
            this.activity = activity;
        }

        /**
         * Static accessor for the bridge's activity.
         */
        static BookmarkActivity getActivity(JsBridge bridge) {
            return bridge.activity;
        }

        private void tapNow(double x, double y) {
            activity.handleTap(x, y);
        }

        private void scrollBottomNow() {
            activity.toggleChrome();
        }

        private void shareAllNotesNow(String s) {
            activity.shareNotes(s);
        }

        private void shareSelectedTextNow(String s) {
            activity.shareTextNow(s, null);
        }

        private void showAllNotesNow(String s) {
            activity.showNotesSheet(s);
        }

        private void showNoteEditorNow(String s, int i, int j, int k, int i1, boolean flag) {
            activity.openNoteEditor(s, i, j, k, i1, flag);
        }

        private void showReportDialogNow() {
            // The report dialog lists the problem types from resources; the item listener receives
            // this bridge.
            new AlertDialog.Builder(activity).setTitle(R.string.report_text_dialog_title)
                .setItems(R.array.report_text_issues, new ReportIssueClickListener(this))
                .create().show();
        }

        private void showWebViewNow() {
            BookmarkActivity bookmarkActivity = activity;
            bookmarkActivity.runOnUiThread(() -> bookmarkActivity.showContent());
        }

        private void speakFromNow(int i) {
            activity.speakFrom(i);
        }

        private void copySelectionNow(String s) {
            activity.webView.finishActionMode();
            ClipboardHelper.copyToClipboard(activity, s);
            ToastsKt.showToast(activity, R.string.copy_highlight_toast);
        }

        private void createHighlightFromJs(String s, int i, boolean flag) {
            activity.createHighlight(s, i, flag);
        }

        private void createTweetShotFromJs(String s) {
            activity.createTweetShot(s, null);
        }

        private void speedReadFromJs(int index, String s) {
            Intent intent = SpeedReadingActivity.createIntent(activity, activity.bookmark.getId(), index, s);
            activity.startActivityForResultSafely(intent, 10001);
        }

        private void domReadyNow() {
            // On page load, the sentence currently being spoken (if any) is highlighted again, and
            // the stored highlights are requested.
            SpokenSentence sentence = BookmarkReaderSpeechHelper.getCurrentSentence(activity.bookmark,
                activity.playlistManager);
            if (sentence != null) {
                String s = JSONObject.quote(sentence.getText());
                activity.webView.evaluateJavascript("ttsHighlightSentence(" + s + ", " + sentence.getIndex() + ");", null);
            }
            activity.reloadHighlights();
        }

        private void highlightTappedNow(String s) {
            activity.selectHighlight(s);
        }

        private void noteTappedNow(String s, int i, int j, int k, int i1) {
            activity.openNote(s, i, j, k, i1);
        }

        @JavascriptInterface
        public void copySelection(String s) {
            // Null or whitespace-only selections are ignored, so nothing empty reaches the
            // clipboard.
            if (s != null && !TextUtils.isEmpty(s.trim())) {
                activity.runOnUiThread(() -> copySelectionNow(s));
            }
        }

        @JavascriptInterface
        public void createHighlight(String s, int i, boolean flag) {
            activity.runOnUiThread(() -> createHighlightFromJs(s, i, flag));
        }

        @JavascriptInterface
        public void doCreateTweetShot(String s) {
            activity.runOnUiThread(() -> createTweetShotFromJs(s));
        }

        @JavascriptInterface
        public void doSpeedRead(String s, int index) {
            activity.runOnUiThread(() -> speedReadFromJs(index, s));
        }

        @JavascriptInterface
        public void domReady() {
            activity.runOnUiThread(() -> domReadyNow());
        }

        @JavascriptInterface
        public void getDefinition(String s) {
            // The lookup runs on the bridge thread; the result holds the word and its definition,
            // and a null definition shows the not-found text.
            final String[] definition = activity.dictionary.lookupWord(s.trim());
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    String word = definition[0];
                    String text = definition[1];
                    activity.showDefinition(word,
                        text == null ? activity.getString(R.string.word_definition_not_found) : text);
                }
            });
        }

        @JavascriptInterface
        public void highlightTapped(String s) {
            activity.runOnUiThread(() -> highlightTappedNow(s));
        }

        @JavascriptInterface
        public void noteTapped(String s, int i, int j, int k, int i1, boolean flag) {
            activity.runOnUiThread(() -> noteTappedNow(s, i, j, k, i1));
        }

        @JavascriptInterface
        public void onScrollToEnd() {
            BookmarkActivity bookmarkActivity = activity;
            bookmarkActivity.runOnUiThread(() -> bookmarkActivity.onOverScroll());
        }

        @JavascriptInterface
        public void onScrollToStart() {
            BookmarkActivity bookmarkActivity = activity;
            bookmarkActivity.runOnUiThread(() -> bookmarkActivity.showChrome());
        }

        @JavascriptInterface
        public void onTap(double x, double y) {
            activity.runOnUiThread(() -> tapNow(x, y));
        }

        @JavascriptInterface
        public void onUserPaginationScroll() {
            // Progress reports count as user scrolling only after a touch has set
            // paginationScrollPending.
            if (activity.paginationScrollPending) {
                activity.userScrolled = true;
            }
        }

        @JavascriptInterface
        public void removeHighlights(String s) {
            activity.runOnUiThread(() -> activity.removeHighlights(s, true));
        }

        @JavascriptInterface
        public void scrollBottom(boolean promptLoad) {
            // Only in auto mode: the chrome toggles when promptLoad is true in full screen (shows
            // it) or false outside full screen (hides it).
            if (activity.isAutoFullScreen()
                && (activity.isFullscreen() && promptLoad || !activity.isFullscreen() && !promptLoad)) {
                activity.runOnUiThread(() -> scrollBottomNow());
            }
        }

        @JavascriptInterface
        public void setFootnoteVisible(boolean visible) {
            activity.setDefinitionShowing(visible);
        }

        @JavascriptInterface
        public void setNumberOfPages(int numberOfPages) {
        }

        @JavascriptInterface
        public void setProgress(float readProgress) {
            // NaN and unchanged values are ignored, as is any report before the user has scrolled.
            if (!Float.isNaN(readProgress) && activity.userScrolled && readProgress != activity.readProgress) {
                activity.readProgress = readProgress;
            }
        }

        @JavascriptInterface
        public void shareAllNotes(String s) {
            activity.runOnUiThread(() -> shareAllNotesNow(s));
        }

        @JavascriptInterface
        public void shareSelectedText(String s) {
            activity.runOnUiThread(() -> shareSelectedTextNow(s));
        }

        @JavascriptInterface
        public void showAllNotes(String s) {
            activity.runOnUiThread(() -> showAllNotesNow(s));
        }

        @JavascriptInterface
        public void showNoteEditor(String s, int i, int j, int k, int i1, boolean newHighlight) {
            activity.runOnUiThread(() -> showNoteEditorNow(s, i, j, k, i1, newHighlight));
        }

        @JavascriptInterface
        public void showReportTextProblemDialog() {
            activity.runOnUiThread(() -> showReportDialogNow());
        }

        @JavascriptInterface
        public void showWebView() {
            // The content is shown 300 ms after the page signals ready.
            new Handler().postDelayed(() -> showWebViewNow(), 300L);
        }

        @JavascriptInterface
        public void showWiktionary(String word) {
            // Opens the word's page on the external dictionary site through an implicit view
            // intent.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://en.m.wiktionary.com/wiki/" + word));
            activity.startActivitySafely(intent);
        }

        @JavascriptInterface
        public void speakFrom(int index) {
            // Speech starts on the UI thread from the given sentence index.
            activity.runOnUiThread(() -> speakFromNow(index));
        }
    }
}
