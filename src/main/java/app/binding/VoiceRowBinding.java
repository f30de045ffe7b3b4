/*
 * Binds one row layout, rooted in a ConstraintLayout, that nests a voice_ai sub-layout with its
 * own binding. inflate creates the tree from R.layout.row_voice and calls bind. bind looks up the
 * row's children by ID, delegates the nested part to VoiceAiBinding.bind and hands the results to
 * the private constructor. The nested binding is stored as the voiceAi field, so its views are
 * reached through that field rather than directly.
 */
package app.binding;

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
   * This field is a binding, not a view, and its getRoot returns the LinearLayout found under
   * voice_ai.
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
  public static VoiceRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.voice_ai;
      // Looked up as a plain View because VoiceAiBinding.bind does its own cast to LinearLayout
      // and its own child lookups.
      View voiceAi = ViewBindings.findChildViewById(rootView, id);
      if (voiceAi == null) {
        break missingId;
      }
      // If the nested layout lacks voice_ai_icon or voice_ai_text, VoiceAiBinding.bind throws a
      // NullPointerException naming that ID. voice_country and the later lookups then never run.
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

      // The root is cast to ConstraintLayout only after every lookup, including the nested ones,
      // has succeeded.
      return new VoiceRowBinding((ConstraintLayout) rootView, divider, binding_voiceAi, voiceCountry,
          voiceDefault, voiceIcon, voiceLoading, voiceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VoiceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached so the return value is the row itself. It is added to parent
    // below when requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.row_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
