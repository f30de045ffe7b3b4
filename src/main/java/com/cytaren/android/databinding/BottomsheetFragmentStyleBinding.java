/*
 * Inflates bottomsheet_fragment_style and exposes its four child views as fields. Both inflate
 * overloads end in bind, which finds the views by ID in a fixed order, stops at the first absent
 * one and throws with that ID's resource name; the root must be a CoordinatorLayout for the final
 * cast.
 */
package com.cytaren.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cytaren.android.R;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for the reader style sheet (bottomsheet_fragment_style): drag handle, tab row and the pager
 * of style pages.
 */
public final class BottomsheetFragmentStyleBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout standardBottomSheet;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final TabLayout styleTablayout;

  @NonNull
  public final ViewPager2 styleViewpager;

  /**
   * Private, so a binding exists only after bind has found all four views.
   */
  private BottomsheetFragmentStyleBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout standardBottomSheet, @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull TabLayout styleTablayout, @NonNull ViewPager2 styleViewpager) {
    this.rootView = rootView;
    this.standardBottomSheet = standardBottomSheet;
    this.dragHandle = dragHandle;
    this.styleTablayout = styleTablayout;
    this.styleViewpager = styleViewpager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetFragmentStyleBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached; with no parent the inflater has no parent to build the root's
    // layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetFragmentStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's root rather than the parent;
    // attaching is done by hand, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bottomsheet_fragment_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetFragmentStyleBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing breaks out with its ID for the error below.
    int id;
    missingId: {
      // If both the tab row and the pager were missing, id would hold style_tablayout's ID at the
      // break, so only that one is named.
      id = R.id.standard_bottom_sheet;
      ConstraintLayout standardBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (standardBottomSheet == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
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

      return new BottomsheetFragmentStyleBinding((CoordinatorLayout) rootView, standardBottomSheet,
          dragHandle, styleTablayout, styleViewpager);
    }
    // getResourceName gives the package:type/entry form, so an absent drag handle yields a message
    // ending in id/drag_handle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
