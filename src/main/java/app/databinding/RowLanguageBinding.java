/*
 * Holds typed references to one language list row whose outermost view is a ConstraintLayout, with
 * a divider and a name text. inflate builds the row from R.layout.row_language and calls bind.
 * bind requires both children by id and throws naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.cytaren.android.R;

public final class RowLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialDivider divider;

  /**
   * Filled from R.id.langugage_name, not from an id spelled like this field, so renaming the id in
   * the layout means changing the lookup in bind as well.
   */
  @NonNull
  public final TextView languageName;

  private RowLanguageBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialDivider divider,
      @NonNull TextView languageName) {
    this.rootView = rootView;
    this.divider = divider;
    this.languageName = languageName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The parent only supplies layout params during inflation; the row is added with addView only
   * when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static RowLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLanguageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named.
    int id;
    // A break from either check skips the return and reaches the throw.
    missingId: {
      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // If this view is absent, id holds R.id.langugage_name at the break, and the message names
      // that spelling.
      id = R.id.langugage_name;
      TextView languageName = ViewBindings.findChildViewById(rootView, id);
      if (languageName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new RowLanguageBinding((ConstraintLayout) rootView, divider, languageName);
    }
    // Converts the failing id to a package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
