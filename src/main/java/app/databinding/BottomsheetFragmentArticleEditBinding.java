/*
 * Wraps an inflated bottomsheet_fragment_article_edit view tree in typed fields: a drag handle, a
 * label, a title input and a summary input, each as its TextInputLayout and inner
 * TextInputEditText, and an update button. inflate inflates the layout and hands the root to bind.
 * bind resolves the eight child IDs in a fixed order and builds the binding only when all are
 * present; otherwise it throws a NullPointerException naming the first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytaren.android.R;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for the edit-article sheet (bottomsheet_fragment_article_edit): title and summary inputs and
 * the update button.
 */
public final class BottomsheetFragmentArticleEditBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to CoordinatorLayout; getRoot returns it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout standardBottomSheet;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final TextView titleLabel;

  /**
   * The title input appears twice: its TextInputLayout and its TextInputEditText are bound under
   * separate IDs, so a caller can reach both.
   */
  @NonNull
  public final TextInputLayout inputArticleTitleTextInputLayout;

  @NonNull
  public final TextInputEditText inputArticleTitleEditText;

  /**
   * The summary input is bound the same way: its layout and its edit text as two fields.
   */
  @NonNull
  public final TextInputLayout inputArticleSummaryTextInputLayout;

  @NonNull
  public final TextInputEditText inputArticleSummaryEditText;

  @NonNull
  public final MaterialButton buttonUpdate;

  /**
   * Private: instances come only from bind, which passes views it has already checked for null.
   */
  private BottomsheetFragmentArticleEditBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout standardBottomSheet, @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull TextView titleLabel, @NonNull TextInputLayout inputArticleTitleTextInputLayout,
      @NonNull TextInputEditText inputArticleTitleEditText,
      @NonNull TextInputLayout inputArticleSummaryTextInputLayout,
      @NonNull TextInputEditText inputArticleSummaryEditText,
      @NonNull MaterialButton buttonUpdate) {
    this.rootView = rootView;
    this.standardBottomSheet = standardBottomSheet;
    this.dragHandle = dragHandle;
    this.titleLabel = titleLabel;
    this.inputArticleTitleTextInputLayout = inputArticleTitleTextInputLayout;
    this.inputArticleTitleEditText = inputArticleTitleEditText;
    this.inputArticleSummaryTextInputLayout = inputArticleSummaryTextInputLayout;
    this.inputArticleSummaryEditText = inputArticleSummaryEditText;
    this.buttonUpdate = buttonUpdate;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetFragmentArticleEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetFragmentArticleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from attaching; when asked, attaching happens just below with
    // addView. The parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.bottomsheet_fragment_article_edit, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetFragmentArticleEditBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing breaks out with its ID for the error below.
    int id;
    // Lookups run in field order, so the error names only the first gap: if
    // input_article_summary_edit_text and button_update are both absent, the error names the
    // summary edit text.
    missingId: {
      id = R.id.standard_bottom_sheet;
      ConstraintLayout standardBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (standardBottomSheet == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // The ID for the layout and the ID for the edit text inside it are looked up on their own;
      // if the layout is present but its edit text is absent, binding still fails.
      id = R.id.input_article_title_text_input_layout;
      TextInputLayout inputArticleTitleTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputArticleTitleTextInputLayout == null) {
        break missingId;
      }

      id = R.id.input_article_title_edit_text;
      TextInputEditText inputArticleTitleEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputArticleTitleEditText == null) {
        break missingId;
      }

      id = R.id.input_article_summary_text_input_layout;
      TextInputLayout inputArticleSummaryTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputArticleSummaryTextInputLayout == null) {
        break missingId;
      }

      id = R.id.input_article_summary_edit_text;
      TextInputEditText inputArticleSummaryEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputArticleSummaryEditText == null) {
        break missingId;
      }

      id = R.id.button_update;
      MaterialButton buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      // Casting the root happens only after all eight lookups succeed; a root of another type
      // throws ClassCastException here.
      return new BottomsheetFragmentArticleEditBinding((CoordinatorLayout) rootView,
          standardBottomSheet, dragHandle, titleLabel, inputArticleTitleTextInputLayout,
          inputArticleTitleEditText, inputArticleSummaryTextInputLayout,
          inputArticleSummaryEditText, buttonUpdate);
    }
    // getResourceName turns the failing int ID into its full "package:id/name" form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
