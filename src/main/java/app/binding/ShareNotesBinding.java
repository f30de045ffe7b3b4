/*
 * Binds the share-notes dialog layout, a LinearLayout with three text rows for HTML, Markdown and
 * plain-text choices. The one-argument inflate forwards to the three-argument form with no parent.
 * That form inflates dialog_share_notes, attaches it only if asked and calls bind, which looks up
 * row_html, row_markdown and row_plain in order and fails on the first one absent.
 */
package app.binding;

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

public final class ShareNotesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView htmlRow;

  @NonNull
  public final TextView markdownRow;

  @NonNull
  public final TextView plainRow;

  private ShareNotesBinding(@NonNull LinearLayout rootView, @NonNull TextView htmlRow,
      @NonNull TextView markdownRow, @NonNull TextView plainRow) {
    this.rootView = rootView;
    this.htmlRow = htmlRow;
    this.markdownRow = markdownRow;
    this.plainRow = plainRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareNotesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, attachToParent must be false, which this overload ensures.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here, so the return is the dialog root and never the parent.
    View root = inflater.inflate(R.layout.dialog_share_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareNotesBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.row_html;
      TextView htmlRow = ViewBindings.findChildViewById(rootView, id);
      if (htmlRow == null) {
        break missingId;
      }

      id = R.id.row_markdown;
      TextView markdownRow = ViewBindings.findChildViewById(rootView, id);
      if (markdownRow == null) {
        break missingId;
      }

      id = R.id.row_plain;
      TextView plainRow = ViewBindings.findChildViewById(rootView, id);
      if (plainRow == null) {
        break missingId;
      }

      // Every row was found by now, so all three fields are non-null; the cast still requires the
      // root to be a LinearLayout.
      return new ShareNotesBinding((LinearLayout) rootView, htmlRow, markdownRow, plainRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
