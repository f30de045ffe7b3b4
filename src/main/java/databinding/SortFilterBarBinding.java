/*
 * inflate creates view_sort_filter and passes its root to bind. bind checks the close button, the
 * divider and the summary text, in that order, and throws on the first one that is absent, while
 * the root itself serves as container. A binding built this way holds only non-null views and
 * needs no later lookups.
 */
package databinding;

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
 * Typed references to the sort bar's views (view_sort_filter), found once in bind.
 */
public final class SortFilterBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView summaryText;

  private SortFilterBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeButton,
      @NonNull MaterialDivider divider, @NonNull ConstraintLayout container,
      @NonNull TextView summaryText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.divider = divider;
    this.container = container;
    this.summaryText = summaryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortFilterBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, parent only supplies layout params and the call returns the bar's own root,
    // which bind expects; the addView below does any attaching.
    View root = inflater.inflate(R.layout.view_sort_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortFilterBarBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    int id;
    // A break skips the return and falls through to the throw with id still set to the view that
    // was not found. For example, a layout without summary_text reports that name.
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

      // container is the root itself, never missing, and the same object as getRoot.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.summary_text;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      return new SortFilterBarBinding((ConstraintLayout) rootView, closeButton, divider,
          container, summaryText);
    }
    // getResourceName turns the int id into a readable name for the message; this runs only after
    // a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
