/*
 * Binds the views of a bottom sheet telling the user that premium is required, with an icon, two
 * texts and two buttons. The caller inflates the layout and passes its root to bind. bind finds
 * seven children by ID in a fixed order; the first one missing ends the search and is named in a
 * NullPointerException. Otherwise the views go to the private constructor, and the instance only
 * returns them and the root.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.cytaren.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PremiumSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Both buttons share the MaterialButton type, so only their IDs, dismiss_button and
   * subscription_button, tell them apart.
   */
  @NonNull
  public final MaterialButton dismissButton;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final ShapeableImageView iconImage;

  /**
   * Both texts are plain TextViews and are told apart only by their IDs.
   */
  @NonNull
  public final TextView premiumExplanationText;

  @NonNull
  public final TextView premiumRequiredText;

  @NonNull
  public final ConstraintLayout standardBottomSheet;

  @NonNull
  public final MaterialButton subscriptionButton;

  /**
   * Private; every instance comes from bind with all seven views already found.
   */
  private PremiumSheetBinding(@NonNull CoordinatorLayout rootView,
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

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumSheetBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // Lookups go dismiss_button, drag_handle, icon_image, premium_explanation_text,
    // premium_required_text, standard_bottom_sheet, subscription_button; if only the two buttons
    // are missing, dismiss_button is reported because it comes first.
    missingId: {
      id = R.id.dismiss_button;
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

      // The root must be a CoordinatorLayout; the cast throws ClassCastException otherwise, after
      // all seven lookups have passed.
      return new PremiumSheetBinding((CoordinatorLayout) rootView, dismissButton, dragHandle,
          iconImage, premiumExplanationText, premiumRequiredText, standardBottomSheet,
          subscriptionButton);
    }
    // Only a break reaches here, so id holds the ID that failed, and getResourceName gives its
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
