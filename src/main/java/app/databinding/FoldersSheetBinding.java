/*
 * Holds typed references to the views of a bottom sheet layout rooted at a CoordinatorLayout that
 * shows a list, an empty-state text, a title with a divider and a drag handle. The static bind
 * method resolves six required children by id in order and throws on the first one that is
 * missing. Otherwise it builds the binding through the private constructor. No inflate method
 * exists, so the caller supplies an already inflated root.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.divider.MaterialDivider;
import com.cytaren.android.R;

public final class FoldersSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  /**
   * Bound like the other fields; bind never shows or hides it, so any visibility change is left to
   * the caller.
   */
  @NonNull
  public final TextView empty;

  @NonNull
  public final RecyclerView foldersList;

  @NonNull
  public final LinearLayout standardBottomSheet;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialDivider titleDivider;

  private FoldersSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomSheetDragHandleView dragHandle, @NonNull TextView empty,
      @NonNull RecyclerView foldersList, @NonNull LinearLayout standardBottomSheet,
      @NonNull TextView title, @NonNull MaterialDivider titleDivider) {
    this.rootView = rootView;
    this.dragHandle = dragHandle;
    this.empty = empty;
    this.foldersList = foldersList;
    this.standardBottomSheet = standardBottomSheet;
    this.title = title;
    this.titleDivider = titleDivider;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a binding only when all six ids resolve under rootView; the order of the checks
   * decides which id is named if several are missing.
   */
  @NonNull
  public static FoldersSheetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named.
    int id;
    // Any break leaves this block and reaches the error code below; a full pass returns from
    // inside.
    missingId: {
      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      // Example: if drag_handle and empty exist but folders_list does not, the break runs with id
      // set to R.id.folders_list, and that name appears in the message.
      id = R.id.folders_list;
      RecyclerView foldersList = ViewBindings.findChildViewById(rootView, id);
      if (foldersList == null) {
        break missingId;
      }

      id = R.id.standard_bottom_sheet;
      LinearLayout standardBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (standardBottomSheet == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_divider;
      MaterialDivider titleDivider = ViewBindings.findChildViewById(rootView, id);
      if (titleDivider == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout.
      return new FoldersSheetBinding((CoordinatorLayout) rootView, dragHandle, empty, foldersList,
          standardBottomSheet, title, titleDivider);
    }
    // getResourceName turns the failing id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
