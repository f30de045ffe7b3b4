package app.binding;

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

import com.google.android.material.divider.MaterialDivider;
import com.cytaren.android.R;

/**
 * Typed references to the sort bar's views, found once in bind.
 */
public final class SortBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final ConstraintLayout sortCategoryLayout;

  @NonNull
  public final TextView sortCategoryText;

  private SortBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeButton,
      @NonNull MaterialDivider divider, @NonNull ConstraintLayout sortCategoryLayout,
      @NonNull TextView sortCategoryText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.divider = divider;
    this.sortCategoryLayout = sortCategoryLayout;
    this.sortCategoryText = sortCategoryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, so parent only supplies layout params; the view is added only when
   * attachToParent is true. Then parent must not be null, or addView throws NullPointerException.
   */
  @NonNull
  public static SortBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_sort_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortBarBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    int id;
    // id is set before each lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // sortCategoryLayout is the root itself, never missing, and the same object as getRoot.
      ConstraintLayout sortCategoryLayout = (ConstraintLayout) rootView;

      // The field is sortCategoryText, but the id looked up is sort_bar_text.
      id = R.id.summary_text;
      TextView sortCategoryText = ViewBindings.findChildViewById(rootView, id);
      if (sortCategoryText == null) {
        break missingId;
      }

      return new SortBarBinding((ConstraintLayout) rootView, closeButton, divider,
          sortCategoryLayout, sortCategoryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
