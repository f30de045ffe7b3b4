/*
 * Attaches typed fields to an already inflated options layout whose root is a LinearLayout holding
 * three rows: folder, link and PDF. Instances come only from bind, which looks up each row by id
 * and hands the found view to FontRowBinding.bind. There is no inflate method here, so the view
 * must be inflated elsewhere first.
 */
package app.binding;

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
  public final FontRowBinding folderOption;

  @NonNull
  public final FontRowBinding linkOption;

  @NonNull
  public final FontRowBinding pdfOption;

  private AddOptionsBinding(@NonNull LinearLayout rootView, @NonNull FontRowBinding folderOption,
      @NonNull FontRowBinding linkOption, @NonNull FontRowBinding pdfOption) {
    this.rootView = rootView;
    this.folderOption = folderOption;
    this.linkOption = linkOption;
    this.pdfOption = pdfOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddOptionsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // Labeled block: any failed lookup breaks out past the return, so the code after the block
    // runs only when a required row is absent.
    missingId: {
      id = R.id.add_folder_layout;
      View folderOption = ViewBindings.findChildViewById(rootView, id);
      if (folderOption == null) {
        break missingId;
      }
      FontRowBinding binding_folderOption = FontRowBinding.bind(folderOption);

      id = R.id.add_link_layout;
      View linkOption = ViewBindings.findChildViewById(rootView, id);
      if (linkOption == null) {
        break missingId;
      }
      FontRowBinding binding_linkOption = FontRowBinding.bind(linkOption);

      id = R.id.add_pdf_layout;
      View pdfOption = ViewBindings.findChildViewById(rootView, id);
      if (pdfOption == null) {
        break missingId;
      }
      FontRowBinding binding_pdfOption = FontRowBinding.bind(pdfOption);

      // The cast throws ClassCastException if the root passed in is not a LinearLayout.
      return new AddOptionsBinding((LinearLayout) rootView, binding_folderOption, binding_linkOption,
          binding_pdfOption);
    }
    // For example, a missing add_link_layout gives a message ending in :id/add_link_layout, since
    // getResourceName returns the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
