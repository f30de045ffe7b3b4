/*
 * Binds a bottom sheet under a CoordinatorLayout root whose content is a tab strip and a pager.
 * bind finds the four required children by ID and fails on the first one missing. Once bound, the
 * fields give callers the TabLayout and ViewPager2 directly, without further lookups.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.tabs.TabLayout;
import com.cytaren.android.R;

public final class TabbedSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final ConstraintLayout standardBottomSheet;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private TabbedSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull ConstraintLayout standardBottomSheet, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.dragHandle = dragHandle;
    this.standardBottomSheet = standardBottomSheet;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabbedSheetBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still holding the ID being searched for, so the exception
    // after the block names that view.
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

      // The field names tabLayout and viewPager do not follow their IDs. The views come from
      // style_tablayout and style_viewpager, which are the IDs a layout must declare for bind to
      // succeed.
      id = R.id.style_tablayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.style_viewpager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after all four children have been found.
      return new TabbedSheetBinding((CoordinatorLayout) rootView, dragHandle, standardBottomSheet,
          tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
