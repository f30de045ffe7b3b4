/*
 * Hosts the main article-list screen: a drawer of folders and tags, a fragment container, a
 * sort/filter bar, a download progress bar and an audio player, plus a Play Billing subscription
 * check. onCreate must run first; it finds the views, binds the view models, connects billing and
 * shows the initial list fragment. MainViewModel state drives the progress bar and sort/filter
 * bar, and the options menu is rebuilt from selectedMenuIds and that state. Drawer picks arrive
 * through openFolder and openTag, which push fragments onto the back stack. When billing connects
 * with no active subscription, the newest purchase is checked on a worker thread by
 * PurchaseVerifier, whose result comes back on the UI thread through VerifyResultRunnable to
 * handlePurchaseSuccess or handlePurchaseFailure.
 */
package com.cytaren.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cytaren.android.api.model.Tag;
import com.cytaren.android.audio.player.AudioExoPlayerView;
import com.cytaren.android.audio.player.AudioPlayerViewModel;
import com.cytaren.android.fragment.BaseFragment;
import com.cytaren.android.fragment.BookmarksFragment;
import com.cytaren.android.fragment.TagsFragment;
import com.cytaren.android.fragment.drawer.DrawerFragment;
import com.cytaren.android.fragment.highlights.NotesFragment;
import com.cytaren.android.fragment.search.SearchFragment;
import com.cytaren.android.receiver.BootReceiver;
import com.cytaren.android.telemetry.Type;
import com.cytaren.android.util.sortfilter.FilterOption;
import com.cytaren.android.util.sortfilter.SortOption;
import com.cytaren.android.widget.DownloadProgressTrackerView;
import com.cytaren.android.widget.SortFilterBarView;

import app.analytics.BillingEvents;

import app.sync.DownloadTasksProgress;

import app.drawer.DrawerCallbacks;

import app.logging.ExceptionLogger;

import api.ApiComponent;
import api.ApiFactory;

import audio.AudioPlayerContract;

import app.support.ActionCallbacks;
import app.support.ActivityHelper;
import app.support.AppResources;
import app.support.FragmentExtKt;
import app.support.ResourceHelper;
import app.support.SelectionListener;
import app.support.SettingsProvider;
import app.support.WindowInsetsKt;

