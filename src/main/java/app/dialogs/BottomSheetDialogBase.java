/*
 * Base bottom-sheet dialog fragment that prepares its dialog in two stages. onCreateDialog
 * registers the fragment for preference changes, applies window settings and installs a show
 * listener. When the dialog shows, setup is posted to the main looper: it finds the sheet's
 * FrameLayout, sets its BottomSheetBehavior to open expanded, may stretch it to full height and
 * styles its background. Subclasses steer this by overriding isDraggable, isFullHeight,
 * getSoftInputMode and getOverrideHeight, and react to the dark-mode preference through
 * onDarkModeChanged. preferences and themes must be injected before onCreateDialog, since their
 * getters throw while unset.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.util.AppPreferences;
import app.support.AppResources;

import app.theme.ThemeSettings;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.cytaren.android.util.SupernoteDevice;

public abstract class BottomSheetDialogBase extends HiltBottomSheetFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Sheet container found during setup; stays null until then, and while it is null
     * applyBackground styles a drawable but sets it on no view.
     */
    private FrameLayout contentLayout;
    protected BottomSheetBehavior bottomSheetBehavior;
    public AppPreferences preferences;
    protected FragmentManager fragmentManager;
    public ThemeSettings themes;
    /**
     * Default for isDraggable, copied into the behavior each time the sheet is set up.
     */
    private boolean draggable = true;
    /**
     * Default for isFullHeight; when true, setup resizes the sheet through setupFullHeight.
     */
    private boolean fullHeightEnabled = false;
    /**
     * Null means the default theme id is used; otherwise getTheme and applyBackground pass this
     * value where the default theme id would go.
     */
    private Integer overrideHeight = null;
    /**
     * Default returned by getSoftInputMode and passed unchanged to Window.setSoftInputMode.
     */
    private int softInputMode = 16;

    public BottomSheetDialogBase(int i) {
        super(i);
    }

    /**
     * Replaces any show listener set earlier on this dialog, so sheet setup starts only once the
     * dialog is showing.
     */
    private void setupShowListener(final Dialog dialog) {
        final BottomSheetDialogBase bottomSheetDialogBase = this;
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override // android.content.DialogInterface.OnShowListener
            public final void onShow(DialogInterface dialogInterface) {
                BottomSheetDialogBase.postSetup(bottomSheetDialogBase, dialog, dialogInterface);
            }
        });
    }

    /**
     * Skipped entirely when the dialog has no window. Animations are turned off (style -1) only
     * when AppResources reports them disabled, while the soft input mode is applied every time, so
     * overriding getSoftInputMode is how a subclass changes it.
     */
    private void applyWindowSettings(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            if (AppResources.areAnimationsDisabled()) {
                window.setWindowAnimations(-1);
            }
            window.setSoftInputMode(getSoftInputMode());
        }
    }

    /**
     * Defers setupBottomSheet to a later pass of the main looper, so it runs after the show
     * callback has returned rather than inside it.
     */
    private static void postSetup(final BottomSheetDialogBase bottomSheetDialogBase, final Dialog dialog, DialogInterface dialogInterface) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                BottomSheetDialogBase.setupBottomSheet(bottomSheetDialogBase, dialog);
            }
        });
    }

    // Stretches the sheet to the screen height minus the given offset and the system bar inset.
    private void setupFullHeight(FrameLayout frameLayout, int i) {
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        Integer barInset = null;
        if (layoutParams != null) {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity == null) {
                return;
            }
            // A missing activity or an unknown screen size leaves the sheet's height untouched.
            Size size = com.cytaren.android.util.screen.ScreenMetrics.getScreenSize(fragmentActivity);
            if (size == null) {
                return;
            }
            Activity activity = getActivity();
            // Each missing link from activity to window, decor view and insets falls back to an
            // inset of 0, so the sheet then gets the screen height minus i.
            int insetHeight;
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(decorView);
                        if (windowInsets != null) {
                            androidx.core.graphics.Insets systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                            if (systemBarInsets != null) {
                                barInset = systemBarInsets.top;
                            }
                        }
                        if (barInset != null) {
                            insetHeight = barInset;
                        } else {
                            insetHeight = 0;
                        }
                    } else {
                        insetHeight = 0;
                    }
                } else {
                    insetHeight = 0;
                }
            } else {
                insetHeight = 0;
            }
            // Example: a 2000 px tall screen, i of 0 and a 60 px top system-bar inset give a
            // height of 1940.
            layoutParams.height = size.getHeight() - i - insetHeight;
        } else {
            layoutParams = null;
        }
        frameLayout.setLayoutParams(layoutParams);
    }

    /**
     * Does nothing unless the dialog is a BottomSheetDialog holding a FrameLayout under design_bottom_sheet.
     */
    private static void setupBottomSheet(BottomSheetDialogBase bottomSheetDialogBase, Dialog dialog) {
        BottomSheetDialog bottomSheetDialog;
        if (dialog instanceof BottomSheetDialog) {
            bottomSheetDialog = (BottomSheetDialog) dialog;
        } else {
            bottomSheetDialog = null;
        }
        View view = bottomSheetDialog != null ? bottomSheetDialog.findViewById(com.cytaren.android.R.id.design_bottom_sheet) : null;
        FrameLayout frameLayout = view instanceof FrameLayout ? (FrameLayout) view : null;
        if (frameLayout == null) {
            return;
        }
        // Kept so that applyBackground, called at the end of this setup, knows which view to
        // style.
        bottomSheetDialogBase.contentLayout = frameLayout;
        BottomSheetBehavior behavior = BottomSheetBehavior.from(frameLayout);
        // With collapsed skipped, hiding the sheet after it has been expanded goes straight to
        // hidden instead of stopping at the collapsed state.
        behavior.setSkipCollapsed(true);
        behavior.setDraggable(bottomSheetDialogBase.isDraggable());
        // The offset is 0, so the sheet gets the full screen height less the top system-bar inset.
        if (bottomSheetDialogBase.isFullHeight()) {
            bottomSheetDialogBase.setupFullHeight(frameLayout, 0);
        }
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(behavior, "apply(...)");
        bottomSheetDialogBase.setBottomSheetBehavior(behavior);
        // Runs last because it needs the contentLayout stored above.
        bottomSheetDialogBase.applyBackground();
    }

    /**
     * Set only during sheet setup. Before the dialog has shown, kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException is called with the
     * property name instead.
     */
    protected final BottomSheetBehavior getBottomSheetBehavior() {
        BottomSheetBehavior bottomSheetBehavior = this.bottomSheetBehavior;
        if (bottomSheetBehavior != null) {
            return bottomSheetBehavior;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("bottomSheetBehaviour");
        return null;
    }

    /**
     * Filled in by injection. If unset, kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException is called with the property name; getThemes and
     * getSupportFragmentManager follow the same rule.
     */
    public final AppPreferences getPreferences() {
        AppPreferences appPreferences = this.preferences;
        if (appPreferences != null) {
            return appPreferences;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("preferences");
        return null;
    }

    /**
     * Read once per onCreateDialog, so an override takes effect for the next dialog created.
     */
    protected int getSoftInputMode() {
        return this.softInputMode;
    }

    protected final FragmentManager getSupportFragmentManager() {
        FragmentManager fragmentManager = this.fragmentManager;
        if (fragmentManager != null) {
            return fragmentManager;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("supportFragmentManager");
        return null;
    }

    public final ThemeSettings getThemes() {
        ThemeSettings themeSettings = this.themes;
        if (themeSettings != null) {
            return themeSettings;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("themes");
        return null;
    }

    protected boolean isDraggable() {
        return this.draggable;
    }

    protected boolean isFullHeight() {
        return this.fullHeightEnabled;
    }

    @Override
    public int getTheme() {
        // Example: an override of 3 yields getThemeVariant(3); with no override the variant of
        // getDefaultThemeId is returned.
        Integer num = getOverrideHeight();
        if (num != null) {
            return getThemes().getThemeVariant(num.intValue());
        }
        return getThemes().getThemeVariant(getThemes().getDefaultThemeId());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dialog, "onCreateDialog(...)");
        // Registered on every dialog creation and removed only in onDestroy; preferences must
        // already be injected here or getPreferences throws.
        getPreferences().registerChangeListener(this);
        // Window settings are applied before the show listener is set, so they are in place when
        // the dialog first appears.
        applyWindowSettings(dialog);
        setupShowListener(dialog);
        return dialog;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateDialog, so the fragment stops getting preference
        // callbacks once it is destroyed.
        getPreferences().unregisterChangeListener(this);
        super.onDestroy();
    }

    protected final void setBottomSheetBehavior(BottomSheetBehavior bottomSheetBehavior) {
        // The Kotlin parameter check throws on null, so this setter never stores null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bottomSheetBehavior, "<set-?>");
        this.bottomSheetBehavior = bottomSheetBehavior;
    }

    protected final void setFragmentManager(FragmentManager fragmentManager) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragmentManager, "<set-?>");
        this.fragmentManager = fragmentManager;
    }

    public void setSupportFragmentManager(FragmentManager supportFragmentManager) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(supportFragmentManager, "supportFragmentManager");
        setFragmentManager(supportFragmentManager);
    }

    protected Integer getOverrideHeight() {
        return this.overrideHeight;
    }

    protected final void applyBackground() {
        // All styling happens only where isSupernoteDevice is true; elsewhere the sheet's
        // background is left as it is.
        if (SupernoteDevice.isSupernoteDevice()) {
            // mutate gives this sheet its own drawable state, so the stroke and color set below
            // don't change other users of the same resource.
            Drawable drawable = AppResources.getDrawable$default(com.cytaren.android.R.drawable.bottomsheet_background_shape_eink, null, 2, null).mutate();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(drawable, "mutate(...)");
            // A shape that isn't a GradientDrawable is still set as the background below, just
            // without the stroke and fill.
            GradientDrawable gradientDrawable = drawable instanceof GradientDrawable ? (GradientDrawable) drawable : null;
            if (gradientDrawable != null) {
                int dimensionPixelSize = getResources().getDimensionPixelSize(com.cytaren.android.R.dimen.bottomsheet_stroke_eink);
                Number strokeOverride = getOverrideHeight();
                // Stroke width comes from the e-ink dimension; its color is the tint color for the
                // override id, or else the cab border color.
                gradientDrawable.setStroke(dimensionPixelSize, strokeOverride != null ? getThemes().getTintColor(strokeOverride.intValue()) : getThemes().getCabBorderColor());
                Number fillOverride = getOverrideHeight();
                // Fill is the status-bar color for the override id, or else for the default theme
                // id.
                gradientDrawable.setColor(fillOverride != null ? Integer.valueOf(getThemes().getStatusBarColor(fillOverride.intValue())).intValue() : getThemes().getStatusBarColor(getThemes().getDefaultThemeId()));
            }
            View view = this.contentLayout;
            if (view != null) {
                view.setBackground(drawable);
            }
        }
    }

    /**
     * Empty hook for subclasses, called when the background_dark_mode preference changes.
     */
    public void onDarkModeChanged() {
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        try {
            // Every other key is ignored; areEqual also accepts a null key, which simply doesn't
            // match.
            if (kotlin.jvm.internal.Intrinsics.areEqual("background_dark_mode", key)) {
                onDarkModeChanged();
            }
        } catch (Exception ignored) {
            // Failures while reacting to a preference change are ignored.
        }
    }
}
