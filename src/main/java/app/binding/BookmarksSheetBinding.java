/*
 * Holds direct, typed references to the views of an already-inflated bookmarks bottom sheet: its
 * list, sheet container, drag handle, title and title divider. The caller inflates the layout and
 * passes its root to bind, which looks up each child by id in a fixed order. It returns a binding
 * only when all five are found; otherwise it throws, naming the first id that was missing. No
 * inflate method is declared, and getRoot hands back the root given to bind, typed as a
 * CoordinatorLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.divider.MaterialDivider;
import com.cytaren.android.R;

public final class BookmarksSheetBinding implements androidx.viewbinding.ViewBinding {
    private final CoordinatorLayout rootView;

    public final RecyclerView bookmarksList;

    public final LinearLayout standardBottomSheet;

    public final BottomSheetDragHandleView dragHandle;

    public final TextView title;

    public final MaterialDivider titleDivider;

    /**
     * Parameters put the drag handle before the sheet container, unlike the field order, so
     * arguments must follow this signature rather than the field list.
     */
    private BookmarksSheetBinding(CoordinatorLayout rootView,
            RecyclerView bookmarksList, BottomSheetDragHandleView dragHandle,
            LinearLayout standardBottomSheet, TextView title,
            MaterialDivider titleDivider) {
        this.rootView = rootView;
        this.bookmarksList = bookmarksList;
        this.standardBottomSheet = standardBottomSheet;
        this.dragHandle = dragHandle;
        this.title = title;
        this.titleDivider = titleDivider;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static BookmarksSheetBinding bind(View rootView) {
        // id holds the view being looked up so a missing one can be reported below.
        int id;
        // Any failed lookup jumps past the return with id still naming the missing view; the
        // return inside is reached only when all five lookups succeed.
        missingId: {
            id = R.id.bookmarks_list;
            RecyclerView bookmarksList = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bookmarksList == null) {
                break missingId;
            }

            id = R.id.drag_handle;
            BottomSheetDragHandleView dragHandle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (dragHandle == null) {
                break missingId;
            }

            id = R.id.standard_bottom_sheet;
            LinearLayout standardBottomSheet = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (standardBottomSheet == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.title_divider;
            MaterialDivider titleDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleDivider == null) {
                break missingId;
            }

            // The root is cast only after every child is found. A missing child is therefore
            // reported before a root that is not a CoordinatorLayout can raise a
            // ClassCastException.
            return new BookmarksSheetBinding((CoordinatorLayout) rootView, bookmarksList, dragHandle,
                    standardBottomSheet, title, titleDivider);
        }
        // getResourceName turns the numeric id into its full resource name so the message names
        // the missing view readably.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
