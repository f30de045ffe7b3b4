/*
 * Wraps a single ThemePickerView inside a FrameLayout root inflated from
 * R.layout.preference_themepicker. The one-argument inflate delegates with no parent. The
 * three-argument form inflates detached and attaches on request. Both end in bind, which throws
 * naming theme_picker if the picker is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytaren.android.R;
import com.cytaren.android.util.themes.ui.ThemePickerView;

public final class ThemePickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ThemePickerView themePicker;

  private ThemePickerBinding(@NonNull FrameLayout rootView, @NonNull ThemePickerView themePicker) {
    this.rootView = rootView;
    this.themePicker = themePicker;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root is not attached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the layout's own view. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.preference_themepicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemePickerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    int id;
    missingId: {
      id = R.id.theme_picker;
      ThemePickerView themePicker = ViewBindings.findChildViewById(rootView, id);
      if (themePicker == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other type throws a ClassCastException after the
      // picker was already found.
      return new ThemePickerBinding((FrameLayout) rootView, themePicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
