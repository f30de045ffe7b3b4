/*
 * Binds a LinearLayout root inflated from R.layout.dialog_share_notes to three TextViews found by
 * row_html, row_markdown and row_plain. Both inflate overloads end in bind. The one-argument form
 * passes a null parent with no attaching; the other adds the root by hand only when attachToParent
 * is set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytaren.android.R;

public final class ShareNotesDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView htmlText;

  @NonNull
  public final TextView markdownText;

  @NonNull
  public final TextView plainText;

  private ShareNotesDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView htmlText,
      @NonNull TextView markdownText, @NonNull TextView plainText) {
    this.rootView = rootView;
    this.htmlText = htmlText;
    this.markdownText = markdownText;
    this.plainText = plainText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareNotesDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // attach is false, so the null parent is never used by addView. Without a parent, the root's
    // declared layout_ attributes are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareNotesDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params from that
    // parent, while adding stays with the explicit call below.
    View root = inflater.inflate(R.layout.dialog_share_notes, parent, false);
    if (attachToParent) {
      // When attachToParent is true, the parent must be non-null, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareNotesDialogBinding bind(@NonNull View rootView) {
    // The first missing ID in the order row_html, row_markdown, row_plain is named. If only
    // row_plain is absent, the first two lookups succeed and the message ends in "id/row_plain".
    int id;
    missingId: {
      id = R.id.row_html;
      TextView htmlText = ViewBindings.findChildViewById(rootView, id);
      if (htmlText == null) {
        break missingId;
      }

      id = R.id.row_markdown;
      TextView markdownText = ViewBindings.findChildViewById(rootView, id);
      if (markdownText == null) {
        break missingId;
      }

      id = R.id.row_plain;
      TextView plainText = ViewBindings.findChildViewById(rootView, id);
      if (plainText == null) {
        break missingId;
      }

      // All three are TextView, so only argument position keeps the html, markdown and plain rows
      // apart.
      return new ShareNotesDialogBinding((LinearLayout) rootView, htmlText, markdownText,
          plainText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
