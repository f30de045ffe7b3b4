/*
 * Binds a search results screen with a ConstraintLayout root: a background view, a NoContentView,
 * a CircularProgressIndicator, an InfoView, a results RecyclerView and a SegmentedSearchView. bind
 * works only on a root the caller has already inflated. It resolves the six children in order and
 * throws NullPointerException naming the first absent ID, otherwise returning an instance whose
 * final fields callers read. Nothing here decides which of these views is shown.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.cytaren.android.R;
import com.cytaren.android.widget.InfoView;
import com.cytaren.android.widget.NoContentView;
import com.cytaren.android.widget.SegmentedSearchView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchResultsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View type, so any view class carrying this ID passes the lookup.
   */
  @NonNull
  public final View background;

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

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Order is background, no_content_view, progress_bar, search_result_empty, search_result_list,
   * search_segmented, which fixes the ID the error names when several are absent. IDs are searched
   * under this root only, so other layouts that use no_content_view or progress_bar with other
   * view classes do not conflict here.
   */
  @NonNull
  public static SearchResultsBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing breaks out with its ID for the error below.
    int id;
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.no_content_view;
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

      // The root is cast only after all six lookups succeed, so a wrong root type appears as
      // ClassCastException here.
      return new SearchResultsBinding((ConstraintLayout) rootView, background, noContentView,
          progressBar, searchResultEmpty, searchResultList, searchSegmented);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
