/*
 * Binds the views of a bottom-sheet screen whose root is a CoordinatorLayout: the sheet
 * ConstraintLayout, its drag handle, a title text and a FragmentContainerView. No inflate method
 * exists here, so the layout is inflated elsewhere and handed to bind, the only way to build an
 * instance. The binding holds references only and does not add fragments to the container.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.cytaren.android.R;

public final class BottomSheetBinding implements ViewBinding {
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

  private BottomSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FragmentContainerView addFragmentContainer,
      @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull ConstraintLayout standardBottomSheet, @NonNull TextView title) {
    this.rootView = rootView;
    this.addFragmentContainer = addFragmentContainer;
    this.dragHandle = dragHandle;
    this.standardBottomSheet = standardBottomSheet;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // Lookups run in the order add_fragment_container, drag_handle, standard_bottom_sheet, title;
    // if the first two are both missing, the message names add_fragment_container only.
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

      // The root must be the CoordinatorLayout itself, not the sheet inside it; passing
      // standardBottomSheet as the root would fail this cast.
      return new BottomSheetBinding((CoordinatorLayout) rootView, addFragmentContainer, dragHandle,
          standardBottomSheet, title);
    }
    // Turns the numeric id into a readable resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
