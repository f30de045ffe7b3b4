/*
 * Holds typed references to the views of a drawer layout whose root is a ConstraintLayout. The
 * static bind method looks up an icon image, a settings image, a divider, a RecyclerView and a top
 * container under a root the caller has already inflated. It throws NullPointerException naming
 * the first ID it cannot find, and otherwise builds an instance whose final fields callers read
 * directly. getRoot and containerLayout return the same root object.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.divider.MaterialDivider;
import com.cytaren.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DrawerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind casts the root itself rather than looking up a child, so
   * changes to this view show up through getRoot.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ImageView drawerIcon;

  @NonNull
  public final ImageView drawerSettings;

  @NonNull
  public final MaterialDivider drawerTopDivider;

  @NonNull
  public final RecyclerView foldersListView;

  @NonNull
  public final ConstraintLayout topContainer;

  /**
   * Takes containerLayout sixth, not in field order; bind passes arguments by position, so the two
   * must change together.
   */
  private DrawerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView drawerIcon,
      @NonNull ImageView drawerSettings, @NonNull MaterialDivider drawerTopDivider,
      @NonNull RecyclerView foldersListView, @NonNull ConstraintLayout containerLayout,
      @NonNull ConstraintLayout topContainer) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.drawerIcon = drawerIcon;
    this.drawerSettings = drawerSettings;
    this.drawerTopDivider = drawerTopDivider;
    this.foldersListView = foldersListView;
    this.topContainer = topContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing breaks out with its ID for the error below.
    int id;
    missingId: {
      id = R.id.drawer_icon;
      ImageView drawerIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerIcon == null) {
        break missingId;
      }

      id = R.id.drawer_settings;
      ImageView drawerSettings = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettings == null) {
        break missingId;
      }

      id = R.id.drawer_top_divider;
      MaterialDivider drawerTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (drawerTopDivider == null) {
        break missingId;
      }

      id = R.id.folders_list_view;
      RecyclerView foldersListView = ViewBindings.findChildViewById(rootView, id);
      if (foldersListView == null) {
        break missingId;
      }

      // The cast comes after the first four lookups, so a root of the wrong type that is also
      // missing a child reports the missing ID rather than a ClassCastException.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.top_container;
      ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      return new DrawerBinding((ConstraintLayout) rootView, drawerIcon, drawerSettings,
          drawerTopDivider, foldersListView, containerLayout, topContainer);
    }
    // id still holds the last value assigned before the break, so the message names the first view
    // found missing, even when later ones are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
