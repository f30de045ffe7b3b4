/*
 * Binds a segmented control layout rooted in a ConstraintLayout: MaterialButtons with IDs
 * buttonLocal and buttonRemote, a MaterialButtonToggleGroup and a divider. inflate loads
 * R.layout.view_search_segmented and calls bind. bind resolves each child or throws
 * NullPointerException with the resource name of the first missing one. containerLayout is the
 * cast root rather than a child, so it is the same object getRoot returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.divider.MaterialDivider;
import com.cytaren.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchSegmentedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonLocal;

  @NonNull
  public final MaterialButton buttonRemote;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final MaterialButtonToggleGroup segmentedToggleGroup;

  private SearchSegmentedBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonLocal, @NonNull MaterialButton buttonRemote,
      @NonNull MaterialDivider divider, @NonNull ConstraintLayout containerLayout,
      @NonNull MaterialButtonToggleGroup segmentedToggleGroup) {
    this.rootView = rootView;
    this.buttonLocal = buttonLocal;
    this.buttonRemote = buttonRemote;
    this.divider = divider;
    this.containerLayout = containerLayout;
    this.segmentedToggleGroup = segmentedToggleGroup;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSegmentedBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing breaks out with its ID for the error below.
    int id;
    missingId: {
      id = R.id.buttonLocal;
      MaterialButton buttonLocal = ViewBindings.findChildViewById(rootView, id);
      if (buttonLocal == null) {
        break missingId;
      }

      id = R.id.buttonRemote;
      MaterialButton buttonRemote = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemote == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast sits between the divider and toggle-group lookups. A wrong root type with a
      // missing toggle group therefore throws ClassCastException, while one with a missing button
      // reports that button's ID.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.segmentedToggleGroup;
      MaterialButtonToggleGroup segmentedToggleGroup =
          ViewBindings.findChildViewById(rootView, id);
      if (segmentedToggleGroup == null) {
        break missingId;
      }

      return new SearchSegmentedBinding((ConstraintLayout) rootView, buttonLocal, buttonRemote,
          divider, containerLayout, segmentedToggleGroup);
    }
    // id holds the last value set before the break, which is the first lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The inflater receives parent but is told not to attach, so only the layout params come from
   * it. addView runs only when attachToParent is true and then needs a non-null parent; bind runs
   * on the returned root either way.
   */
  @NonNull
  public static SearchSegmentedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_search_segmented, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
