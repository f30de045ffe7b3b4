/*
 * Binds an already-inflated folder-editing bottom sheet, exposing its delete and update buttons,
 * the folder name input and its layout, a public switch with its description, the title, the drag
 * handle and the sheet container. bind resolves all nine views by id in a fixed sequence and
 * builds a binding only if every one is present. Otherwise it throws, naming the first missing id.
 * The sheet container here is typed as a ConstraintLayout, so the layout must provide one under
 * standard_bottom_sheet. getRoot returns the CoordinatorLayout root that was passed in.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cytaren.android.R;

public final class FolderSheetBinding implements androidx.viewbinding.ViewBinding {
    private final CoordinatorLayout rootView;

    public final MaterialButton buttonDelete;

    public final MaterialButton buttonUpdate;

    public final TextInputEditText folderEditText;

    public final TextInputLayout folderTextInputLayout;

    public final ConstraintLayout standardBottomSheet;

    public final SwitchMaterial switchPublic;

    public final BottomSheetDragHandleView dragHandle;

    public final TextView textPublicDescription;

    public final TextView title;

    /**
     * The drag handle comes third here but is declared after switchPublic among the fields, so
     * arguments must follow this signature, not the field order.
     */
    private FolderSheetBinding(CoordinatorLayout rootView,
            MaterialButton buttonDelete, MaterialButton buttonUpdate,
            BottomSheetDragHandleView dragHandle, TextInputEditText folderEditText,
            TextInputLayout folderTextInputLayout,
            ConstraintLayout standardBottomSheet, SwitchMaterial switchPublic,
            TextView textPublicDescription, TextView title) {
        this.rootView = rootView;
        this.buttonDelete = buttonDelete;
        this.buttonUpdate = buttonUpdate;
        this.dragHandle = dragHandle;
        this.folderEditText = folderEditText;
        this.folderTextInputLayout = folderTextInputLayout;
        this.standardBottomSheet = standardBottomSheet;
        this.switchPublic = switchPublic;
        this.textPublicDescription = textPublicDescription;
        this.title = title;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static FolderSheetBinding bind(View rootView) {
        // id holds the view being looked up so a missing one can be reported below.
        int id;
        // A break from any check below skips the return and leaves id on the first view not found,
        // which the code after the block reports.
        missingId: {
            id = R.id.button_delete;
            MaterialButton buttonDelete = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (buttonDelete == null) {
                break missingId;
            }

            id = R.id.button_update;
            MaterialButton buttonUpdate = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (buttonUpdate == null) {
                break missingId;
            }

            id = R.id.drag_handle;
            BottomSheetDragHandleView dragHandle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (dragHandle == null) {
                break missingId;
            }

            // The layout ids carry an input_ prefix that the field names drop, so searching the
            // layout by field name will not find these two views.
            id = R.id.input_folder_edit_text;
            TextInputEditText folderEditText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (folderEditText == null) {
                break missingId;
            }

            id = R.id.input_folder_text_input_layout;
            TextInputLayout folderTextInputLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (folderTextInputLayout == null) {
                break missingId;
            }

            id = R.id.standard_bottom_sheet;
            // findChildViewById is generic, so the type check happens when the result is assigned.
            // A view with this id but of another class fails here with a ClassCastException, not
            // with the missing-id message.
            ConstraintLayout standardBottomSheet = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (standardBottomSheet == null) {
                break missingId;
            }

            id = R.id.switch_public;
            SwitchMaterial switchPublic = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (switchPublic == null) {
                break missingId;
            }

            id = R.id.text_public_description;
            TextView textPublicDescription = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textPublicDescription == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root cast runs only after all nine children are found, so a missing child is
            // reported before a wrong root type.
            return new FolderSheetBinding((CoordinatorLayout) rootView, buttonDelete, buttonUpdate,
                    dragHandle, folderEditText, folderTextInputLayout, standardBottomSheet, switchPublic,
                    textPublicDescription, title);
        }
        // getResourceName maps the id to its full resource name for the message; this runs only
        // when a lookup above returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
