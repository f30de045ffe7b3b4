package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytaren.android.R;
import com.google.android.material.divider.MaterialDivider;

/**
 * Binding for one row of the add sheet's first page (add_link_layout, add_pdf_layout,
 * add_folder_layout in fragment_add_list): its label, the carat and the divider below it.
 * AddOptionsBinding binds each row through this class.
 */
public final class AddRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialDivider addDivider;

  @NonNull
  public final ImageView carat;

  @NonNull
  public final TextView label;

  private AddRowBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialDivider addDivider,
      @NonNull ImageView carat, @NonNull TextView label) {
    this.rootView = rootView;
    this.addDivider = addDivider;
    this.carat = carat;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddRowBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing breaks out with its ID for the error below.
    int id;
    missingId: {
      id = R.id.add_divider;
      MaterialDivider addDivider = ViewBindings.findChildViewById(rootView, id);
      if (addDivider == null) {
        break missingId;
      }

      id = R.id.carat;
      ImageView carat = ViewBindings.findChildViewById(rootView, id);
      if (carat == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new AddRowBinding((ConstraintLayout) rootView, addDivider, carat, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
