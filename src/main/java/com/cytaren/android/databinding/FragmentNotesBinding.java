/*
 * Binds fragment_notes: the root FrameLayout doubles as containerLayout, and four descendants are
 * looked up by ID. Both inflate overloads end in bind, which stops at the first absent view and
 * throws with its resource name. The root is cast to FrameLayout before any lookup, so a root of
 * another type fails with ClassCastException rather than the missing-view error.
 */
package com.cytaren.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytaren.android.R;
import com.cytaren.android.widget.NoContentViewPager;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Binding for the notes list screen (fragment_notes): the highlights list and the no-content pager
 * with its page indicator.
 */
public final class FragmentNotesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root rather than by lookup.
   */
  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final RecyclerView highlightsList;

  @NonNull
  public final RelativeLayout noContentViewContainer;

  @NonNull
  public final NoContentViewPager noContentViewPager;

  @NonNull
  public final CirclePageIndicator noContentViewIndicator;

  /**
   * Private; bind is its only caller, after all lookups succeed.
   */
  private FragmentNotesBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout containerLayout,
      @NonNull RecyclerView highlightsList, @NonNull RelativeLayout noContentViewContainer,
      @NonNull NoContentViewPager noContentViewPager,
      @NonNull CirclePageIndicator noContentViewIndicator) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.highlightsList = highlightsList;
    this.noContentViewContainer = noContentViewContainer;
    this.noContentViewPager = noContentViewPager;
    this.noContentViewIndicator = noContentViewIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the return value the layout root; attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotesBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing breaks out with its ID for the error below.
    int id;
    missingId: {
      // Taken from the root itself, so it can never be the missing view; the first ID that can be
      // reported is highlights_list.
      FrameLayout containerLayout = (FrameLayout) rootView;

      id = R.id.highlights_list;
      RecyclerView highlightsList = ViewBindings.findChildViewById(rootView, id);
      if (highlightsList == null) {
        break missingId;
      }

      // The pager and its indicator are checked after this, so a layout lacking both the container
      // and the pager names only the container.
      id = R.id.no_content_view_container;
      RelativeLayout noContentViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (noContentViewContainer == null) {
        break missingId;
      }

      id = R.id.no_content_view_pager;
      NoContentViewPager noContentViewPager = ViewBindings.findChildViewById(rootView, id);
      if (noContentViewPager == null) {
        break missingId;
      }

      id = R.id.no_content_view_indicator;
      CirclePageIndicator noContentViewIndicator = ViewBindings.findChildViewById(rootView, id);
      if (noContentViewIndicator == null) {
        break missingId;
      }

      return new FragmentNotesBinding((FrameLayout) rootView, containerLayout, highlightsList,
          noContentViewContainer, noContentViewPager, noContentViewIndicator);
    }
    // The first failed lookup's ID, so a layout without the indicator gives a message ending in
    // id/no_content_view_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
