/*
 * Binds one style setting row: a name, a button in a frame, increase and decrease buttons in their
 * own layout, and a guideline, all under a ConstraintLayout root. inflate builds the row layout,
 * optionally attaches it, and hands it to bind. bind looks up seven children in a fixed order and
 * either builds the binding or throws naming the first missing ID. The instance offers nothing
 * beyond the views and getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.cytaren.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StyleItemRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout buttonLayout;

  @NonNull
  public final MaterialButton buttonText;

  /**
   * Written with the full class name, but it is the same MaterialButton type as the imported one
   * on the other fields.
   */
  @NonNull
  public final com.google.android.material.button.MaterialButton decreaseButton;

  @NonNull
  public final MaterialButton increaseButton;

  @NonNull
  public final ConstraintLayout increaseDecreaseLayout;

  /**
   * Bound from R.id.middle_guidline, not from an ID spelled like this field, so a layout must use
   * that ID for bind to succeed.
   */
  @NonNull
  public final Guideline middleGuideline;

  @NonNull
  public final TextView styleName;

  /**
   * Private; bind calls it only after all seven lookups succeed.
   */
  private StyleItemRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout buttonLayout, @NonNull MaterialButton buttonText,
      @NonNull com.google.android.material.button.MaterialButton decreaseButton,
      @NonNull MaterialButton increaseButton,
      @NonNull ConstraintLayout increaseDecreaseLayout, @NonNull Guideline middleGuideline,
      @NonNull TextView styleName) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.buttonText = buttonText;
    this.decreaseButton = decreaseButton;
    this.increaseButton = increaseButton;
    this.increaseDecreaseLayout = increaseDecreaseLayout;
    this.middleGuideline = middleGuideline;
    this.styleName = styleName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StyleItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view as the row root while still taking layout params from
    // parent.
    View root = inflater.inflate(R.layout.row_style_item, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StyleItemRowBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // Order is button_layout, button_text, decrease_button, increase_button,
    // increase_decrease_layout, middle_guidline, style_name; a row missing both increase_button
    // and style_name reports increase_button.
    missingId: {
      id = R.id.button_layout;
      FrameLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.button_text;
      MaterialButton buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      id = R.id.decrease_button;
      com.google.android.material.button.MaterialButton decreaseButton = ViewBindings.findChildViewById(rootView, id);
      if (decreaseButton == null) {
        break missingId;
      }

      id = R.id.increase_button;
      MaterialButton increaseButton = ViewBindings.findChildViewById(rootView, id);
      if (increaseButton == null) {
        break missingId;
      }

      id = R.id.increase_decrease_layout;
      ConstraintLayout increaseDecreaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (increaseDecreaseLayout == null) {
        break missingId;
      }

      // The ID spelling here, middle_guidline, is the name that appears in the error message if
      // the guideline is absent.
      id = R.id.middle_guidline;
      Guideline middleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (middleGuideline == null) {
        break missingId;
      }

      id = R.id.style_name;
      TextView styleName = ViewBindings.findChildViewById(rootView, id);
      if (styleName == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or the cast throws ClassCastException.
      return new StyleItemRowBinding((ConstraintLayout) rootView, buttonLayout, buttonText,
          decreaseButton, increaseButton, increaseDecreaseLayout, middleGuideline, styleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
