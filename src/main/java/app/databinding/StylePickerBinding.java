/*
 * Binds a style picker panel with a LinearLayout root: StyleRowView rows with IDs style_font,
 * style_font_size, style_pagination and theme_switch, plus a ThemePickerView. bind runs against a
 * root the caller has already inflated and throws NullPointerException naming the first ID it
 * cannot find. Otherwise it returns an instance holding every view, with containerLayout being the
 * root itself.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.cytaren.android.R;
import com.cytaren.android.util.themes.ui.ThemePickerView;
import com.cytaren.android.widget.StyleRowView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StylePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final StyleRowView styleFont;

  @NonNull
  public final StyleRowView styleFontSize;

  @NonNull
  public final StyleRowView stylePagination;

  /**
   * A view under theme_picker that is not a ThemePickerView fails at assignment in bind with
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final ThemePickerView themePicker;

  @NonNull
  public final StyleRowView themeSwitch;

  private StylePickerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull StyleRowView styleFont,
      @NonNull StyleRowView styleFontSize, @NonNull StyleRowView stylePagination,
      @NonNull ThemePickerView themePicker, @NonNull StyleRowView themeSwitch) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.styleFont = styleFont;
    this.styleFontSize = styleFontSize;
    this.stylePagination = stylePagination;
    this.themePicker = themePicker;
    this.themeSwitch = themeSwitch;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StylePickerBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing breaks out with its ID for the error below.
    int id;
    missingId: {
      // The cast runs first, so a root that is not a LinearLayout throws ClassCastException before
      // any row is checked.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.style_font;
      StyleRowView styleFont = ViewBindings.findChildViewById(rootView, id);
      if (styleFont == null) {
        break missingId;
      }

      id = R.id.style_font_size;
      StyleRowView styleFontSize = ViewBindings.findChildViewById(rootView, id);
      if (styleFontSize == null) {
        break missingId;
      }

      id = R.id.style_pagination;
      StyleRowView stylePagination = ViewBindings.findChildViewById(rootView, id);
      if (stylePagination == null) {
        break missingId;
      }

      // theme_picker is checked after the three style rows and before theme_switch; when several
      // are missing, the earliest in this sequence is the one reported.
      id = R.id.theme_picker;
      ThemePickerView themePicker = ViewBindings.findChildViewById(rootView, id);
      if (themePicker == null) {
        break missingId;
      }

      id = R.id.theme_switch;
      StyleRowView themeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (themeSwitch == null) {
        break missingId;
      }

      return new StylePickerBinding((LinearLayout) rootView, containerLayout, styleFont,
          styleFontSize, stylePagination, themePicker, themeSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
