/*
 * Binds a ConstraintLayout root inflated from R.layout.row_voice to a divider, two TextViews, an
 * ImageView, a ShapeableImageView, a circular progress indicator and a nested VoiceAiBinding.
 * inflate inflates without attaching, attaches by hand only when asked, and calls bind. bind
 * checks seven IDs in order and binds the voice_ai child through VoiceAiBinding.bind before moving
 * on.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.cytaren.android.R;

public final class VoiceRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialDivider divider;

  /**
   * This is a nested holder rather than a raw view. Its icon and label are reached as voiceAi.icon
   * and voiceAi.label, and voiceAi.getRoot() is the child found by R.id.voice_ai.
   */
  @NonNull
  public final VoiceAiBinding voiceAi;

  @NonNull
  public final TextView voiceCountry;

  @NonNull
  public final ImageView voiceDefault;

  @NonNull
  public final ShapeableImageView voiceIcon;

  @NonNull
  public final CircularProgressIndicator voiceLoading;

  @NonNull
  public final TextView voiceName;

  private VoiceRowBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialDivider divider,
      @NonNull VoiceAiBinding voiceAi, @NonNull TextView voiceCountry,
      @NonNull ImageView voiceDefault, @NonNull ShapeableImageView voiceIcon,
      @NonNull CircularProgressIndicator voiceLoading, @NonNull TextView voiceName) {
    this.rootView = rootView;
    this.divider = divider;
    this.voiceAi = voiceAi;
    this.voiceCountry = voiceCountry;
    this.voiceDefault = voiceDefault;
    this.voiceIcon = voiceIcon;
    this.voiceLoading = voiceLoading;
    this.voiceName = voiceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params from it,
    // while the explicit addView below does any attaching.
    View root = inflater.inflate(R.layout.row_voice, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // R.id.divider is also looked up by PaywallOverlayBinding. Each lookup is scoped to the
      // rootView given here, so the shared ID in another layout does not interfere.
      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.voice_ai;
      View voiceAi = ViewBindings.findChildViewById(rootView, id);
      if (voiceAi == null) {
        break missingId;
      }
      // VoiceAiBinding.bind casts this child to LinearLayout and requires voice_ai_icon and
      // voice_ai_text inside it, and any exception it throws propagates from here. A missing
      // nested icon therefore reports voice_ai_icon before voice_country or any later ID has been
      // checked.
      VoiceAiBinding binding_voiceAi = VoiceAiBinding.bind(voiceAi);

      id = R.id.voice_country;
      TextView voiceCountry = ViewBindings.findChildViewById(rootView, id);
      if (voiceCountry == null) {
        break missingId;
      }

      id = R.id.voice_default;
      ImageView voiceDefault = ViewBindings.findChildViewById(rootView, id);
      if (voiceDefault == null) {
        break missingId;
      }

      id = R.id.voice_icon;
      ShapeableImageView voiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceIcon == null) {
        break missingId;
      }

      id = R.id.voice_loading;
      CircularProgressIndicator voiceLoading = ViewBindings.findChildViewById(rootView, id);
      if (voiceLoading == null) {
        break missingId;
      }

      id = R.id.voice_name;
      TextView voiceName = ViewBindings.findChildViewById(rootView, id);
      if (voiceName == null) {
        break missingId;
      }

      // voiceCountry and voiceName are both TextView, so only their position keeps them apart in
      // this call. The root must be a ConstraintLayout, or this cast throws ClassCastException
      // after every lookup has passed.
      return new VoiceRowBinding((ConstraintLayout) rootView, divider, binding_voiceAi,
          voiceCountry, voiceDefault, voiceIcon, voiceLoading, voiceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
