/*
 * Binds a style panel whose LinearLayout root holds four StyleRowView rows with IDs style_justify,
 * style_line_spacing, style_page_numbers and style_width. bind takes a root the caller has already
 * inflated, resolves the four rows by ID, and throws NullPointerException naming the first missing
 * one. containerLayout is the root itself, so it and getRoot refer to one object.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.cytaren.android.R;
import com.cytaren.android.widget.StyleRowView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReaderStyleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a separate child; bind sets it by casting the root.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final StyleRowView styleJustify;

  @NonNull
  public final StyleRowView styleLineSpacing;

  @NonNull
  public final StyleRowView stylePageNumbers;

  @NonNull
  public final StyleRowView styleWidth;

  private ReaderStyleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull StyleRowView styleJustify,
      @NonNull StyleRowView styleLineSpacing, @NonNull StyleRowView stylePageNumbers,
      @NonNull StyleRowView styleWidth) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.styleJustify = styleJustify;
    this.styleLineSpacing = styleLineSpacing;
    this.stylePageNumbers = stylePageNumbers;
    this.styleWidth = styleWidth;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderStyleBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing breaks out with its ID for the error below.
    int id;
    missingId: {
      // The cast comes before all lookups, so a root that is not a LinearLayout throws
      // ClassCastException before any missing row can be reported.
      LinearLayout containerLayout = (LinearLayout) rootView;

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

      return new ReaderStyleBinding((LinearLayout) rootView, containerLayout, styleJustify,
          styleLineSpacing, stylePageNumbers, styleWidth);
    }
    // getResourceName turns the numeric ID into its package:type/entry resource name for the
    // message, so a missing style_width row is reported by name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
