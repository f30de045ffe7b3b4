/*
 * Binds a panel of four style rows under a LinearLayout root: justify, line spacing, page numbers
 * and width. bind first casts the root, which is exposed both through getRoot and as layoutView.
 * It then finds each StyleRowView child by id and throws naming the first id it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytaren.android.R;
import com.cytaren.android.widget.StyleRowView;

public final class StyleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, not a child; the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout layoutView;

  @NonNull
  public final StyleRowView styleJustify;

  @NonNull
  public final StyleRowView styleLineSpacing;

  @NonNull
  public final StyleRowView stylePageNumbers;

  @NonNull
  public final StyleRowView styleWidth;

  private StyleLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutView,
      @NonNull StyleRowView styleJustify, @NonNull StyleRowView styleLineSpacing,
      @NonNull StyleRowView stylePageNumbers, @NonNull StyleRowView styleWidth) {
    this.rootView = rootView;
    this.layoutView = layoutView;
    this.styleJustify = styleJustify;
    this.styleLineSpacing = styleLineSpacing;
    this.stylePageNumbers = stylePageNumbers;
    this.styleWidth = styleWidth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StyleLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws a
      // ClassCastException before any child is searched. No break can happen before id's first
      // assignment below.
      LinearLayout layoutView = (LinearLayout) rootView;

      // Rows are checked in this order. If both justify and width are absent, only style_justify
      // is reported.
      id = R.id.style_justify;
      StyleRowView styleJustify = ViewBindings.findChildViewById(rootView, id);
      if (styleJustify == null) {
        break missingId;
      }

      id = R.id.style_line_spacing;
      StyleRowView styleLineSpacing = ViewBindings.findChildViewById(rootView, id);
      if (styleLineSpacing == null) {
        break missingId;
      }

      id = R.id.style_page_numbers;
      StyleRowView stylePageNumbers = ViewBindings.findChildViewById(rootView, id);
      if (stylePageNumbers == null) {
        break missingId;
      }

      id = R.id.style_width;
      StyleRowView styleWidth = ViewBindings.findChildViewById(rootView, id);
      if (styleWidth == null) {
        break missingId;
      }

      // The same root is passed twice, once as rootView and once as layoutView.
      return new StyleLayoutBinding((LinearLayout) rootView, layoutView, styleJustify,
          styleLineSpacing, stylePageNumbers, styleWidth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
