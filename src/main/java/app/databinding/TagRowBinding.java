/*
 * Binds one tag list row, with an icon, name, count and arrow under a ConstraintLayout root.
 * inflate builds the row layout, optionally attaches it to the parent, and calls bind on the row.
 * bind finds the four children in a fixed order and either returns an instance holding them or
 * throws naming the first missing ID.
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

import com.cytaren.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TagRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tagArrow;

  @NonNull
  public final TextView tagCount;

  @NonNull
  public final ImageView tagIcon;

  @NonNull
  public final TextView tagName;

  /**
   * Private; reached only from bind once all four views exist.
   */
  private TagRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView tagArrow,
      @NonNull TextView tagCount, @NonNull ImageView tagIcon, @NonNull TextView tagName) {
    this.rootView = rootView;
    this.tagArrow = tagArrow;
    this.tagCount = tagCount;
    this.tagIcon = tagIcon;
    this.tagName = tagName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach false keeps the return value as the row root instead of parent, which bind needs.
    View root = inflater.inflate(R.layout.row_tag, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagRowBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // Checked as tag_arrow, tag_count, tag_icon, tag_name; a row missing only tag_name passes
    // three lookups, then id becomes tag_name and is reported.
    missingId: {
      id = R.id.tag_arrow;
      ImageView tagArrow = ViewBindings.findChildViewById(rootView, id);
      if (tagArrow == null) {
        break missingId;
      }

      id = R.id.tag_count;
      TextView tagCount = ViewBindings.findChildViewById(rootView, id);
      if (tagCount == null) {
        break missingId;
      }

      id = R.id.tag_icon;
      ImageView tagIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagIcon == null) {
        break missingId;
      }

      id = R.id.tag_name;
      TextView tagName = ViewBindings.findChildViewById(rootView, id);
      if (tagName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new TagRowBinding((ConstraintLayout) rootView, tagArrow, tagCount, tagIcon, tagName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
