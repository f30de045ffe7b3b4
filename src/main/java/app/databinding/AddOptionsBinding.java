/*
 * Wraps a LinearLayout root that holds three rows. Each row is found by ID and handed to
 * AddRowBinding.bind, so callers get nested holders instead of raw views. Lookups run in the order
 * folder, link, pdf, and the first absent row stops binding with a NullPointerException that names
 * its ID.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytaren.android.R;

public final class AddOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AddRowBinding addFolderOption;

  @NonNull
  public final AddRowBinding addLinkOption;

  @NonNull
  public final AddRowBinding addPdfOption;

  private AddOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull AddRowBinding addFolderOption, @NonNull AddRowBinding addLinkOption,
      @NonNull AddRowBinding addPdfOption) {
    this.rootView = rootView;
    this.addFolderOption = addFolderOption;
    this.addLinkOption = addLinkOption;
    this.addPdfOption = addPdfOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_folder_layout;
      View addFolderOption = ViewBindings.findChildViewById(rootView, id);
      if (addFolderOption == null) {
        break missingId;
      }
      // Each row is bound right after it is found, before the next row is looked up. An exception
      // from binding the folder row therefore surfaces first, even when the link or pdf row is
      // also missing.
      AddRowBinding binding_addFolderOption = AddRowBinding.bind(addFolderOption);

      id = R.id.add_link_layout;
      View addLinkOption = ViewBindings.findChildViewById(rootView, id);
      if (addLinkOption == null) {
        break missingId;
      }
      AddRowBinding binding_addLinkOption = AddRowBinding.bind(addLinkOption);

      id = R.id.add_pdf_layout;
      View addPdfOption = ViewBindings.findChildViewById(rootView, id);
      if (addPdfOption == null) {
        break missingId;
      }
      AddRowBinding binding_addPdfOption = AddRowBinding.bind(addPdfOption);

      // A root that is not a LinearLayout clears every lookup and nested bind, then fails here
      // with ClassCastException.
      return new AddOptionsBinding((LinearLayout) rootView, binding_addFolderOption,
          binding_addLinkOption, binding_addPdfOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
