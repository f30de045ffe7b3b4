/*
 * Binds an existing LinearLayout root to an icon and a label found by voice_ai_icon and
 * voice_ai_text. There is no inflate method, so the root must come from elsewhere; VoiceRowBinding
 * binds it this way from its voice_ai child. A missing child raises a NullPointerException that
 * names its ID.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytaren.android.R;

public final class VoiceAiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  private VoiceAiBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageView icon, @NonNull TextView label) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceAiBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup. A root of another type throws ClassCastException before
    // children are checked, and container ends up the same object as rootView.
    LinearLayout container = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.voice_ai_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.voice_ai_text;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // This repeats the cast above on the same root, so the container and rootView fields hold
      // one object.
      return new VoiceAiBinding((LinearLayout) rootView, container, icon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
