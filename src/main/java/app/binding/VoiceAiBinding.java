/*
 * Binds a small LinearLayout that holds an icon and a text. Within this document it is built by
 * VoiceRowBinding, which passes in the view it found under the voice_ai ID.
 */
package app.binding;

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

  /**
   * This is the same object as the root, because bind sets it from the cast root rather than from
   * a lookup.
   */
  @NonNull
  public final LinearLayout voiceAi;

  @NonNull
  public final ImageView voiceAiIcon;

  @NonNull
  public final TextView voiceAiText;

  private VoiceAiBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout voiceAi,
      @NonNull ImageView voiceAiIcon, @NonNull TextView voiceAiText) {
    this.rootView = rootView;
    this.voiceAi = voiceAi;
    this.voiceAiIcon = voiceAiIcon;
    this.voiceAiText = voiceAiText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceAiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast first, before any lookup, because findChildViewById searches only below
      // the root. A root that is not a LinearLayout fails here with ClassCastException.
      LinearLayout voiceAi = (LinearLayout) rootView;

      id = R.id.voice_ai_icon;
      ImageView voiceAiIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceAiIcon == null) {
        break missingId;
      }

      id = R.id.voice_ai_text;
      TextView voiceAiText = ViewBindings.findChildViewById(rootView, id);
      if (voiceAiText == null) {
        break missingId;
      }

      return new VoiceAiBinding((LinearLayout) rootView, voiceAi, voiceAiIcon, voiceAiText);
    }
    // This error is thrown straight to the caller, so when bind runs inside VoiceRowBinding.bind,
    // the message names the missing icon or text ID, not a row ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
