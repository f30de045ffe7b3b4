/*
 * Binds fragment_tags: a ListView under the platform ID android.R.id.list and an included
 * empty-state layout wrapped in its own binding. bind checks the list first, then empty_state, and
 * throws naming the first ID not found.
 */
package com.cytaren.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.databinding.NoContentBinding;
import com.cytaren.android.R;

/**
 * Binding for the tag list screen (fragment_tags): the list (platform id android.R.id.list) and the
 * included empty state.
 */
public final class FragmentTagsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView list;

  /**
   * A nested binding over the include's root, not a plain View.
   */
  @NonNull
  public final NoContentBinding emptyState;

  private FragmentTagsBinding(@NonNull FrameLayout rootView, @NonNull ListView list,
      @NonNull NoContentBinding emptyState) {
    this.rootView = rootView;
    this.list = list;
    this.emptyState = emptyState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind gets the layout root; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTagsBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing breaks out with its ID for the error below.
    int id;
    missingId: {
      // A framework ID, so a missing list is reported as android:id/list rather than under the
      // app's package.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.empty_state;
      // Looked up as a plain View; only after the null check is it handed to
      // NoContentBinding.bind.
      View emptyState_ = ViewBindings.findChildViewById(rootView, id);
      if (emptyState_ == null) {
        break missingId;
      }
      NoContentBinding emptyState = NoContentBinding.bind(emptyState_);

      // The root cast comes last, after both lookups succeed.
      return new FragmentTagsBinding((FrameLayout) rootView, list, emptyState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
