/*
 * Wraps one font choice row, made of a label, a checkmark image and a divider under a
 * ConstraintLayout root. inflate builds the row layout without attaching it, optionally adds it to
 * the parent, and passes the result to bind. bind looks up the three children in a fixed order and
 * either builds the binding or throws naming the first missing ID.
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

import com.google.android.material.divider.MaterialDivider;
import com.cytaren.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FontRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final ImageView fontTextCheckmark;

  @NonNull
  public final TextView fontTextView;

  /**
   * Private; bind is the only caller, and it calls it only once every child has been found.
   */
  private FontRowBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialDivider divider,
      @NonNull ImageView fontTextCheckmark, @NonNull TextView fontTextView) {
    this.rootView = rootView;
    this.divider = divider;
    this.fontTextCheckmark = fontTextCheckmark;
    this.fontTextView = fontTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FontRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the row its parent's layout params while keeping the
    // returned view the row root, not the parent.
    View root = inflater.inflate(R.layout.row_style_font, parent, false);
    if (attachToParent) {
      // The attachToParent true case requires a non-null parent; addView on null throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontRowBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // Order is divider, font_text_checkmark, font_text_view; a row lacking both later views
    // reports font_text_checkmark.
    missingId: {
      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.font_text_checkmark;
      ImageView fontTextCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (fontTextCheckmark == null) {
        break missingId;
      }

      id = R.id.font_text_view;
      TextView fontTextView = ViewBindings.findChildViewById(rootView, id);
      if (fontTextView == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout, even after all lookups
      // succeed.
      return new FontRowBinding((ConstraintLayout) rootView, divider, fontTextCheckmark,
          fontTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
