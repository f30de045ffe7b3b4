/*
 * Collects six views of a search results screen under one ConstraintLayout root: a background, two
 * empty-state widgets, a progress indicator, a result list and a segmented search control. bind
 * resolves them in a fixed order and stops at the first absent one with an exception naming its
 * id. Code holding a SearchResultsBinding can therefore use every field without null checks.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.cytaren.android.R;
import com.cytaren.android.widget.InfoView;
import com.cytaren.android.widget.NoContentView;
import com.cytaren.android.widget.SegmentedSearchView;

public final class SearchResultsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so callers get only View methods on it unless they cast it.
   */
  @NonNull
  public final View background;

  /**
   * Here the view under no_content_view is a widget found directly, whereas ListWithEmptyBinding
   * binds the same id as a nested NoContentBinding.
   */
  @NonNull
  public final NoContentView noContentView;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final InfoView searchResultEmpty;

  @NonNull
  public final RecyclerView searchResultList;

  @NonNull
  public final SegmentedSearchView searchSegmented;

  private SearchResultsBinding(@NonNull ConstraintLayout rootView, @NonNull View background,
      @NonNull NoContentView noContentView, @NonNull CircularProgressIndicator progressBar,
      @NonNull InfoView searchResultEmpty, @NonNull RecyclerView searchResultList,
      @NonNull SegmentedSearchView searchSegmented) {
    this.rootView = rootView;
    this.background = background;
    this.noContentView = noContentView;
    this.progressBar = progressBar;
    this.searchResultEmpty = searchResultEmpty;
    this.searchResultList = searchResultList;
    this.searchSegmented = searchSegmented;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    int id;
    missingId: {
      // The lookup order decides which id the exception names when several are absent. For
      // example, with both background and progress_bar missing, only background is reported.
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.no_content_view;
      // The generic lookup result is assigned to the declared type. If a view with this id exists
      // but is not a NoContentView, the assignment throws a ClassCastException rather than the
      // missing-view exception.
      NoContentView noContentView = ViewBindings.findChildViewById(rootView, id);
      if (noContentView == null) {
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

      id = R.id.search_result_list;
      RecyclerView searchResultList = ViewBindings.findChildViewById(rootView, id);
      if (searchResultList == null) {
        break missingId;
      }

      id = R.id.search_segmented;
      SegmentedSearchView searchSegmented = ViewBindings.findChildViewById(rootView, id);
      if (searchSegmented == null) {
        break missingId;
      }

      // Only this cast checks the root's type, so a root of another layout class fails here, after
      // all six children were found.
      return new SearchResultsBinding((ConstraintLayout) rootView, background, noContentView,
          progressBar, searchResultEmpty, searchResultList, searchSegmented);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
