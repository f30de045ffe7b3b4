/*
 * Holds typed references to a bottom sheet layout rooted at a CoordinatorLayout that wraps a
 * NoteEditorView, a drag handle and an inner ConstraintLayout. The static bind method finds these
 * three by id, throws naming the first one missing, and otherwise builds the binding through the
 * private constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.cytaren.android.R;
import com.cytaren.android.widget.NoteEditorView;

public final class NoteEditorSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final NoteEditorView noteEditor;

  /**
   * A ConstraintLayout found by the id root beneath the outer view; getRoot returns the
   * CoordinatorLayout, never this field.
   */
  @NonNull
  public final ConstraintLayout root;

  private NoteEditorSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomSheetDragHandleView dragHandle, @NonNull NoteEditorView noteEditor,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.dragHandle = dragHandle;
    this.noteEditor = noteEditor;
    this.root = root;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Expects the caller to pass the inflated outermost view; lookups run in the order drag_handle,
   * note_editor, root.
   */
  @NonNull
  public static NoteEditorSheetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named.
    int id;
    missingId: {
      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.note_editor;
      // The view with this id must be a NoteEditorView, because the assignment casts to that
      // class.
      NoteEditorView noteEditor = ViewBindings.findChildViewById(rootView, id);
      if (noteEditor == null) {
        break missingId;
      }

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the outer view is a CoordinatorLayout.
      return new NoteEditorSheetBinding((CoordinatorLayout) rootView, dragHandle, noteEditor, root);
    }
    // id still holds the lookup that failed, and it is turned into a package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
