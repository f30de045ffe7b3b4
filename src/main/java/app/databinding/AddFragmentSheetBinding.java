/*
 * Holds typed references to the views of a bottom sheet that hosts a fragment container, so
 * callers reach them without repeated lookups. There is no inflate method: the caller inflates the
 * layout elsewhere and passes its root to bind. bind finds four children by ID, stops at the first
 * one missing, and otherwise hands them to the private constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.cytaren.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AddFragmentSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FragmentContainerView addFragmentContainer;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final ConstraintLayout standardBottomSheet;

  @NonNull
  public final TextView title;

  private AddFragmentSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FragmentContainerView addFragmentContainer,
      @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull ConstraintLayout standardBottomSheet, @NonNull TextView title) {
    this.rootView = rootView;
    this.addFragmentContainer = addFragmentContainer;
    this.dragHandle = dragHandle;
    this.standardBottomSheet = standardBottomSheet;
    this.title = title;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddFragmentSheetBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // Lookups run in field-name order and stop at the first miss; if both drag_handle and title
    // are absent, the message names drag_handle because it is checked before title.
    missingId: {
      id = R.id.add_fragment_container;
      FragmentContainerView addFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (addFragmentContainer == null) {
        break missingId;
      }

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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout itself; any other root type throws
      // ClassCastException here even when all four children were found.
      return new AddFragmentSheetBinding((CoordinatorLayout) rootView, addFragmentContainer,
          dragHandle, standardBottomSheet, title);
    }
    // Only reached by a break, so id still holds the ID that failed, and getResourceName turns it
    // into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
