/*
 * Binds a segmented search control: a MaterialButtonToggleGroup, local and remote buttons, and a
 * divider, all in a ConstraintLayout root that is also exposed as contentLayout. inflate inflates
 * view_search_segmented, attaches it only on request and then calls bind. bind searches for
 * buttonLocal, buttonRemote, divider and segmentedToggleGroup in that order and throws a
 * NullPointerException naming the first one absent. The buttons are found separately from the
 * group, and nothing here links selection between them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.divider.MaterialDivider;
import com.cytaren.android.R;

public final class SearchSegmentedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton localButton;

  @NonNull
  public final MaterialButton remoteButton;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MaterialButtonToggleGroup toggleGroup;

  private SearchSegmentedBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton localButton, @NonNull MaterialButton remoteButton,
      @NonNull MaterialDivider divider, @NonNull ConstraintLayout contentLayout,
      @NonNull MaterialButtonToggleGroup toggleGroup) {
    this.rootView = rootView;
    this.localButton = localButton;
    this.remoteButton = remoteButton;
    this.divider = divider;
    this.contentLayout = contentLayout;
    this.toggleGroup = toggleGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSegmentedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater never attaches; any attachment is done by addView below.
    View root = inflater.inflate(R.layout.view_search_segmented, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSegmentedBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // Both buttons are looked up before the toggle group, so a missing button is reported ahead
      // of a missing group.
      id = R.id.buttonLocal;
      MaterialButton localButton = ViewBindings.findChildViewById(rootView, id);
      if (localButton == null) {
        break missingId;
      }

      id = R.id.buttonRemote;
      MaterialButton remoteButton = ViewBindings.findChildViewById(rootView, id);
      if (remoteButton == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // contentLayout is the root itself, taken by cast partway through; a root of another type
      // throws ClassCastException here, after the first three lookups have already succeeded.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.segmentedToggleGroup;
      MaterialButtonToggleGroup toggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (toggleGroup == null) {
        break missingId;
      }

      return new SearchSegmentedBinding((ConstraintLayout) rootView, localButton, remoteButton,
          divider, contentLayout, toggleGroup);
    }
    // id holds the first missing view in search order, because the block stops at that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
