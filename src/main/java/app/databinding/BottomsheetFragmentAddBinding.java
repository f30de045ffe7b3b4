/*
 * Wraps an inflated bottomsheet_fragment_add view tree in typed, non-null fields. Both inflate
 * overloads inflate the layout and end in bind, which looks up each required view below the root
 * and builds the binding only when every lookup succeeds. A missing view stops binding with a
 * NullPointerException that names it; no partial binding is ever returned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * Binding for the add sheet (bottomsheet_fragment_add): drag handle, back button, title and the
 * container that shows the add list, add link or add folder page.
 */
public final class BottomsheetFragmentAddBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the only field not found by ID: bind casts the view it was given into
   * it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout standardBottomSheet;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView title;

  @NonNull
  public final FragmentContainerView addFragmentContainer;

  /**
   * Private, so every instance comes from bind after all five lookups have succeeded.
   */
  private BottomsheetFragmentAddBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout standardBottomSheet, @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull ImageView back, @NonNull TextView title,
      @NonNull FragmentContainerView addFragmentContainer) {
    this.rootView = rootView;
    this.standardBottomSheet = standardBottomSheet;
    this.dragHandle = dragHandle;
    this.back = back;
    this.title = title;
    this.addFragmentContainer = addFragmentContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetFragmentAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetFragmentAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params, but attachment is left to the step below so
    // the root view, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.bottomsheet_fragment_add, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetFragmentAddBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing breaks out with its ID for the error below.
    int id;
    // Views are looked up in field order, so only the first missing one is reported: with
    // drag_handle absent, back and the later IDs are never searched.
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

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.add_fragment_container;
      FragmentContainerView addFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (addFragmentContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout, but only after
      // every child was found.
      return new BottomsheetFragmentAddBinding((CoordinatorLayout) rootView, standardBottomSheet,
          dragHandle, back, title, addFragmentContainer);
    }
    // getResourceName gives the full "package:id/name" form of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
