/*
 * Binds four ThemeCheckbox views for a theme picker: dark, light, sepia and storm. Its root is
 * typed as a plain View. inflate places R.layout.view_themepicker's views straight into the given
 * parent and then binds the parent itself. The checkboxes are therefore found as descendants of
 * the caller's ViewGroup, and getRoot returns that parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytaren.android.R;
import com.cytaren.android.widget.ThemeCheckbox;

public final class ThemeCheckboxesBinding implements ViewBinding {
  /**
   * A plain View, because the root is whatever view bind was given, which for inflate is the
   * caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ThemeCheckbox darkCheckbox;

  @NonNull
  public final ThemeCheckbox lightCheckbox;

  @NonNull
  public final ThemeCheckbox sepiaCheckbox;

  @NonNull
  public final ThemeCheckbox stormCheckbox;

  private ThemeCheckboxesBinding(@NonNull View rootView, @NonNull ThemeCheckbox darkCheckbox,
      @NonNull ThemeCheckbox lightCheckbox, @NonNull ThemeCheckbox sepiaCheckbox,
      @NonNull ThemeCheckbox stormCheckbox) {
    this.rootView = rootView;
    this.darkCheckbox = darkCheckbox;
    this.lightCheckbox = lightCheckbox;
    this.sepiaCheckbox = sepiaCheckbox;
    this.stormCheckbox = stormCheckbox;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemeCheckboxesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check in spite of the annotation. A null parent fails with a
    // NullPointerException whose message is "parent", before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent. Its return value is ignored, and
    // parent is bound directly on the next line.
    inflater.inflate(R.layout.view_themepicker, parent);
    return bind(parent);
  }

  @NonNull
  public static ThemeCheckboxesBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    int id;
    missingId: {
      id = R.id.dark_checkbox;
      ThemeCheckbox darkCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (darkCheckbox == null) {
        break missingId;
      }

      id = R.id.light_checkbox;
      ThemeCheckbox lightCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (lightCheckbox == null) {
        break missingId;
      }

      id = R.id.sepia_checkbox;
      ThemeCheckbox sepiaCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (sepiaCheckbox == null) {
        break missingId;
      }

      id = R.id.storm_checkbox;
      ThemeCheckbox stormCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (stormCheckbox == null) {
        break missingId;
      }

      // No cast here: the root is kept as any View, so bind accepts a root of any type.
      return new ThemeCheckboxesBinding(rootView, darkCheckbox, lightCheckbox, sepiaCheckbox,
          stormCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
