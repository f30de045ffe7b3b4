/*
 * Binds an already-inflated font-picker bottom sheet to its drag handle, fonts list and sheet
 * container. bind looks up the three children by id in order and throws, naming the first one
 * absent; otherwise it casts the root to CoordinatorLayout and returns a fully populated binding.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.cytaren.android.R;

public final class FontsSheetBinding implements androidx.viewbinding.ViewBinding {
    private final CoordinatorLayout rootView;

    public final ConstraintLayout standardBottomSheet;

    public final BottomSheetDragHandleView dragHandle;

    public final RecyclerView fontsRecyclerView;

    /**
     * Parameter order (drag handle, list, container) differs from the field order, so arguments
     * follow this signature.
     */
    private FontsSheetBinding(CoordinatorLayout rootView,
            BottomSheetDragHandleView dragHandle, RecyclerView fontsRecyclerView,
            ConstraintLayout standardBottomSheet) {
        this.rootView = rootView;
        this.standardBottomSheet = standardBottomSheet;
        this.dragHandle = dragHandle;
        this.fontsRecyclerView = fontsRecyclerView;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static FontsSheetBinding bind(View rootView) {
        // id holds the view being looked up so a missing one can be reported below.
        int id;
        // Leaving early leaves id on the view that was not found. With both fonts_recycler_view
        // and standard_bottom_sheet absent, fonts_recycler_view is reported because it is checked
        // first.
        missingId: {
            id = R.id.drag_handle;
            BottomSheetDragHandleView dragHandle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (dragHandle == null) {
                break missingId;
            }

            id = R.id.fonts_recycler_view;
            RecyclerView fontsRecyclerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (fontsRecyclerView == null) {
                break missingId;
            }

            id = R.id.standard_bottom_sheet;
            ConstraintLayout standardBottomSheet = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (standardBottomSheet == null) {
                break missingId;
            }

            // The cast comes after the lookups, so a missing child produces the missing-id message
            // before a non-CoordinatorLayout root could fail the cast.
            return new FontsSheetBinding((CoordinatorLayout) rootView, dragHandle, fontsRecyclerView,
                    standardBottomSheet);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
