/*
 * Binds the views of a highlights screen whose root is a FrameLayout: a RecyclerView plus an
 * empty-state group made of a NoContentViewPager, its RelativeLayout container and a
 * CirclePageIndicator. bind looks each child up under a root the caller has already inflated and
 * throws NullPointerException naming the first absent ID. Otherwise it returns an instance whose
 * final fields expose the views, with containerLayout being the root itself.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytaren.android.R;
import com.cytaren.android.widget.NoContentViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HighlightsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Alias of rootView, produced by casting the root in bind rather than by a lookup.
   */
  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final RecyclerView highlightsList;

  @NonNull
  public final NoContentViewPager noContentView;

  @NonNull
  public final RelativeLayout noContentViewContainer;

  @NonNull
  public final CirclePageIndicator noContentViewIndicator;

  /**
   * containerLayout comes last in the parameter list, and bind passes it by position after the
   * indicator.
   */
  private HighlightsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView highlightsList,
      @NonNull NoContentViewPager noContentView,
      @NonNull RelativeLayout noContentViewContainer,
      @NonNull CirclePageIndicator noContentViewIndicator,
      @NonNull FrameLayout containerLayout) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.highlightsList = highlightsList;
    this.noContentView = noContentView;
    this.noContentViewContainer = noContentViewContainer;
    this.noContentViewIndicator = noContentViewIndicator;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run list, pager, container, indicator, and the root is cast to FrameLayout only after
   * all four succeed, so a wrong root type surfaces as ClassCastException only when every child
   * was found. A child with the right ID but a different class also fails with ClassCastException
   * at its assignment.
   */
  @NonNull
  public static HighlightsBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing breaks out with its ID for the error below.
    int id;
    missingId: {
      id = R.id.highlights_list;
      RecyclerView highlightsList = ViewBindings.findChildViewById(rootView, id);
      if (highlightsList == null) {
        break missingId;
      }

      id = R.id.no_content_view;
      NoContentViewPager noContentView = ViewBindings.findChildViewById(rootView, id);
      if (noContentView == null) {
        break missingId;
      }

      id = R.id.no_content_view_container;
      RelativeLayout noContentViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (noContentViewContainer == null) {
        break missingId;
      }

      id = R.id.no_content_view_indicator;
      CirclePageIndicator noContentViewIndicator = ViewBindings.findChildViewById(rootView, id);
      if (noContentViewIndicator == null) {
        break missingId;
      }

      FrameLayout containerLayout = (FrameLayout) rootView;

      return new HighlightsBinding((FrameLayout) rootView, highlightsList, noContentView,
          noContentViewContainer, noContentViewIndicator, containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
