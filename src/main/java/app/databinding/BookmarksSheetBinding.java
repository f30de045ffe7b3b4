/*
 * Binds a bookmarks bottom sheet's views to fields: a list, drag handle, title and divider inside
 * a sheet container. A caller that has already inflated the layout passes its root to bind. bind
 * looks up five children under that root and throws as soon as one is absent. Once built, the
 * object only hands back those views and the root; it keeps no other state.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.divider.MaterialDivider;
import com.cytaren.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BookmarksSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView bookmarksList;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  /**
   * Unlike other sheets in this package, the sheet container here is typed as a LinearLayout, so
   * the view with this ID must be one.
   */
  @NonNull
  public final LinearLayout standardBottomSheet;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialDivider titleDivider;

  /**
   * Reached only from bind, after all five lookups have succeeded.
   */
  private BookmarksSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView bookmarksList, @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull LinearLayout standardBottomSheet, @NonNull TextView title,
      @NonNull MaterialDivider titleDivider) {
    this.rootView = rootView;
    this.bookmarksList = bookmarksList;
    this.dragHandle = dragHandle;
    this.standardBottomSheet = standardBottomSheet;
    this.title = title;
    this.titleDivider = titleDivider;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarksSheetBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // If only title_divider is missing, the first four lookups succeed, id is set to
    // title_divider, and the break sends control to the exception with that name.
    missingId: {
      id = R.id.bookmarks_list;
      RecyclerView bookmarksList = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksList == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.standard_bottom_sheet;
      LinearLayout standardBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (standardBottomSheet == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_divider;
      MaterialDivider titleDivider = ViewBindings.findChildViewById(rootView, id);
      if (titleDivider == null) {
        break missingId;
      }

      // The root must itself be a CoordinatorLayout; otherwise the cast throws ClassCastException
      // after the lookups pass.
      return new BookmarksSheetBinding((CoordinatorLayout) rootView, bookmarksList, dragHandle,
          standardBottomSheet, title, titleDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
