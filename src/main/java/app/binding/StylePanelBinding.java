/*
 * Binds a style panel under a LinearLayout root made of four StyleRowView rows (font, font size,
 * pagination and theme_switch) and one ThemePickerView. bind casts the root first and keeps it as
 * stylesView as well. It then finds each child in a fixed order and throws naming the first
 * missing id. The picker here is found under theme_picker, the same id ThemePickerBinding looks up
 * inside its own FrameLayout root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytaren.android.R;
import com.cytaren.android.util.themes.ui.ThemePickerView;
import com.cytaren.android.widget.StyleRowView;

public final class StylePanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, equal to getRoot, not a separate child view.
   */
  @NonNull
  public final LinearLayout stylesView;

  @NonNull
  public final StyleRowView styleFont;

  @NonNull
  public final StyleRowView styleFontSize;

  @NonNull
  public final StyleRowView stylePagination;

  @NonNull
  public final ThemePickerView themePicker;

  @NonNull
  public final StyleRowView themeSwitch;

  private StylePanelBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout stylesView,
      @NonNull StyleRowView styleFont, @NonNull StyleRowView styleFontSize,
      @NonNull StyleRowView stylePagination, @NonNull ThemePickerView themePicker,
      @NonNull StyleRowView themeSwitch) {
    this.rootView = rootView;
    this.stylesView = stylesView;
    this.styleFont = styleFont;
    this.styleFontSize = styleFontSize;
    this.stylePagination = stylePagination;
    this.themePicker = themePicker;
    this.themeSwitch = themeSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StylePanelBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    int id;
    missingId: {
      // Cast before the block's first lookup, so a root that is not a LinearLayout fails here with
      // a ClassCastException before any id is assigned.
      LinearLayout stylesView = (LinearLayout) rootView;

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

      id = R.id.theme_picker;
      // If the view under theme_picker is not a ThemePickerView, the typed assignment throws a
      // ClassCastException instead of reporting a missing view.
      ThemePickerView themePicker = ViewBindings.findChildViewById(rootView, id);
      if (themePicker == null) {
        break missingId;
      }

      id = R.id.theme_switch;
      StyleRowView themeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (themeSwitch == null) {
        break missingId;
      }

      return new StylePanelBinding((LinearLayout) rootView, stylesView, styleFont, styleFontSize,
          stylePagination, themePicker, themeSwitch);
    }
    // For example, with font and font size present but pagination absent, the message names
    // style_pagination in its full package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
