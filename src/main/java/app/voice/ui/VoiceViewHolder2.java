/*
 * Renders one voice row: the name, the country, a streaming badge, a default marker, and a
 * play/pause icon that reflects sample playback. The factory inflates the row layout, and the
 * constructor applies the base theme once and captures the root's foreground so bind can restore
 * it. bind resets every state-dependent view on each call, because holders are reused across rows,
 * and wires icon and row taps to the VoiceSelectionListener.
 */
package app.voice.ui;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.imageview.ShapeableImageView;
import com.cytaren.android.R;
import com.cytaren.android.texttospeech.model.VoiceType;
import com.cytaren.android.texttospeech.player.sample.SampleState;

import kotlin.NoWhenBranchMatchedException;

import app.binding.VoiceRowBinding;

import app.theme2.ThemeResources;
import app.theme2.ThemeViewsKt;

public final class VoiceViewHolder2 extends RecyclerView.ViewHolder {

    private final VoiceRowBinding binding;
    private final ThemeResources themes;
    private final int colorMode;
    /**
     * Captured from the freshly inflated root before any bind can clear it for a disabled row.
     */
    private final Drawable defaultForeground;

    public static final Factory FACTORY = new Factory();
    public static final class Factory {
        @NonNull
        public VoiceViewHolder2 create(@NonNull ViewGroup parentView, @NonNull ThemeResources themes, int colorMode) {
            VoiceRowBinding binding = VoiceRowBinding.inflate(LayoutInflater.from(parentView.getContext()), parentView, false);
            return new VoiceViewHolder2(binding, themes, colorMode);
        }

        private Factory() {
        }
    }

    public VoiceViewHolder2(@NonNull VoiceRowBinding binding, @NonNull ThemeResources themes, int colorMode) {
        super(binding.getRoot());
        this.binding = binding;
        this.themes = themes;
        this.colorMode = colorMode;
        this.defaultForeground = binding.getRoot().getForeground();
        applyTheme();
    }

    /**
     * The name, country and default-marker colours set here are the enabled-state ones; bind
     * reapplies either these or dimmed colours on every call.
     */
    private final void applyTheme() {
        VoiceRowBinding binding = this.binding;
        binding.getRoot().setBackgroundColor(this.themes.getSurfaceColor(this.colorMode));
        ShapeableImageView voiceIcon = binding.voiceIcon;
        ThemeViewsKt.styleShapeableImage(voiceIcon, this.themes, this.colorMode);

        // voiceLoading
        binding.voiceLoading.setIndicatorColor(this.themes.getSecondaryTextColor(this.colorMode));

        // voiceName
        binding.voiceName.setTextColor(this.themes.getOnPrimaryColor(this.colorMode));
        // voiceCountry
        binding.voiceCountry.setTextColor(this.themes.getHintColor( this.colorMode));
        // voiceDefault
        binding.voiceDefault.setColorFilter(this.themes.getOnPrimaryColor(this.colorMode));

        // Divider
        MaterialDivider divider = binding.divider;
        ThemeViewsKt.styleDivider(divider, this.themes, this.colorMode, false, 4, null);
    }

    public final void bind(@NonNull VoiceItem.VoiceEntryItem model, @NonNull VoiceSelectionListener listener) {
        VoiceRowBinding binding = this.binding;
        binding.voiceName.setText(model.getSelectedVoice().getVoices().getDisplayName());

        // A locale with no country, such as a language-only one, gives an empty display country,
        // so the full locale display name is shown instead.
        String country = model.getSelectedVoice().getLocale().getDisplayCountry();
        binding.voiceCountry.setText(country.length() > 0 ?
                model.getSelectedVoice().getLocale().getDisplayCountry() :
                model.getSelectedVoice().getLocale().getDisplayName());

        View aiView = binding.voiceAi.getRoot();
        // The badge appears only for STREAMING voices and is hidden for every other VoiceType.
        aiView.setVisibility(model.getSelectedVoice().getVoices().getType() == VoiceType.STREAMING ? View.VISIBLE : View.GONE);

        View defaultView = binding.voiceDefault;
        defaultView.setVisibility(model.getSelectedVoice().isDefault() ? View.VISIBLE : View.GONE);

        // Loading shows the spinner and blanks the icon; Playing and Stopped hide the spinner and
        // show pause or play.
        SampleState sampleState = model.getSamplePlayerState();
        if (sampleState instanceof SampleState.Loading) {
            View loading = binding.voiceLoading;
            loading.setVisibility(View.VISIBLE);
            binding.voiceIcon.setImageDrawable(null);
        } else if (sampleState instanceof SampleState.Playing) {
            View loading = binding.voiceLoading;
            loading.setVisibility(View.GONE);
            binding.voiceIcon.setImageResource(R.drawable.tts_pause);
        } else if (sampleState instanceof SampleState.Stopped) {
            View loading = binding.voiceLoading;
            loading.setVisibility(View.GONE);
            binding.voiceIcon.setImageResource(R.drawable.tts_play);
        } else {
            // Any other SampleState subclass is rejected rather than leaving the icon stale.
            throw new NoWhenBranchMatchedException();
        }

        // Runs after the sample-state block, so without a connection the wifi-off image replaces
        // whatever play or pause icon was just set.
        if (model.getHasConnection()) {
            binding.voiceIcon.setEnabled(true);
            // An icon tap reports both the voice and its current sample state.
            binding.voiceIcon.setOnClickListener(v -> onPlayClicked(listener, model, v));
        } else {
            binding.voiceIcon.setEnabled(false);
            binding.voiceIcon.setImageResource(R.drawable.wifi_off_24);
        }

        // Disabled rows get dimmed colours, lose the touch foreground, and stop accepting clicks.
        if (!model.isEnabled()) {
            binding.voiceName.setTextColor(this.themes.getHintColor(this.colorMode));
            binding.voiceCountry.setTextColor(this.themes.getDisabledColor(this.colorMode));
            binding.voiceDefault.setColorFilter(this.themes.getHintColor(this.colorMode));
            binding.getRoot().setForeground(null);
            binding.getRoot().setClickable(false);
            binding.getRoot().setFocusable(false);
            binding.getRoot().setOnClickListener(null);
        } else {
            // The enabled colours and click state are set again because a recycled holder may last
            // have shown a disabled row.
            binding.voiceName.setTextColor(this.themes.getOnPrimaryColor(this.colorMode));
            binding.voiceCountry.setTextColor(this.themes.getHintColor(this.colorMode));
            binding.voiceDefault.setColorFilter(this.themes.getOnPrimaryColor(this.colorMode));
            binding.getRoot().setForeground(this.defaultForeground);
            binding.getRoot().setClickable(true);
            binding.getRoot().setFocusable(true);
            binding.getRoot().setOnClickListener(v -> onRowClicked(listener, model, v));
        }
    }

    /**
     * Forwards an icon tap to onVoiceSelected with the state captured at bind time.
     */
    private static void onPlayClicked(VoiceSelectionListener listener, VoiceItem.VoiceEntryItem model, View v) {
        listener.onVoiceSelected(model.getSelectedVoice(), model.getSamplePlayerState());
    }

    /**
     * Forwards a row tap to onVoicePreview; this is reached only for enabled rows, since only they
     * get the listener.
     */
    private static void onRowClicked(VoiceSelectionListener listener, VoiceItem.VoiceEntryItem model, View view) {
        listener.onVoicePreview(model.getSelectedVoice());
    }
}
