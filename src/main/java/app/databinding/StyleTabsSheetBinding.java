/*
 * Binds a bottom sheet that pairs a tab strip with a ViewPager2 inside a sheet container. The
 * caller inflates the layout and passes its root to bind. bind finds four children by ID in a
 * fixed order and throws naming the first one missing; otherwise it builds the binding. The tab
 * strip and pager are stored as separate fields and are not linked to each other here.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.tabs.TabLayout;
import com.cytaren.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StyleTabsSheetBinding implements ViewBinding {
  /**
   * The root passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final ConstraintLayout standardBottomSheet;

  @NonNull
  public final TabLayout styleTablayout;

  @NonNull
  public final ViewPager2 styleViewpager;

  /**
   * Private, so instances exist only once bind has found all four views.
   */
  private StyleTabsSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull ConstraintLayout standardBottomSheet, @NonNull TabLayout styleTablayout,
      @NonNull ViewPager2 styleViewpager) {
    this.rootView = rootView;
    this.dragHandle = dragHandle;
    this.standardBottomSheet = standardBottomSheet;
    this.styleTablayout = styleTablayout;
    this.styleViewpager = styleViewpager;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StyleTabsSheetBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // Checked as drag_handle, standard_bottom_sheet, style_tablayout, style_viewpager; if both tab
    // strip and pager are missing, style_tablayout is named.
    missingId: {
      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.standard_bottom_sheet;
      ConstraintLayout standardBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (standardBottomSheet == null) {
        break missingId;
      }

      id = R.id.style_tablayout;
      TabLayout styleTablayout = ViewBindings.findChildViewById(rootView, id);
      if (styleTablayout == null) {
        break missingId;
      }

      id = R.id.style_viewpager;
      ViewPager2 styleViewpager = ViewBindings.findChildViewById(rootView, id);
      if (styleViewpager == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here.
      return new StyleTabsSheetBinding((CoordinatorLayout) rootView, dragHandle,
          standardBottomSheet, styleTablayout, styleViewpager);
    }
    // id still holds the failed ID when control arrives here, since every other path returns
    // before this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
