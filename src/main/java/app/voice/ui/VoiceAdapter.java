/*
 * Shows a mixed list of language headers and voice entries in a RecyclerView, with updates diffed
 * by VoiceDiffCallback. Each item's class picks a view type, 0 for a header and 1 for a voice.
 * onCreateViewHolder turns that number into the matching holder, styled with the shared themes and
 * colorMode, and onBindViewHolder feeds the item to it. Only voice rows receive the selection
 * listener.
 */
package app.voice.ui;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.theme2.ThemeResources;

public final class VoiceAdapter extends ListAdapter<VoiceItem, RecyclerView.ViewHolder> {

    private final VoiceSelectionListener listener;
    private final ThemeResources themes;
    private final int colorMode;

    public static final Factory FACTORY = new Factory();

    public static final class Factory {
        private Factory() {
        }
    }

    public VoiceAdapter(@NonNull VoiceSelectionListener onVoiceClickListener, @NonNull ThemeResources themes, int colorMode) {
        super(new VoiceDiffCallback());
        this.listener = onVoiceClickListener;
        this.themes = themes;
        this.colorMode = colorMode;
    }

    @Override
    public int getItemViewType(int position) {
        // Any VoiceItem subclass other than the two handled here throws, with the position in the
        // message.
        VoiceItem item = getItem(position);
        if (item instanceof VoiceItem.LanguageItem) {
            return 0;
        } else if (item instanceof VoiceItem.VoiceEntryItem) {
            return 1;
        } else {
            throw new IllegalArgumentException("Invalid type of data " + position);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        VoiceItem item = getItem(position);
        // A holder and item that do not match these pairs are left unbound without error.
        if (holder instanceof VoiceViewHolder && item instanceof VoiceItem.LanguageItem) {
            VoiceViewHolder voiceViewHolder = (VoiceViewHolder) holder;
            voiceViewHolder.bind((VoiceItem.LanguageItem) item);
        } else if (holder instanceof VoiceViewHolder2 && item instanceof VoiceItem.VoiceEntryItem) {
            VoiceViewHolder2 voiceViewHolder = (VoiceViewHolder2) holder;
            voiceViewHolder.bind((VoiceItem.VoiceEntryItem) item, listener);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These numbers must stay in step with the ones getItemViewType returns.
        switch (viewType) {
            case 0:
                return VoiceViewHolder.Companion.create(parent, themes, colorMode);
            case 1:
                return VoiceViewHolder2.FACTORY.create(parent, themes, colorMode);
            default:
                throw new IllegalArgumentException("Unknown view type: " + viewType);
        }
    }
}