import task.TaskManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class MainActivity extends MainActivityBase implements DrawerCallbacks, ActionCallbacks, SettingsProvider {

    /**
     * Found in onCreate. openFolder and setupDrawerToggle check it for null, while
     * setDrawerListener, the back callback and onCreateOptionsMenu use it directly.
     */
    private DrawerLayout drawerLayout;
    private LinearLayout rootLayout;
    private SortFilterBarView sortFilterBar;
    private AudioExoPlayerView audioPlayerView;
    private DownloadProgressTrackerView progressTrackerBar;

    private DrawerFragment drawerFragment;
    /**
     * Raw set of menu item ids the current screen allows. onCreateOptionsMenu removes any item
     * whose id is absent, and skips inflating entirely when the set is empty.
     */
    private final Set selectedMenuIds = new HashSet();
    private MainViewModel viewModel;
    private AudioPlayerViewModel audioViewModel;

    /**
     * Built with the activity and reached by PurchaseVerifier only through the static
     * getApiService bridge.
     */
    private final ApiComponent apiService = ApiFactory.create();
    /**
     * Assigned only by validatePurchase when silent is false; both purchase handlers dismiss it
     * inside try/catch, so a failed dismiss is logged rather than thrown.
     */
    private AlertDialog progressDialog;
    private BillingClient billingClient;
    /**
     * True only after billing setup returns OK; reset to false on a setup error, a service
     * disconnect or a SecurityException from startConnection.
     */
    private boolean billingReady;
    /**
     * Cleared in onCreate; the first onResume after creation only sets it, so the review prompt is
     * requested on later resumes only.
     */
    private boolean firstResume;

    /**
     * Registered between onStart and onStop for the task-success broadcast. The current fragment
     * gets the intent first, and the drawer gets it only when that fragment is a BaseFragment
     * whose handleIntent returns false; any other fragment type means neither handles it.
     */
    private final BroadcastReceiver taskReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof BaseFragment && !((BaseFragment) fragment).handleIntent(intent)) {
                drawerFragment.handleIntent(intent);
            }
        }
    };

    private final PurchasesUpdatedListener purchaseUpdateListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        }
    };

    /**
     * Receives the result of the subscription query started once billing setup succeeds, and picks
     * one purchase to verify silently.
     */
    private final PurchasesResponseListener purchaseResponseListener = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
            int responseCode = billingResult.getResponseCode();
            // Any non-OK result ends here; it is logged as an error unless the user cancelled.
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
                    BillingEvents.logPurchases(Type.ERROR, "MainActivity", responseCode, billingResult.toString());
                    billingResult.getResponseCode();
                }
                return;
            }
            // The session is checked again because it can have become active between starting the
            // query and this callback.
            if (MainActivity.this.session.hasActiveSubscription()) {
                return;
            }
            // Keeps the purchase with the latest purchase time; the strict comparison keeps the
            // earlier one on a tie. Times 100, 300, 200 select the purchase at 300.
            Purchase topPurchase = null;
            Iterator purchaseIter = purchases.iterator();
            while (purchaseIter.hasNext()) {
                Purchase p = (Purchase) purchaseIter.next();
                if (topPurchase == null || p.getPurchaseTime() > topPurchase.getPurchaseTime()) {
                    topPurchase = p;
                }
            }
            // An empty list leaves topPurchase null, so nothing is logged or verified.
            if (topPurchase == null) {
                return;
            }
            if (!topPurchase.getProducts().isEmpty()) {
                String productId = (String) topPurchase.getProducts().get(0);
            }
            BillingEvents.logPurchases(Type.SUCCESS, "MainActivity", responseCode, billingResult.toString());
            // silent is true, so no progress dialog or alert appears, and the outcome only updates
            // the session and menu.
            validatePurchase(topPurchase, true);
        }
    };

    /**
     * Static bridges let PurchaseVerifier and VerifyResultRunnable, in the same package, reach
     * this activity's private service and handlers.
     */
    static ApiComponent getApiService(MainActivity activity) {
        return activity.apiService;
    }

    static void handlePurchaseVerified(MainActivity activity, Purchase purchase, boolean silent) {
        activity.handlePurchaseSuccess(purchase, silent);
    }

    static void handleVerificationFailed(MainActivity activity, boolean silent) {
        activity.handlePurchaseFailure(silent);
    }

    /**
     * Builds a one-button dialog; the neutral button has no listener, so pressing it only
     * dismisses.
     */
    private void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNeutralButton(getString(R.string.dialog_positive_button), null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showSubscriptionError(String message) {
        showAlert(getString(R.string.subscription_error_dialog_title), message);
    }

    /**
     * Any new state refreshes both bars, while a back-stack change only re-applies the last
     * sort/filter state, since the visible fragment changed without a new state. A null state,
     * before the first value, is ignored in both paths.
     */
    private void observeViewModel() {
        viewModel.getState().observe(this, new Observer<MainViewState>() {
            @Override
            public void onChanged(MainViewState state) {
                if (state == null) {
                    return;
                }
                updateProgressTracker(state.getProgressState());
                updateSortFilterBar(state.getSortFilterState());
            }
        });
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                MainViewState state = (MainViewState) viewModel.getState().getValue();
                if (state == null) {
                    return;
                }
                updateSortFilterBar(state.getSortFilterState());
            }
        });
    }

    private Fragment getCurrentFragment() {
        return ActivityHelper.getFirstFragment(this);
    }

    /**
     * Applies the top, left and right system-bar insets as margins on the root view; the bottom
     * inset goes to the audio player through applyInsetsSlide instead. The insets are returned
     * unchanged, so they are not marked consumed.
     */
    private WindowInsetsCompat applyWindowInsets(View rootView, WindowInsetsCompat insets) {
        Insets bars = WindowInsetsKt.getSystemBarInsets(insets);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        params.topMargin = bars.top;
        params.leftMargin = bars.left;
        params.rightMargin = bars.right;
        rootView.setLayoutParams(params);
        audioPlayerView.applyInsetsSlide(bars);
        return insets;
    }

    /**
     * Order matters: the optional alert, then the session marked subscribed and saved, then the
     * dialog dismissed and the menu invalidated so onCreateOptionsMenu reflects the new status,
     * and only then the acknowledgement.
     */
    private void handlePurchaseSuccess(Purchase purchase, boolean silent) {
        if (!silent) {
            showAlert(
                getString(R.string.subscription_complete_title),
                getString(R.string.subscription_complete_message)
            );
        }
        session.setSubscriptionStatus("1");
        session.save();
        if (!silent) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                ExceptionLogger.logSwallowed(e, "MainActivity", "Error dismissing purchase dialog.");
            }
        }
        invalidateOptionsMenu();
        // Google Play refunds and revokes purchases that are never acknowledged, so only
        // unacknowledged ones are sent; the null listener means the acknowledgement result is not
        // observed.
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
            billingClient.acknowledgePurchase(params, null);
        }
    }

    /**
     * With silent true nothing is shown at all; otherwise the progress dialog is closed before the
     * error alert opens.
     */
    private void handlePurchaseFailure(boolean silent) {
        if (!silent) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                ExceptionLogger.logSwallowed(e, "MainActivity", "Error dismissing purchase dialog.");
            }
            showSubscriptionError(getString(R.string.subscription_validation_error));
        }
    }

    /**
     * The progress dialog exists only for non-silent checks and is the one the result handlers
     * dismiss later.
     */
    private void validatePurchase(Purchase purchase, boolean silent) {
        if (!silent) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.subscription_validate_purchase_dialog));
            progressDialog.show();
        }
        // Credentials are set from the session before the thread starts, so the verify request
        // made by PurchaseVerifier carries this user's tokens.
        ApiFactory.setCredentials(
            session.getAccessToken(),
            session.getAccessSecret()
        );
        // Network calls cannot run on the main thread, so verification runs on a new plain Thread
        // and posts its result back through runOnUiThread.
        new Thread(new PurchaseVerifier(this, purchase, silent)).start();
    }

    /**
     * When the session says a prompt is not due, the skip is recorded and persisted and no review
     * flow is requested.
     */
    private void requestReviewPrompt() {
        if (!session.shouldShowRatingPrompt()) {
            session.recordSkippedRatingPrompt();
            session.persistRatingPromptState();
            return;
        }
        ReviewManager reviewManager = ReviewManagerFactory.create(this);
        Task requestTask = reviewManager.requestReviewFlow();
        requestTask.addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
                    Task launchTask = reviewManager.launchReviewFlow(MainActivity.this, reviewInfo);
                    launchTask.addOnCompleteListener(new OnCompleteListener() {
                        @Override
                        public void onComplete(Task result) {
                            // intentionally empty
                        }
                    });
                    // Marked as shown as soon as the launch is started, without waiting for
                    // launchTask to complete.
                    MainActivity.this.session.markRatingPromptShown();
                } else {
                    Exception exception = task.getException();
                    // A failed task can carry no exception, so a bare RuntimeException is
                    // substituted to give the logger a non-null value.
                    if (exception == null) {
                        exception = new RuntimeException();
                    }
                    ExceptionLogger.logSwallowed(exception, "MainActivity", "Error showing ratings prompt");
                }
            }
        });
    }

    private void updateProgressTracker(DownloadTasksProgress state) {
        progressTrackerBar.onProgress(state);
    }

    /**
     * Folder ids listed by MainViewModel.getFolderIds always hide the bar, whatever the options.
     * Otherwise it hides only when both options are null; a sort with a null filter shows the bar
     * with the filter passed as null.
     */
    private void updateSortFilterBar(MainViewState.SortFilterState state) {
        if (MainViewModel.getFolderIds().contains(state.getFolderId())) {
            sortFilterBar.hide();
            return;
        }
        SortOption sortOption = state.getSortOption();
        FilterOption filterOption = state.getFilterOption();
        if (sortOption == null && filterOption == null) {
            sortFilterBar.hide();
        } else {
            sortFilterBar.setSortAndFilter(sortOption, filterOption);
        }
    }

    /**
     * Re-registers this activity as the callbacks of the current fragment when it is a
     * SelectionListener.
     */
    private void notifyFragmentVisibility() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof SelectionListener) {
            ((SelectionListener) fragment).setCallbacks(this);
        }
    }

    /**
     * Shows the wrapper view and hides the toolbar search view; onReset does the reverse.
     */
    @Override
    public void onComplete() {
        wrapperView.setVisibility(View.VISIBLE);
        toolbarSearchView.setVisibility(View.GONE);
        notifyFragmentVisibility();
    }

    /**
     * Closes the drawer through setDrawerListener(null), records the folder in the view model and
     * pushes a fragment chosen by folder id.
     */
    @Override
    public void openFolder(long folderId, String title, Bundle bundle) {
        if (drawerLayout != null) {
            setDrawerListener(null);
        }
        viewModel.selectFolder(folderId);

        Fragment fragment;
        // -5 opens search, -8 notes, -10 tags; every other id, including 0 and the tag id -20,
        // opens a bookmark list.
        if (folderId == -5L) {
            fragment = SearchFragment.newInstance();
        } else if (folderId == -8L) {
            fragment = NotesFragment.Companion.create();
        } else if (folderId == -10L) {
            fragment = TagsFragment.Companion.newInstance();
        } else {
            fragment = BookmarksFragment.newInstance();
        }

        // A caller's bundle is reused, so folder_id and title written next overwrite any values it
        // already had.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putLong("folder_id", folderId);
        bundle.putString("title", title);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only a -20 bookmark list without tag_top_level slides in; openTag sets that flag, so
        // top-level tags fade like every other folder.
        if (fragment instanceof BookmarksFragment && folderId == -20L && !bundle.getBoolean("tag_top_level", false)) {
            FragmentExtKt.setAnimationsIfEnabled(
                transaction,
                R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right
            );
        } else {
            FragmentExtKt.setCustomAnimations(transaction, R.anim.fade_in, R.anim.fade_out);
        }

        String backStackName = "Folder-" + folderId;
        // Search is added on top, leaving the current list in place underneath; every other
        // fragment replaces it.
        if (fragment instanceof SearchFragment) {
            transaction.add(R.id.fragment_container, fragment, backStackName);
        } else {
            transaction.replace(R.id.fragment_container, fragment, backStackName);
        }
        // Every call adds an entry named after the folder, for example "Folder--5" for search, so
        // back returns to the previous fragment.
        transaction.addToBackStack(backStackName);
        transaction.commit();
    }

    @Override
    public void openTag(Tag tag) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("tag", tag);
        bundle.putBoolean("tag_top_level", true);
        openFolder(-20L, tag.getName(), bundle);
        drawerFragment.selectTag(tag.getId());
    }

    public void openSubscription() {
        SubscriptionActivity.start(this);
    }

    /**
     * The navigation button shows only when the layout has a drawer. A click closes an open drawer
     * through setDrawerListener(null) or opens a closed one; the animate flag passed is the
     * negation of animated, as in setDrawerListener.
     */
    public void setupDrawerToggle() {
        if (drawerLayout != null) {
            setNavVisible(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            setNavClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        MainActivity.this.setDrawerListener(null);
                    } else {
                        drawerLayout.openDrawer(Gravity.LEFT, !MainActivity.this.animated);
                    }
                }
            });
        } else {
            setNavVisible(false);
        }
    }

    public void selectFolder(long folderId) {
        drawerFragment.selectFolder(folderId);
    }

    // The middle version's highlights list names selectFolder and setTitleText so.
    public void setCurrentFolderId(long folderId) {
        selectFolder(folderId);
    }

    public void setTitle2(String title) {
        setTitleText(title);
    }

    /**
     * A non-null listener is added, never replaced, so repeated calls accumulate listeners; the
     * drawer is closed in every case, which is why callers pass null just to close it.
     */
    @Override
    public void setDrawerListener(DrawerLayout.DrawerListener listener) {
        if (listener != null) {
            drawerLayout.addDrawerListener(listener);
        }
        drawerLayout.closeDrawer(Gravity.LEFT, !animated);
    }

    @Override
    public void onItemsUpdated(int[] ids) {
        selectedMenuIds.clear();
        for (int id : ids) {
            selectedMenuIds.add(id);
        }
        invalidateOptionsMenu();
    }

    @Override
    public void closeDrawer() {
        openFolder(0L, getString(R.string.read_later_folder), null);
    }

    @Override
    protected boolean isTabletLayout() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Objects.toString(data);
        if (requestCode == 1 && resultCode == 87) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        if (finishing) {
            return;
        }
        // getSplashScreen is a platform API available only from API 31.
        if (Build.VERSION.SDK_INT >= 31) {
            getSplashScreen().setSplashScreenTheme(themeSettings.getSplashScreenTheme());
        }
        firstResume = false;
        FirebaseApp.initializeApp(this);
        setContentView(R.layout.activity_main);
        viewModel = (MainViewModel) new ViewModelProvider(this).get(MainViewModel.class);

        // With background sync enabled, BootReceiver's onReceive is called directly with a null
        // intent instead of waiting for a broadcast.
        if (session.isBackgroundSyncEnabled()) {
            new BootReceiver().onReceive(this, null);
        }

        rootLayout = (LinearLayout) findViewById(R.id.root_view);
        // The root layout's change animations are removed when the animated flag is set.
        if (animated) {
            rootLayout.setLayoutTransition(null);
        }
        sortFilterBar = (SortFilterBarView) findViewById(R.id.sort_bar);
        drawerLayout = (DrawerLayout) findViewById(R.id.sliding_pane_layout);
        audioPlayerView = (AudioExoPlayerView) findViewById(R.id.audio_player_view);
        audioViewModel = (AudioPlayerViewModel) new ViewModelProvider(this).get(AudioPlayerViewModel.class);
        audioPlayerView.bind(audioViewModel, this);
        progressTrackerBar = (DownloadProgressTrackerView) findViewById(R.id.progress_tracker_bar);
        // The sidebar container is forced visible before its fragment is looked up below.
        findViewById(R.id.sidebar_fragment).setVisibility(View.VISIBLE);

        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.wrapper_root),
            (v, insets) -> MainActivity.this.applyWindowInsets(v, insets)
        );

        // Closing the bar clears sort and filter in the view model, and the state observer then
        // updates the bar.
        sortFilterBar.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.clearAll();
            }
        });
        // Opening the drawer ends bookmark edit mode; closing it clears the drawer's edit state
        // and re-registers the current SelectionListener fragment.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof BookmarksFragment) {
                    ((BookmarksFragment) fragment).closeEditMode();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                Fragment fragment = getCurrentFragment();
                drawerFragment.clearEditState();
                if (fragment instanceof SelectionListener) {
                    ((SelectionListener) fragment).setCallbacks(MainActivity.this);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }
        });
        drawerFragment = (DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.sidebar_fragment);
        // Must come after the sort bar, root layout, audio player and progress bar are assigned,
        // because applyThemeVariant uses all four.
        applyThemeVariant();

        // Pending-purchase support for one-time products is required when building the billing
        // client.
        PendingPurchasesParams params = PendingPurchasesParams.newBuilder()
            .enableOneTimeProducts()
            .build();
        billingClient = BillingClient
            .newBuilder(this)
            .setListener(purchaseUpdateListener)
            .enablePendingPurchases(params)
            .build();
        // A SecurityException from startConnection is swallowed and only leaves billing marked not
        // ready.
        try {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode != BillingClient.BillingResponseCode.OK) {
                        BillingEvents.logBillingSetup(Type.ERROR, "MainActivity", responseCode, billingResult.toString(), null);
                        billingReady = false;
                        return;
                    }
                    BillingEvents.logBillingSetup(Type.SUCCESS, "MainActivity", responseCode, billingResult.toString(), null);
                    billingReady = true;
                    // Subscriptions are queried only when the session has none active; results go
                    // to purchaseResponseListener.
                    if (!MainActivity.this.session.hasActiveSubscription()) {
                        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                            .setProductType("subs")
                            .build();
                        billingClient.queryPurchasesAsync(params, purchaseResponseListener);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    billingReady = false;
                }
            });
        } catch (SecurityException e) {
            billingReady = false;
        }

        Intent intent = getIntent();
        // The initial list is added only on a fresh start, since after recreation the
        // FragmentManager restores its own fragments. It uses folder 0 and forwards the LOGIN
        // extra, defaulting to false.
        if (savedInstanceState == null) {
            BaseFragment fragment = new BookmarksFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Bundle args = new Bundle();
            args.putLong("folder_id", 0L);
            args.putString("title", "Read Later");
            args.putBoolean("LOGIN", intent.getBooleanExtra("LOGIN", false));
            fragment.setArguments(args);
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commit();
        }

        // A FREE_TRIAL extra marks the session subscribed straight away; the trial dialog is shown
        // only until FREE_TRIAL_SHOWN is written, which happens when it is dismissed.
        if (intent.getBooleanExtra("FREE_TRIAL", false)) {
            session.setSubscriptionStatus("1");
            session.save();
            if (!session.getPreferences().getBoolean("FREE_TRIAL_SHOWN", false)) {
                AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.free_trial_title)
                    .setView(getLayoutInflater().inflate(R.layout.view_free_trial, null))
                    .setNegativeButton(R.string.dialog_positive_button, null)
                    .setPositiveButton(R.string.free_trial_view_details, null)
                    .create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        MainActivity.this.session.getEditor().putBoolean("FREE_TRIAL_SHOWN", true);
                        MainActivity.this.session.save();
                    }
                });
                dialog.show();
                // Dialog buttons exist only after show(), so the listener is set afterwards.
                // Replacing the button's own listener also skips the automatic dismiss, so the
                // dialog stays open while the subscription screen starts.
                dialog.getButton(-1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.this.openSubscription();
                    }
                });
            }
        }

        // Only sort and filter are allowed at first, so search, edit tag and every item in the
        // more sub-menu are removed until onItemsUpdated sends other ids.
        int[] menuIds = new int[] { R.id.action_sort, R.id.action_filter };
        onItemsUpdated(menuIds);
        setupDrawerToggle();
        // An open drawer is closed first. With no fragment in the container the activity finishes;
        // otherwise this callback is disabled briefly so the re-dispatched press reaches the next
        // handler, such as the fragment back stack, and is then re-enabled.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    MainActivity.this.setDrawerListener(null);
                    return;
                }
                BaseFragment fragment = (BaseFragment) MainActivity.this.getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container);
                if (fragment == null) {
                    MainActivity.this.finish();
                    return;
                }
                // Let the fragment back stack handle the press
                setEnabled(false);
                MainActivity.this.getOnBackPressedDispatcher().onBackPressed();
                setEnabled(true);
            }
        });
        // Registered last because the observer updates the progress bar and sort/filter bar, which
        // must already be assigned.
        observeViewModel();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (selectedMenuIds.isEmpty()) {
            return true;
        }
        getMenuInflater().inflate(R.menu.menu_article_list, menu);
        tintMenuIcons(menu);
        MainViewState state = (MainViewState) viewModel.getState().getValue();
        Drawable checkmark;
        if (state != null) {
            SortOption sortOption;
            MenuItem sortItem = menu.findItem(R.id.action_sort);
            if (sortItem != null) {
                Menu subMenu = sortItem.getSubMenu();
                if (subMenu != null) {
                    sortOption = state.getSortFilterState().getSortOption();
                    if (sortOption != null) {
                        checkmark = AppResources.getDrawable(R.drawable.ic_checkmark);
                        ResourceHelper.tintDrawable(checkmark, themeSettings.getAccentColor());
                        MenuItem item = subMenu.getItem(sortOption.ordinal());
                        if (item != null) {
                            item.setIcon(checkmark);
                        }
                    }
                }
            }
            MenuItem filterItem = menu.findItem(R.id.action_filter);
            if (filterItem != null) {
                Menu subMenu = filterItem.getSubMenu();
                if (subMenu != null) {
                    FilterOption filterOption = state.getSortFilterState().getFilterOption();
                    if (filterOption != null) {
                        checkmark = AppResources.getDrawable(R.drawable.ic_checkmark);
                        ResourceHelper.tintDrawable(checkmark, themeSettings.getAccentColor());
                        MenuItem item = subMenu.getItem(filterOption.ordinal());
                        if (item != null) {
                            item.setIcon(checkmark);
                        }
                    }
                }
            }
        }
        // Search is removed while the drawer is open and whenever its id is not allowed.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            menu.removeItem(R.id.action_search);
        }
        if (!selectedMenuIds.contains(R.id.action_search)) {
            menu.removeItem(R.id.action_search);
        }
        if (!selectedMenuIds.contains(R.id.action_edit_tag)) {
            menu.removeItem(R.id.action_edit_tag);
        }
        MenuItem moreItem = menu.findItem(R.id.action_more);
        Menu moreSubMenu = moreItem.getSubMenu();
        if (moreSubMenu != null) {
            if (moreSubMenu instanceof MenuBuilder) {
                ((MenuBuilder) moreSubMenu).setGroupDividerEnabled(true);
            }
            // Iterates from the end so a removal cannot shift items not yet visited; with three
            // items, removing index 2 then 1 leaves index 0 untouched.
            for (int i = moreSubMenu.size() - 1; i >= 0; i--) {
                MenuItem item = moreSubMenu.getItem(i);
                if (!selectedMenuIds.contains(item.getItemId())) {
                    moreSubMenu.removeItem(item.getItemId());
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        BaseFragment currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        int id = item.getItemId();
        if (id == R.id.action_search) {
            Bundle searchArgs = new Bundle();
            searchArgs.putLong("key_folder_id", ((MainViewState) viewModel.getState().getValue()).getSortFilterState().getFolderId());
            openFolder(-5L, getString(R.string.action_search), searchArgs);
        } else if (id != R.id.action_add_link && id != R.id.action_add_pdf
            && id != R.id.action_edit_folder && id != R.id.action_edit_tag) {
            switch (id) {
                case R.id.filter_five_to_ten_mins:
                case R.id.filter_less_than_5_min:
                case R.id.filter_not_tagged:
                case R.id.filter_over_an_hour:
                case R.id.filter_ten_to_thirty_mins:
                case R.id.filter_thirty_to_sixty_mins:
                    // FilterOption and SortOption are chosen by the item's order value, not its
                    // id, so menu orders must match the enum indices.
                    viewModel.setFilterOption(FilterOption.fromIndex(item.getOrder()));
                    break;
                default:
                    switch (id) {
                        case R.id.sort_longest_articles:
                        case R.id.sort_newest_saved:
                        case R.id.sort_oldest_saved:
                        case R.id.sort_popularity:
                        case R.id.sort_read_progress:
                            viewModel.setSortOption(SortOption.fromIndex(item.getOrder()));
                            break;
                        default:
                            switch (id) {
                                case R.id.sort_recently_read:
                                case R.id.sort_shortest_articles:
                                case R.id.sort_shuffle:
                                    viewModel.setSortOption(SortOption.fromIndex(item.getOrder()));
                                    break;
                                default:
                                    // Ids not handled here go to the base class, which decides the
                                    // return value.
                                    return super.onOptionsItemSelected(item);
                            }
                    }
                    break;
            }
        } else if (currentFragment instanceof SelectionListener) {
            ((SelectionListener) currentFragment).onItemSelected(id);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resetToolbarPosition("MainActivity");
        if (!firstResume) {
            firstResume = true;
        } else {
            requestReviewPrompt();
        }
        TaskManager.onInternetAvailable();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // The menu is rebuilt only when the subscription key changes to "1"; the base class is
        // notified of every change.
        if ("subscription_is_active".equals(key) && prefs.getString(key, "").equals("1")) {
            invalidateOptionsMenu();
        }
        super.onSharedPreferenceChanged(prefs, key);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skips registration when finishing; onStop skips unregistering under the same condition,
        // so the pair stays balanced.
        if (finishing) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter("com.cytaren.android.broadcast.CYTAREN_TASK_SUCCESS");
            ContextCompat.registerReceiver(this, taskReceiver, filter, 4);
        } catch (IncompatibleClassChangeError e) {
            // IncompatibleClassChangeError is also recorded in Crashlytics, while other runtime
            // exceptions are only logged.
            ExceptionLogger.logSwallowed(e, "MainActivity", "Error registering receivers for cytaren service");
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (RuntimeException e) {
            ExceptionLogger.logSwallowed(e, "MainActivity", "Error registering receivers for cytaren service");
        }
    }

    @Override
    protected void onStop() {
        if (finishing) {
            super.onStop();
            return;
        }
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example after registration failed in onStart; that is logged and
            // super.onStop still runs.
            unregisterReceiver(taskReceiver);
        } catch (Exception e) {
            ExceptionLogger.logSwallowed(e, "MainActivity", "Error unregistering receivers for cytaren service");
        }
        super.onStop();
    }

    @Override
    public void onReset() {
        wrapperView.setVisibility(View.GONE);
        toolbarSearchView.setVisibility(View.VISIBLE);
        notifyFragmentVisibility();
    }

    @Override
    public AudioPlayerContract getSettings() {
        return audioPlayerView;
    }

    @Override
    protected void applyThemeVariant() {
        super.applyThemeVariant();
        sortFilterBar.setTheme(themeSettings);
        rootLayout.setBackgroundColor(themeSettings.getBackgroundColor());
        audioPlayerView.refreshTheme();
        progressTrackerBar.applyTheme(themeSettings);
    }
}
