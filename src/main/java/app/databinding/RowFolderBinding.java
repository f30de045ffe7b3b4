/*
 * Holds typed references to the views of one folder list row whose outermost view is a
 * ConstraintLayout: two count or status texts, an icon and a title. inflate builds the row from
 * R.layout.row_folder and hands it to bind. bind resolves four required children by id, throws on
 * the first one missing, and otherwise wraps them through the private constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytaren.android.R;

public final class RowFolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView folderCount;

  @NonNull
  public final ImageView folderIcon;

  @NonNull
  public final TextView folderTitleTextView;

  @NonNull
  public final TextView noFolders;

  private RowFolderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView folderCount,
      @NonNull ImageView folderIcon, @NonNull TextView folderTitleTextView,
      @NonNull TextView noFolders) {
    this.rootView = rootView;
    this.folderCount = folderCount;
    this.folderIcon = folderIcon;
    this.folderTitleTextView = folderTitleTextView;
    this.noFolders = noFolders;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes parent to the inflater with attach set to false, so the row gets layout params suited
   * to that parent without being attached; it is added by hand only when attachToParent is true,
   * and that case needs a non-null parent because addView is called on it.
   */
  @NonNull
  public static RowFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every row built here still goes through the same id checks as a direct call to bind.
    return bind(root);
  }

  @NonNull
  public static RowFolderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named.
    int id;
    // A break from any check below reaches the throw; a full pass returns the binding.
    missingId: {
      id = R.id.folder_count;
      TextView folderCount = ViewBindings.findChildViewById(rootView, id);
      if (folderCount == null) {
        break missingId;
      }

      id = R.id.folder_icon;
      ImageView folderIcon = ViewBindings.findChildViewById(rootView, id);
      if (folderIcon == null) {
        break missingId;
      }

      id = R.id.folder_title_text_view;
      TextView folderTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (folderTitleTextView == null) {
        break missingId;
      }

      // Example: if the three earlier ids resolve but no_folders does not, id is R.id.no_folders
      // at the break and the message names it.
      id = R.id.no_folders;
      TextView noFolders = ViewBindings.findChildViewById(rootView, id);
      if (noFolders == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout or this cast throws ClassCastException.
      return new RowFolderBinding((ConstraintLayout) rootView, folderCount, folderIcon,
          folderTitleTextView, noFolders);
    }
    // Converts the failing id into a package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
