/*
 * Wraps one font row layout. bind finds the divider, the carat and the text view under a
 * ConstraintLayout root and stores them as final fields, and it also exposes the root as row. A
 * failed lookup throws an exception naming the missing id instead of returning a partial binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.cytaren.android.R;

public final class FontRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the id add_divider, whose name differs from this field's name.
   */
  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final ImageView carat;

  @NonNull
  public final TextView fontTextView;

  /**
   * Same object as the root; bind casts the root rather than looking this view up.
   */
  @NonNull
  public final ConstraintLayout row;

  private FontRowBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialDivider divider,
      @NonNull ImageView carat, @NonNull TextView fontTextView, @NonNull ConstraintLayout row) {
    this.rootView = rootView;
    this.divider = divider;
    this.carat = carat;
    this.fontTextView = fontTextView;
    this.row = row;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FontRowBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    int id;
    missingId: {
      id = R.id.add_divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.carat;
      ImageView carat = ViewBindings.findChildViewById(rootView, id);
      if (carat == null) {
        break missingId;
      }

      id = R.id.font_text_view;
      TextView fontTextView = ViewBindings.findChildViewById(rootView, id);
      if (fontTextView == null) {
        break missingId;
      }

      // A direct cast, so a root that is not a ConstraintLayout throws a ClassCastException here,
      // after all three child lookups have succeeded.
      ConstraintLayout row = (ConstraintLayout) rootView;

      return new FontRowBinding((ConstraintLayout) rootView, divider, carat, fontTextView, row);
    }
    // id still holds the last id tried. For example, it is R.id.carat when the divider was found
    // but the carat was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
