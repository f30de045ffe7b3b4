/*
 * Binds the views of a bottom sheet that shows an icon, saved text, an action row and a spacer.
 * Callers inflate the layout themselves and hand its root to bind. bind looks up six children by
 * ID in a fixed order, throws at the first miss, and otherwise builds an instance holding them
 * with the root. After that, getRoot and the public fields are all it offers.
 */
package app.databinding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.imageview.ShapeableImageView;
import com.cytaren.android.R;
import com.cytaren.android.widget.LormeTecActionRowView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LormeTecSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as the app's own LormeTecActionRowView, so the view under action_row_view must be of
   * that class.
   */
  @NonNull
  public final LormeTecActionRowView actionRowView;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  /**
   * A Space view, bound like the others and just as required; bind throws if error_space is
   * absent.
   */
  @NonNull
  public final Space errorSpace;

  @NonNull
  public final ShapeableImageView iconImage;

  @NonNull
  public final TextView savedText;

  @NonNull
  public final ConstraintLayout standardBottomSheet;

  /**
   * Private, so only bind creates instances, and only once all six views exist.
   */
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

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LormeTecSheetBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // Checked in the order action_row_view, drag_handle, error_space, icon_image, saved_text,
    // standard_bottom_sheet; with icon_image and saved_text both missing, icon_image is reported.
    missingId: {
      id = R.id.action_row_view;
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

      // The root must be a CoordinatorLayout; another root type throws ClassCastException at this
      // cast.
      return new LormeTecSheetBinding((CoordinatorLayout) rootView, actionRowView, dragHandle,
          errorSpace, iconImage, savedText, standardBottomSheet);
    }
    // id still holds the last ID tried, the one that was missing, when control reaches this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
