/*
 * Turns an inflated fragment_search layout into typed fields for the search screen's views.
 * inflate builds the tree without attaching it, adds it to the parent only when asked, and hands
 * the root to bind. bind treats the root itself as the search container and then looks up six
 * children in order. A binding is constructed only when all six are found. Otherwise the first
 * absent ID is reported in a NullPointerException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytaren.android.R;
import com.cytaren.android.widget.InfoView;
import com.cytaren.android.widget.NoContentView;
import com.cytaren.android.widget.SegmentedSearchView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Binding for the search screen (fragment_search): the search-source switch, results list, progress
 * indicator, empty-result info and the no-content view.
 */
public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout searchContainer;

  /**
   * Typed as a plain View, so a view of any class at this ID satisfies the binding.
   */
  @NonNull
  public final View background;

  @NonNull
  public final SegmentedSearchView segmentedSearchView;

  @NonNull
  public final RecyclerView searchResultList;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final InfoView searchResultEmpty;

  @NonNull
  public final NoContentView noContentView;

  private FragmentSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout searchContainer, @NonNull View background,
      @NonNull SegmentedSearchView segmentedSearchView, @NonNull RecyclerView searchResultList,
      @NonNull CircularProgressIndicator progressBar, @NonNull InfoView searchResultEmpty,
      @NonNull NoContentView noContentView) {
    this.rootView = rootView;
    this.searchContainer = searchContainer;
    this.background = background;
    this.segmentedSearchView = segmentedSearchView;
    this.searchResultList = searchResultList;
    this.progressBar = progressBar;
    this.searchResultEmpty = searchResultEmpty;
    this.noContentView = noContentView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the ConstraintLayout rather than the parent, and the
    // casts in bind depend on that.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing breaks out with its ID for the error below.
    int id;
    missingId: {
      // The container is the root, cast before any lookup. A root of another type throws
      // ClassCastException at once, and searchContainer and getRoot() hold the same view.
      ConstraintLayout searchContainer = (ConstraintLayout) rootView;

      id = R.id.background;
      // Lookups go through the root's descendants, so the root's own ID would never match here.
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.segmented_search_view;
      SegmentedSearchView segmentedSearchView = ViewBindings.findChildViewById(rootView, id);
      if (segmentedSearchView == null) {
        break missingId;
      }

      id = R.id.search_result_list;
      RecyclerView searchResultList = ViewBindings.findChildViewById(rootView, id);
      if (searchResultList == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_result_empty;
      InfoView searchResultEmpty = ViewBindings.findChildViewById(rootView, id);
      if (searchResultEmpty == null) {
        break missingId;
      }

      id = R.id.no_content_view;
      NoContentView noContentView = ViewBindings.findChildViewById(rootView, id);
      if (noContentView == null) {
        break missingId;
      }

      // This second cast of the same root cannot fail once the first one has succeeded.
      return new FragmentSearchBinding((ConstraintLayout) rootView, searchContainer, background,
          segmentedSearchView, searchResultList, progressBar, searchResultEmpty, noContentView);
    }
    // Reached only through a break, with id holding the last ID tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
