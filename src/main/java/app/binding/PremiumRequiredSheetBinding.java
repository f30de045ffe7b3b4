/*
 * Binds an already inflated bottom-sheet tree, rooted in a CoordinatorLayout, to typed fields.
 * bind finds seven required children by ID and stops at the first one that is absent; otherwise it
 * builds the binding through the private constructor. Callers then reach the buttons and texts as
 * fields, and getRoot returns the same root view that was passed to bind.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.cytaren.android.R;

/**
 * There is no inflate method here, so the layout must be inflated elsewhere before bind is called
 * on its root.
 */
public final class PremiumRequiredSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton dismissButton;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final ShapeableImageView iconImage;

  @NonNull
  public final TextView premiumExplanationText;

  @NonNull
  public final TextView premiumRequiredText;

  @NonNull
  public final ConstraintLayout standardBottomSheet;

  @NonNull
  public final MaterialButton subscriptionButton;

  /**
   * Only bind calls this constructor, and only after every argument has been found non-null.
   */
  private PremiumRequiredSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton dismissButton, @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull ShapeableImageView iconImage, @NonNull TextView premiumExplanationText,
      @NonNull TextView premiumRequiredText, @NonNull ConstraintLayout standardBottomSheet,
      @NonNull MaterialButton subscriptionButton) {
    this.rootView = rootView;
    this.dismissButton = dismissButton;
    this.dragHandle = dragHandle;
    this.iconImage = iconImage;
    this.premiumExplanationText = premiumExplanationText;
    this.premiumRequiredText = premiumRequiredText;
    this.standardBottomSheet = standardBottomSheet;
    this.subscriptionButton = subscriptionButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumRequiredSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, which is how the error path after the block knows which
    // view was missing. For example, if dismiss_button is absent, the message names it and the
    // other six IDs are never searched.
    missingId: {
      id = R.id.dismiss_button;
      // Both buttons are typed as MaterialButton, so a plain Button under either ID would throw
      // ClassCastException on assignment.
      MaterialButton dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ShapeableImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.premium_explanation_text;
      TextView premiumExplanationText = ViewBindings.findChildViewById(rootView, id);
      if (premiumExplanationText == null) {
        break missingId;
      }

      id = R.id.premium_required_text;
      TextView premiumRequiredText = ViewBindings.findChildViewById(rootView, id);
      if (premiumRequiredText == null) {
        break missingId;
      }

      id = R.id.standard_bottom_sheet;
      ConstraintLayout standardBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (standardBottomSheet == null) {
        break missingId;
      }

      id = R.id.subscription_button;
      MaterialButton subscriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionButton == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only here, after all lookups have passed.
      return new PremiumRequiredSheetBinding((CoordinatorLayout) rootView, dismissButton,
          dragHandle, iconImage, premiumExplanationText, premiumRequiredText, standardBottomSheet,
          subscriptionButton);
    }
    // getResourceName converts the numeric ID into its full resource name, so the
    // NullPointerException text identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
