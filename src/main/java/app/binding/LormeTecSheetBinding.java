/*
 * Wraps an already inflated bottom-sheet tree whose root is a CoordinatorLayout. bind looks up six
 * required children by ID in a fixed order and hands them, with the cast root, to the private
 * constructor. There is no inflate method here, so callers inflate the layout themselves and pass
 * its root to bind.
 */
package app.binding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.imageview.ShapeableImageView;
import com.cytaren.android.R;
import com.cytaren.android.widget.LormeTecActionRowView;

/**
 * Fields are final and set once in bind, and getRoot returns the CoordinatorLayout that was bound.
 */
public final class LormeTecSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LormeTecActionRowView actionRowView;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final Space errorSpace;

  @NonNull
  public final ShapeableImageView iconImage;

  @NonNull
  public final TextView savedText;

  @NonNull
  public final ConstraintLayout standardBottomSheet;

  private LormeTecSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LormeTecActionRowView actionRowView,
      @NonNull BottomSheetDragHandleView dragHandle, @NonNull Space errorSpace,
      @NonNull ShapeableImageView iconImage, @NonNull TextView savedText,
      @NonNull ConstraintLayout standardBottomSheet) {
    this.rootView = rootView;
    this.actionRowView = actionRowView;
    this.dragHandle = dragHandle;
    this.errorSpace = errorSpace;
    this.iconImage = iconImage;
    this.savedText = savedText;
    this.standardBottomSheet = standardBottomSheet;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LormeTecSheetBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the return and lands on the error path, with id still set
    // to the ID that was not found. The first missing view in lookup order is the one reported.
    missingId: {
      id = R.id.action_row_view;
      // The action row is declared as LormeTecActionRowView, so a view of any other class under
      // this ID throws ClassCastException rather than reaching the missing-view path.
      LormeTecActionRowView actionRowView = ViewBindings.findChildViewById(rootView, id);
      if (actionRowView == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.error_space;
      Space errorSpace = ViewBindings.findChildViewById(rootView, id);
      if (errorSpace == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ShapeableImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.saved_text;
      TextView savedText = ViewBindings.findChildViewById(rootView, id);
      if (savedText == null) {
        break missingId;
      }

      id = R.id.standard_bottom_sheet;
      ConstraintLayout standardBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (standardBottomSheet == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout happens only after all six lookups. A root of another type
      // therefore fails with ClassCastException only when every child is present.
      return new LormeTecSheetBinding((CoordinatorLayout) rootView, actionRowView,
          dragHandle, errorSpace, iconImage, savedText, standardBottomSheet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
