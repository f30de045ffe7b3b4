/*
 * Inflates bottomsheet_fragment_voices and hands out its drag handle, title and fragment container
 * as fields. inflate always goes through bind, which checks the four IDs in order,
 * standard_bottom_sheet first, and throws NullPointerException naming the first one not found;
 * only with all four present is the root cast to CoordinatorLayout and the binding built.
 */
package com.cytaren.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytaren.android.R;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

/**
 * Binding for the voices sheet (bottomsheet_fragment_voices): drag handle, title and the container
 * that holds the voices list fragment.
 */
public final class BottomsheetFragmentVoicesBinding implements ViewBinding {
  /**
   * Returned by getRoot; the other views are its descendants, found under it by ID.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout standardBottomSheet;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final TextView title;

  @NonNull
  public final FragmentContainerView addFragmentContainer;

  /**
   * Reached only from bind, so every field is non-null as annotated.
   */
  private BottomsheetFragmentVoicesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout standardBottomSheet, @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull TextView title, @NonNull FragmentContainerView addFragmentContainer) {
    this.rootView = rootView;
    this.standardBottomSheet = standardBottomSheet;
    this.dragHandle = dragHandle;
    this.title = title;
    this.addFragmentContainer = addFragmentContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetFragmentVoicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetFragmentVoicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root itself; the manual addView after
    // it needs parent non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bottomsheet_fragment_voices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetFragmentVoicesBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing breaks out with its ID for the error below.
    int id;
    missingId: {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The container is only found here; which fragment it holds is up to the code that uses this
      // binding.
      id = R.id.add_fragment_container;
      FragmentContainerView addFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (addFragmentContainer == null) {
        break missingId;
      }

      return new BottomsheetFragmentVoicesBinding((CoordinatorLayout) rootView, standardBottomSheet,
          dragHandle, title, addFragmentContainer);
    }
    // Runs only after a break, so id holds the ID of the lookup that failed, turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
