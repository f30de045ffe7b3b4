/*
 * Holds typed references to the views of a folder drawer layout whose root is a ConstraintLayout,
 * so callers read fields instead of repeating lookups. The static bind method looks up each
 * required child by id under an already inflated root. It either builds an instance holding all of
 * them or throws an exception naming the first id it could not find. The root also serves as
 * foldersView, so getRoot and that field return the same object, and every field is final once
 * bind has built the instance.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.cytaren.android.R;

public final class FolderDrawerBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it as a ConstraintLayout rather
   * than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addButton;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final MaterialDivider buttonsBottomDivider;

  @NonNull
  public final MaterialDivider buttonsMiddleDivider;

  @NonNull
  public final MaterialDivider buttonsTopDivider;

  @NonNull
  public final ImageView drawerIcon;

  @NonNull
  public final MaterialDivider drawerTopDivider;

  /**
   * Found under the id folders_list_view, whose name differs from this field's name.
   */
  @NonNull
  public final ListView foldersList;

  /**
   * Not a child lookup: this is the root itself, cast in bind, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout foldersView;

  @NonNull
  public final ImageView settingsButton;

  @NonNull
  public final ConstraintLayout topContainer;

  private FolderDrawerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addButton,
      @NonNull ConstraintLayout bottomContainer, @NonNull MaterialDivider buttonsBottomDivider,
      @NonNull MaterialDivider buttonsMiddleDivider,
      @NonNull MaterialDivider buttonsTopDivider, @NonNull ImageView drawerIcon,
      @NonNull MaterialDivider drawerTopDivider, @NonNull ListView foldersList,
      @NonNull ConstraintLayout foldersView, @NonNull ImageView settingsButton,
      @NonNull ConstraintLayout topContainer) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.bottomContainer = bottomContainer;
    this.buttonsBottomDivider = buttonsBottomDivider;
    this.buttonsMiddleDivider = buttonsMiddleDivider;
    this.buttonsTopDivider = buttonsTopDivider;
    this.drawerIcon = drawerIcon;
    this.drawerTopDivider = drawerTopDivider;
    this.foldersList = foldersList;
    this.foldersView = foldersView;
    this.settingsButton = settingsButton;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each ViewBindings.findChildViewById call searches the root's descendants, not the root itself,
   * and returns null when nothing matches. The children are checked in a fixed order, so the order
   * decides which id the exception reports.
   */
  @NonNull
  public static FolderDrawerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    int id;
    missingId: {
      // Each step assigns id before its lookup so that after a break, id still holds the failing
      // view's id. For example, if drawer_icon is absent, id is R.id.drawer_icon and the five
      // views already found are discarded.
      id = R.id.add_button;
      ImageView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.buttons_bottom_divider;
      MaterialDivider buttonsBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (buttonsBottomDivider == null) {
        break missingId;
      }

      id = R.id.buttons_middle_divider;
      MaterialDivider buttonsMiddleDivider = ViewBindings.findChildViewById(rootView, id);
      if (buttonsMiddleDivider == null) {
        break missingId;
      }

      id = R.id.buttons_top_divider;
      MaterialDivider buttonsTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (buttonsTopDivider == null) {
        break missingId;
      }

      id = R.id.drawer_icon;
      ImageView drawerIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerIcon == null) {
        break missingId;
      }

      id = R.id.drawer_top_divider;
      MaterialDivider drawerTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (drawerTopDivider == null) {
        break missingId;
      }

      id = R.id.folders_list_view;
      ListView foldersList = ViewBindings.findChildViewById(rootView, id);
      if (foldersList == null) {
        break missingId;
      }

      // No lookup and no id assignment here: the root is cast directly. A root that is not a
      // ConstraintLayout therefore fails with a ClassCastException, not the missing-view
      // exception.
      ConstraintLayout foldersView = (ConstraintLayout) rootView;

      id = R.id.settings_button;
      ImageView settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.top_container;
      ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // The root is cast again to fill rootView, so rootView and foldersView hold the same object.
      return new FolderDrawerBinding((ConstraintLayout) rootView, addButton, bottomContainer,
          buttonsBottomDivider, buttonsMiddleDivider, buttonsTopDivider, drawerIcon,
          drawerTopDivider, foldersList, foldersView, settingsButton, topContainer);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so it never hands back a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
