/*
 * Holds typed references to a small bottom sheet layout rooted at a CoordinatorLayout, made up of
 * a drag handle, a RecyclerView and an inner ConstraintLayout. The static bind method resolves
 * each of the three by id, throws naming the first missing one, and otherwise builds the binding.
 * Callers inflate the layout themselves.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.cytaren.android.R;

public final class FontsSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final RecyclerView fontsRecyclerView;

  @NonNull
  public final ConstraintLayout standardBottomSheet;

  private FontsSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomSheetDragHandleView dragHandle, @NonNull RecyclerView fontsRecyclerView,
      @NonNull ConstraintLayout standardBottomSheet) {
    this.rootView = rootView;
    this.dragHandle = dragHandle;
    this.fontsRecyclerView = fontsRecyclerView;
    this.standardBottomSheet = standardBottomSheet;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Checks drag_handle, fonts_recycler_view and standard_bottom_sheet in that order; the first
   * null lookup ends the search.
   */
  @NonNull
  public static FontsSheetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named.
    int id;
    missingId: {
      // A null result here means no view with this id exists under rootView, and the break skips
      // the remaining lookups.
      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.fonts_recycler_view;
      RecyclerView fontsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fontsRecyclerView == null) {
        break missingId;
      }

      id = R.id.standard_bottom_sheet;
      ConstraintLayout standardBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (standardBottomSheet == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout or this cast throws ClassCastException.
      return new FontsSheetBinding((CoordinatorLayout) rootView, dragHandle, fontsRecyclerView,
          standardBottomSheet);
    }
    // Reached only by a break; id still holds the id that failed, which is turned into a
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
