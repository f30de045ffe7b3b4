/*
 * Tells the ListAdapter's DiffUtil how to compare VoiceItem lists. areItemsTheSame matches rows by
 * identity through isSameContent, so a voice whose details change counts as the same row updated
 * in place. areContentsTheSame uses full equality through isSameItem to decide whether that row
 * must be rebound.
 */
package app.voice.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class VoiceDiffCallback extends DiffUtil.ItemCallback<VoiceItem> {
    @Override
    public boolean areContentsTheSame(@NonNull VoiceItem oldItem, @NonNull VoiceItem newItem) {
        return isSameItem(oldItem, newItem);
    }

    @Override
    public boolean areItemsTheSame(@NonNull VoiceItem oldItem, @NonNull VoiceItem newItem) {
        return isSameContent(oldItem, newItem);
    }

    /**
     * Relies entirely on VoiceItem's own equals, so every field of the item takes part.
     */
    public boolean isSameItem(@NonNull VoiceItem oldItem, @NonNull VoiceItem newItem) {
        return Intrinsics.areEqual(oldItem, newItem);
    }

    // Compares the identity of two items: language for headers, voice id for voice entries.
    public boolean isSameContent(@NonNull VoiceItem oldItem, @NonNull VoiceItem newItem) {
        if (oldItem instanceof VoiceItem.LanguageItem && newItem instanceof VoiceItem.LanguageItem) {
            return Intrinsics.areEqual(
                    ((VoiceItem.LanguageItem) oldItem).getLanguage(),
                    ((VoiceItem.LanguageItem) newItem).getLanguage());
        } else if (oldItem instanceof VoiceItem.VoiceEntryItem && newItem instanceof VoiceItem.VoiceEntryItem) {
            return Intrinsics.areEqual(
                    ((VoiceItem.VoiceEntryItem)oldItem).getSelectedVoice().getVoices().getVoiceId(),
                    ((VoiceItem.VoiceEntryItem)newItem).getSelectedVoice().getVoices().getVoiceId());
        } else {
            // A header and a voice entry never count as the same item, even at the same position.
            return false;
        }
    }

}
