/*
 * Binds the three text rows (open, save, share) of the article actions dialog layout, whose root
 * is a LinearLayout. The one-argument inflate delegates to the three-argument form with no parent.
 * That form inflates dialog_article_actions, attaches it only if asked and passes the root to
 * bind. bind may also be called directly on a view inflated elsewhere.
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

public final class ArticleActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView openRow;

  @NonNull
  public final TextView saveRow;

  @NonNull
  public final TextView shareRow;

  private ArticleActionsBinding(@NonNull LinearLayout rootView, @NonNull TextView openRow,
      @NonNull TextView saveRow, @NonNull TextView shareRow) {
    this.rootView = rootView;
    this.openRow = openRow;
    this.saveRow = saveRow;
    this.shareRow = shareRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater never attaches; attachment is done by hand below, so the
    // returned View is always the layout root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_article_actions, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleActionsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.row_open;
      TextView openRow = ViewBindings.findChildViewById(rootView, id);
      if (openRow == null) {
        break missingId;
      }

      id = R.id.row_save;
      TextView saveRow = ViewBindings.findChildViewById(rootView, id);
      if (saveRow == null) {
        break missingId;
      }

      id = R.id.row_share;
      TextView shareRow = ViewBindings.findChildViewById(rootView, id);
      if (shareRow == null) {
        break missingId;
      }

      return new ArticleActionsBinding((LinearLayout) rootView, openRow, saveRow, shareRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
