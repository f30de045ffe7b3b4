/*
 * Holds three TextViews found under a LinearLayout root inflated from
 * R.layout.dialog_article_actions. Both inflate overloads end in bind. The one-argument form gives
 * no parent; the three-argument form inflates without attaching and adds the root by hand only
 * when asked. bind checks row_open, row_save and row_share in that order and throws for the first
 * one that is absent.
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

public final class ArticleActionsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView openText;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final TextView shareText;

  private ArticleActionsDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView openText,
      @NonNull TextView saveText, @NonNull TextView shareText) {
    this.rootView = rootView;
    this.openText = openText;
    this.saveText = saveText;
    this.shareText = shareText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleActionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Because attachToParent is false, the null parent is never dereferenced. Without a parent,
    // the layout_ attributes declared on the root are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleActionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false still lets the inflater build the root's layout
    // params from it. The actual adding is left to the explicit addView below, so the root is
    // never attached twice.
    View root = inflater.inflate(R.layout.dialog_article_actions, parent, false);
    if (attachToParent) {
      // When attachToParent is true, the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleActionsDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.row_open;
      TextView openText = ViewBindings.findChildViewById(rootView, id);
      if (openText == null) {
        break missingId;
      }

      id = R.id.row_save;
      TextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      id = R.id.row_share;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      // All three arguments are TextView, so only their position keeps open, save and share apart.
      // Swapping two of them still compiles.
      return new ArticleActionsDialogBinding((LinearLayout) rootView, openText, saveText,
          shareText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
