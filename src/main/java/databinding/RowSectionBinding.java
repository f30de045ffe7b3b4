/*
 * Turns an inflated row_section layout into a binding that holds the section row's three child
 * views. inflate creates the row detached, adds it to a parent on request, and passes it to bind.
 * bind finds the chevron, the title and the action in that order, and builds the binding only if
 * all three exist.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytaren.android.R;

/**
 * Binding for a section header row of the drawer list (row_section): chevron, title and action.
 */
public final class RowSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView sectionChevron;

  @NonNull
  public final TextView sectionTitle;

  @NonNull
  public final ImageView sectionAction;

  private RowSectionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView sectionChevron,
      @NonNull TextView sectionTitle, @NonNull ImageView sectionAction) {
    this.rootView = rootView;
    this.sectionChevron = sectionChevron;
    this.sectionTitle = sectionTitle;
    this.sectionAction = sectionAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets its layout params apply to the row, while the
    // returned view stays the row itself.
    View root = inflater.inflate(R.layout.row_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSectionBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing breaks out with its ID for the error below.
    int id;
    missingId: {
      // The order matters only for the error. If both the chevron and the title are missing, the
      // chevron's ID is the one reported.
      id = R.id.section_chevron;
      ImageView sectionChevron = ViewBindings.findChildViewById(rootView, id);
      if (sectionChevron == null) {
        break missingId;
      }

      id = R.id.section_title;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      id = R.id.section_action;
      ImageView sectionAction = ViewBindings.findChildViewById(rootView, id);
      if (sectionAction == null) {
        break missingId;
      }

      // The root cast comes last, after every lookup. A row whose root is not a ConstraintLayout
      // passes the ID checks and then throws ClassCastException.
      return new RowSectionBinding((ConstraintLayout) rootView, sectionChevron, sectionTitle,
          sectionAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
