/*
 * Binds an empty-state layout with a ConstraintLayout root: a button, header and label texts, and
 * an image. inflate creates the layout from R.layout.view_no_content and hands the result to bind.
 * bind finds each child by ID and either returns an instance of final view fields or throws
 * NullPointerException naming the first missing ID. Callers that already hold a root can call bind
 * directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.cytaren.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NoContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final MaterialButton noContentButton;

  @NonNull
  public final TextView noContentHeader;

  @NonNull
  public final ImageView noContentImage;

  @NonNull
  public final TextView noContentLabel;

  private NoContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull MaterialButton noContentButton,
      @NonNull TextView noContentHeader, @NonNull ImageView noContentImage,
      @NonNull TextView noContentLabel) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.noContentButton = noContentButton;
    this.noContentHeader = noContentHeader;
    this.noContentImage = noContentImage;
    this.noContentLabel = noContentLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoContentBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing breaks out with its ID for the error below.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException at once, even if children are also missing. containerLayout and
      // rootView end up as the same object.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.no_content_button;
      MaterialButton noContentButton = ViewBindings.findChildViewById(rootView, id);
      if (noContentButton == null) {
        break missingId;
      }

      id = R.id.no_content_header;
      TextView noContentHeader = ViewBindings.findChildViewById(rootView, id);
      if (noContentHeader == null) {
        break missingId;
      }

      id = R.id.no_content_image;
      ImageView noContentImage = ViewBindings.findChildViewById(rootView, id);
      if (noContentImage == null) {
        break missingId;
      }

      id = R.id.no_content_label;
      TextView noContentLabel = ViewBindings.findChildViewById(rootView, id);
      if (noContentLabel == null) {
        break missingId;
      }

      return new NoContentBinding((ConstraintLayout) rootView, containerLayout, noContentButton,
          noContentHeader, noContentImage, noContentLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates with parent so the root gets layout params suited to that parent, but never lets the
   * inflater attach it; attaching happens here with addView instead. When attachToParent is true,
   * parent must be non-null or addView throws NullPointerException. The view is attached before
   * bind runs, so if bind fails the view is already in the parent.
   */
  @NonNull
  public static NoContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_no_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
