/*
 * Sets up bottom-sheet dialogs from overridable settings and keeps them tied to theme and
 * preference changes. onCreateDialog builds the dialog, registers the fragment with the injected
 * PreferenceStore, applies window settings and installs a show listener. On each show,
 * setupBottomSheet finds the design_bottom_sheet FrameLayout, configures a BottomSheetBehavior
 * from the protected getters, stores both, and restyles the background. The preferences and themes
 * fields must be injected before onCreateDialog or getTheme runs, since their getters throw while
 * null. The listener registered in onCreateDialog is removed in onDestroy.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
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

import com.cytaren.android.util.SupernoteDevice;
import app.support.AppResources;
import app.support.PreferenceStore;
import app.theme2.ThemeResources;

import androidx.core.graphics.Insets;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cytaren.android.util.screen.ScreenMetrics;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseBottomSheetFragment extends HiltBottomSheetFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
  /**
   * Defaults returned by the protected getters below. These fields are private final, so
   * subclasses change a setting by overriding its getter.
   */
  private final boolean fitToContents = true;
  private final boolean hideable = true;
  private final boolean fullHeight = false;
  private final boolean draggable = true;
  private final float halfExpandedRatio = 0.5F;
  private final int initialState = BottomSheetBehavior.STATE_EXPANDED;
  /**
   * A null ratio means setupBottomSheet leaves the peek height untouched.
   */
  private final Float heightRatio = null;

  /**
   * Written from outside by BottomSheetInjections and read through getPreferences and getThemes,
   * which throw while the field is still null.
   */
  public PreferenceStore preferences;
  public ThemeResources themes;

  /**
   * When true, the show listener posts setupBottomSheet to the main looper instead of running it
   * inside the callback.
   */
  private final boolean postShow = true;
  private final Integer themeOverride = null;
  /**
   * Passed unchanged to Window.setSoftInputMode by configureWindow.
   */
  private final int softInputMode = 16;
  /**
   * Stays null until setupBottomSheet runs on show, and getBottomSheetBehavior throws before then.
   */
  protected BottomSheetBehavior behavior;
  /**
   * Sheet container captured on show. It stays null until then, and also when the dialog has no
   * FrameLayout under design_bottom_sheet.
   */
  private FrameLayout layout;

  public BaseBottomSheetFragment(int layoutId) {
    super(layoutId);
  }

  protected Dialog createBaseDialog(Bundle bundle) {
    // The null check throws if the superclass returns null, so onCreateDialog always works with a
    // real dialog.
    Dialog dialog = super.onCreateDialog(bundle);
    Intrinsics.checkNotNullExpressionValue(dialog, "onCreateDialog(...)");
    
    return dialog;
  }

  private void setupOnShowListener(Dialog dialog) {
    // The listener fires on every show of the dialog, so setupBottomSheet runs again and reapplies
    // every setting each time.
    dialog.setOnShowListener((di) -> { 
      if (shouldPostShow()) {
        // The posted message runs on a later main-thread turn, after the current show callback has
        // returned.
        new Handler(Looper.getMainLooper()).post(() -> setupBottomSheet(dialog));
      } else {
        setupBottomSheet(dialog);
      }
    });
  }

  private void setupBottomSheet(Dialog dialog) {
    // A dialog that is not a BottomSheetDialog, or that has no FrameLayout under
    // design_bottom_sheet, ends setup at the null check below and stores no behavior or layout.
    BottomSheetDialog dialog2 = dialog instanceof BottomSheetDialog ? (BottomSheetDialog) dialog : null;
    View view = (dialog2 != null ? dialog2.findViewById(com.cytaren.android.R.id.design_bottom_sheet) : null);
    FrameLayout layout = view instanceof FrameLayout ? (FrameLayout) view : null;

    if (layout == null) return;

    this.layout = layout;
    BottomSheetBehavior behavior = BottomSheetBehavior.from(layout);
    behavior.setShouldRemoveExpandedCorners(false);
    behavior.setSkipCollapsed(isHideable());
    behavior.setDraggable(isDraggable());
    behavior.setFitToContents(isFitToContents());
    behavior.setHalfExpandedRatio(getHalfExpandedRatio());
                
    // With offset 0, setupFullHeight sets the sheet's height to the screen height minus the top
    // system-bar inset.
    if (isFullHeight()) {
      setupFullHeight(layout, 0);
    }

    // Example: a 2000 px screen with ratio 0.6 passes 1200 to setPeekHeight, with any fraction truncated.
    // This is skipped when there is no activity or no screen size.
    Number heightRatio = getHeightRatio();
    if (heightRatio != null) {
      float ratio = heightRatio.floatValue();
      FragmentActivity activity = getActivity();
      if (activity != null) {
        Size size = ScreenMetrics.getScreenSize(activity);
        if (size != null) {
          behavior.setPeekHeight((int) (size.getHeight() * ratio), false);
        }
      }
    }
                
    behavior.setState(getInitialState());
    Intrinsics.checkNotNullExpressionValue(behavior, "apply(...)");
    this.setBottomSheetBehavior(behavior);
    // Clipping to the outline keeps child views inside the sheet's background shape.
    layout.setClipToOutline(true);
    // This call must come after this.layout is assigned above, because applyEinkBackground sets
    // the background on that field.
    this.applyEinkBackground();
  }

  private void configureWindow(Dialog dialog) {
    Window window = dialog.getWindow();
    if (window != null) {
      // Window animations change only when AppResources reports animations disabled. Otherwise the
      // window keeps the animations it already has.
      if (AppResources.areAnimationsDisabled()) {
        window.setWindowAnimations(-1);
      }
      window.setSoftInputMode(getSoftInputMode());
    }
  }

  /**
   * Sizes the sheet to the screen height minus offset minus the top system-bar inset. For example,
   * a 2000 px screen, offset 0 and a 60 px inset give 1940. It returns before setLayoutParams when
   * there is no activity or screen size.
   */
  private void setupFullHeight(FrameLayout layout, int offset) {
    ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
    if (layoutParams != null) {
      FragmentActivity activity = getActivity();
      if (activity == null)
        return;
      Size size = ScreenMetrics.getScreenSize(activity);
      if (size == null)
        return;

      // Holds insets.top of the system bars. It stays 0 when there is no window, decor view or
      // root insets.
      int navBarHeight = 0;
      Activity hostActivity = getActivity();
      if (hostActivity != null) {
        Window window = hostActivity.getWindow();
        if (window != null) {
          View decorView = window.getDecorView();
          if (decorView != null) {
            WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(decorView);
            if (windowInsets != null) {
              Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
              if (insets != null)
                navBarHeight = insets.top;
            }
          }
        }
      }

      layoutParams.height = (size.getHeight() - offset) - navBarHeight;
    }
    layout.setLayoutParams(layoutParams);
  }

  /**
   * These overridable hooks are read by setupBottomSheet, configureWindow, getTheme and
   * applyEinkBackground. Each base version returns its private final default.
   */
  protected boolean isFitToContents() {
    return this.fitToContents;
  }

  protected boolean isHideable() {
    return this.hideable;
  }

  protected boolean isFullHeight() {
    return this.fullHeight;
  }

  protected boolean isDraggable() {
    return this.draggable;
  }

  protected float getHalfExpandedRatio() {
    return this.halfExpandedRatio;
  }

  protected int getInitialState() {
    return this.initialState;
  }

  protected Float getHeightRatio() {
    return this.heightRatio;
  }

  protected int getSoftInputMode() {
    return this.softInputMode;
  }

  protected boolean shouldPostShow() {
    return this.postShow;
  }

  protected Integer getThemeOverride() {
    return this.themeOverride;
  }

  /**
   * Tag that showSafely uses both to add the sheet and to look for an existing one.
   */
  protected abstract String getDialogTag();

  /**
   * The dialog's theme is ThemeResources.getShadowColor, keyed by getThemeOverride() when it is
   * non-null and by the selected theme id otherwise.
   */
  @Override
  public int getTheme() {
    Number themeOverride = this.getThemeOverride();

    if (themeOverride != null) {
      int overrideValue = themeOverride.intValue();
      
      return this.getThemes()
        .getShadowColor(overrideValue);
    }
    else {
      return this.getThemes().getShadowColor(this.getThemes().getSelectedThemeId());
    }
  }

  /**
   * Registers this fragment as a preference listener each time a dialog is created, and onDestroy
   * removes it. getPreferences throws here if the store has not been injected.
   */
  @Override
  public Dialog onCreateDialog(Bundle bundle) {
    Dialog dialog = this.createBaseDialog(bundle);
    this.getPreferences()
      .registerListener(this);
    this.configureWindow(dialog);
    this.setupOnShowListener(dialog);

    return dialog;
  }

  /**
   * Unregisters the listener added in onCreateDialog before the superclass tears down.
   */
  @Override
  public void onDestroy() {
    this.getPreferences()
      .unregisterListener(this);
    super.onDestroy();
  }

  public final ThemeResources getThemes() {
    // Must be injected before first use; the null return is reached only after Intrinsics.throwUninitializedPropertyAccessException("themes").
    ThemeResources themes = this.themes;
    if (themes != null) {
        return themes;
    }

    Intrinsics.throwUninitializedPropertyAccessException("themes");
    return null;
  }

  /**
   * The injected themes under the name the folder-edit and paywall-browser sheets read them by.
   */
  public final ThemeResources getAppTheme() {
    return getThemes();
  }

  /**
   * The same themes, as the move-to-folder sheet asks for them.
   */
  public final ThemeResources currentTheme() {
    return getThemes();
  }

  /**
   * Throws the uninitialized-property exception while preferences is null, so the return null
   * after it is never reached.
   */
  public final PreferenceStore getPreferences() {
    PreferenceStore preferences = this.preferences;
    if (preferences != null) {
      return preferences;
    }

    Intrinsics.throwUninitializedPropertyAccessException("preferences");
    return null;
  }

  /**
   * Throws until setupBottomSheet has stored a behavior, so callers must run after the dialog has
   * been shown.
   */
  protected final BottomSheetBehavior getBottomSheetBehavior() {
    BottomSheetBehavior behavior = this.behavior;
    if (behavior != null) {
        return behavior;
    }

    Intrinsics.throwUninitializedPropertyAccessException("bottomSheetBehaviour");
    return null;
  }

  protected final void setBottomSheetBehavior(BottomSheetBehavior bottomSheetBehavior) {
    // A null argument throws here, so the field is never reset to null through this setter.
    Intrinsics.checkNotNullParameter(bottomSheetBehavior, "<set-?>");
    this.behavior = bottomSheetBehavior;
  }

  /**
   * Called from onSharedPreferenceChanged when the background_dark_mode key changes. Subclasses
   * override it to react.
   */
  public void onDarkModeChanged() {
    // noop
  }

  /**
   * Returns null before the first show, or when setup found no FrameLayout.
   */
  protected final FrameLayout getBottomSheetLayout() {
    return this.layout;
  }

  public void showSafely(FragmentManager manager) {
    Intrinsics.checkNotNullParameter(manager, "manager");
    // Nothing is shown while manager.isStateSaved() is true, and a fragment already found under
    // getDialogTag() stops a second copy.
    if (!manager.isStateSaved()) {
      // Running pending transactions first lets findFragmentByTag see a sheet whose show
      // transaction is still queued.
      manager.executePendingTransactions();

      if (manager.findFragmentByTag(this.getDialogTag()) == null) {
        super.show(manager, this.getDialogTag());
      }
    }
  }

  /**
   * Runs only when the device check returns true. It mutates the drawable so the stroke and fill
   * don't alter other users of the resource. The stroke uses the adaptive color and the fill uses
   * the mapped color, each from getThemeOverride() when set, else from the current or selected
   * theme.
   */
  protected final void applyEinkBackground() {
    if (SupernoteDevice.isSupernoteDevice()) {
      Drawable drawable = AppResources.getDrawable$default(com.cytaren.android.R.drawable.bottomsheet_background_shape_eink, null, 2, null).mutate();
      
      Intrinsics.checkNotNullExpressionValue(drawable, "mutate(...)");
      
      GradientDrawable shape = drawable instanceof GradientDrawable ? (GradientDrawable) drawable : null;
      if (shape != null) {
        int strokeWidth = getResources().getDimensionPixelSize(com.cytaren.android.R.dimen.bottomsheet_stroke_eink);
        Number themeOverride = this.getThemeOverride();
         
        int strokeColor = themeOverride != null ? this.getThemes().getAdaptiveColor(themeOverride.intValue()) : this.getThemes().getAdaptiveColorCurrent();
        shape.setStroke(strokeWidth, strokeColor);
         
        themeOverride = this.getThemeOverride();
        int fillColor = themeOverride != null ? this.getThemes().getMappedColor(themeOverride.intValue()) : this.getThemes().getMappedColor(this.getThemes().getSelectedThemeId());
        
        shape.setColor(fillColor);
      }

      // If setup never stored a layout, the styled drawable is built but not applied anywhere.
      FrameLayout bottomSheet = this.layout;
      if (bottomSheet != null) {
        bottomSheet.setBackground(drawable);
      }
    }

  }

  /**
   * Only the background_dark_mode key triggers onDarkModeChanged, and any exception it throws is
   * caught and dropped.
   */
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
     try {
      if (Intrinsics.areEqual("background_dark_mode", key)) {
         this.onDarkModeChanged();
        }
     } catch (Exception e) {
     }
  }
}
