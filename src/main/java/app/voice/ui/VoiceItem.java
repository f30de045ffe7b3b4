/*
 * Builds the flat list shown on the voice picker, with language header rows interleaved with voice
 * rows. buildItems may first narrow the selected voices to the language of the item playing in the
 * player. It then counts voices per language code and walks the voices in their given order,
 * emitting a LanguageItem whenever the code changes and a VoiceEntryItem for each voice with its
 * connection, enabled and sample-playback state. The two subclasses defined here are value types
 * with equality over their fields.
 */
package app.voice.ui;

import com.cytaren.android.fragment.voices.VoicesEntry;
import com.cytaren.android.network.NetworkState;
import com.cytaren.android.texttospeech.model.VoiceType;
import com.cytaren.android.texttospeech.player.sample.SampleState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.playlist.PlaylistItem;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.Grouping;
import kotlin.collections.GroupingKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class VoiceItem {

    public static final Companion Companion = new Companion(null);

    private VoiceItem() {
    }

    /**
     * Public constructor the nested subclasses call with null; it only runs the private one.
     */
    public VoiceItem(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Static form of Companion.buildItems, for Kotlin callers that write VoiceItem.buildItems(...).
     */
    public static List buildItems(VoicesEntry entry, List selectedVoices, String fallbackLanguage, SampleState state, NetworkState networkState, PlaylistItem playlistItem, String sampleVoiceId) {
        return Companion.buildItems(entry, selectedVoices, fallbackLanguage, state, networkState, playlistItem, sampleVoiceId);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Compares only language codes, ignoring country and case, so en-US and en-GB match.
         */
        private boolean sameLanguage(Locale first, Locale other) {
            return kotlin.text.StringsKt.equals(first.getLanguage(), other.getLanguage(), true);
        }

        public final List buildItems(VoicesEntry entry,
                                     List selectedVoices,
                                     String fallbackLanguage,
                                     SampleState state,
                                     NetworkState networkState,
                                     PlaylistItem playlistItem,
                                     String sampleVoiceId) {
            Intrinsics.checkNotNullParameter(entry, "entry");
            Intrinsics.checkNotNullParameter(selectedVoices, "selectedVoices");
            Intrinsics.checkNotNullParameter(fallbackLanguage, "fallbackLanguage");
            Intrinsics.checkNotNullParameter(state, "state");
            Intrinsics.checkNotNullParameter(networkState, "networkState");

            Collection collection = new ArrayList();
            // Narrowing happens only for the player entry with a playlist item whose detected
            // locale is known; otherwise every selected voice is listed.
            if (entry == VoicesEntry.PLAYER && playlistItem != null) {
                Locale locale = playlistItem.getDetectedLocale();
                if (locale != null) {
                    Iterable iterable = (Iterable) selectedVoices;
                    Collection sameLanguageVoices = new ArrayList();
                    for (Object element : iterable) {
                        SelectedVoice selectedVoice = (SelectedVoice) element;
                        if (Companion.sameLanguage(selectedVoice.getLocale(), locale)) {
                            sameLanguageVoices.add(element);
                        }
                    }

                    // No voice matches the detected language: use the fallback language instead
                    if (sameLanguageVoices.isEmpty()) {
                        Collection fallbackVoices = new ArrayList();
                        for (Object element : iterable) {
                            SelectedVoice selectedVoice = (SelectedVoice) element;
                            if (kotlin.text.StringsKt.equals(selectedVoice.getLocale().getLanguage(), fallbackLanguage, true)) {
                                fallbackVoices.add(element);
                            }
                        }
                        // If no voice has the fallback language either, this list is empty and
                        // buildItems returns an empty list.
                        selectedVoices = (List) fallbackVoices;
                    } else {
                        selectedVoices = (List) sameLanguageVoices;
                    }
                }
            }

            // From here on the list may be the narrowed one; counts, headers and rows all use it.
            Iterable iterable = (Iterable) selectedVoices;
            // Number of voices per language code
            Map map = GroupingKt.eachCount(new Grouping() {
                @Override
                public Object keyOf(Object element) {
                    return ((SelectedVoice) element).getLocale().getLanguage();
                }

                @Override
                public Iterator sourceIterator() {
                    return iterable.iterator();
                }
            });
            String language;
            // Language of the previous row; starting empty makes the first voice open a header
            // unless its own language code is also empty.
            language = "";
            for (SelectedVoice voice : (Iterable<SelectedVoice>) iterable) {
                Integer count = (Integer) map.get(voice.getLocale().getLanguage());
                // A system voice that is the only voice of its language is shown disabled.
                // Example: en has one system voice and de has a system and a streaming voice, so
                // the en row gets enabled false and both de rows get true. Streaming voices are
                // never disabled by this rule.
                boolean soleSystemVoice = count != null && count.intValue() == 1
                        && voice.getVoices().getType() == VoiceType.SYSTEM;
                boolean hasConnection;
                // System voices always count as connected, streaming voices follow the current
                // network state, and any other type throws NoWhenBranchMatchedException.
                switch (voice.getVoices().getType()) {
                    case SYSTEM:
                        hasConnection = true;
                        break;
                    case STREAMING:
                        hasConnection = networkState.getConnection().hasConnection();
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                // Headers follow runs of the same code, not groups: voices ordered en, de, en
                // yield three headers, two of them for English, so one header per language needs
                // input already grouped by language. The header text is getDisplayLanguage in the
                // default display locale.
                if (!Intrinsics.areEqual(voice.getLocale().getLanguage(), language)) {
                    String displayLanguage = voice.getLocale().getDisplayLanguage();
                    Intrinsics.checkNotNullExpressionValue(displayLanguage, "getDisplayLanguage(...)");
                    collection.add(new LanguageItem(displayLanguage));

                    language = voice.getLocale().getLanguage();
                    Intrinsics.checkNotNullExpressionValue(language, "getLanguage(...)");
                }
                SampleState sampleState;
                // Only a voice whose id equals sampleVoiceId receives the caller's sample state;
                // every other row gets a fresh Stopped state.
                if (Intrinsics.areEqual(voice.getVoices().getVoiceId(), sampleVoiceId)) {
                    sampleState = state;
                } else {
                    sampleState = new SampleState.Stopped(null, 1, null);
                }

                collection.add(new VoiceEntryItem(voice, sampleState, hasConnection, !soleSystemVoice));
            }
            // Returns a copy of the accumulated rows as a List.
            return CollectionsKt.toList(collection);
        }
    }

    public static final class LanguageItem extends VoiceItem {

        /**
         * The language's display name as produced in buildItems, not the language code.
         */
        private final String language;

        public LanguageItem(String language) {
            super(null);
            Intrinsics.checkNotNullParameter(language, "language");
            this.language = language;
        }

        public final String getLanguage() {
            return this.language;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof LanguageItem)) {
                return false;
            }
            LanguageItem languageItem = (LanguageItem) other;
            return Intrinsics.areEqual(this.language, languageItem.language);
        }

        @Override
        public int hashCode() {
            return this.language.hashCode();
        }

        @Override
        public String toString() {
            return "LanguageItem(language=" + this.language + ')';
        }
    }

    public static final class VoiceEntryItem extends VoiceItem {

        /**
         * False for a system voice that is the only voice of its language; see buildItems.
         */
        private final boolean enabled;
        /**
         * Always true for system voices; for streaming voices, the network state at the time the
         * list was built.
         */
        private final boolean hasConnection;

        /**
         * The caller's sample state for the voice matching sampleVoiceId, otherwise a fresh
         * Stopped state.
         */
        private final SampleState samplePlayerState;

        private final SelectedVoice selectedVoice;

        public VoiceEntryItem(SelectedVoice selectedVoice, SampleState samplePlayerState, boolean hasConnection, boolean enabled) {
            super(null);
            Intrinsics.checkNotNullParameter(selectedVoice, "selectedVoice");
            Intrinsics.checkNotNullParameter(samplePlayerState, "samplePlayerState");
            this.selectedVoice = selectedVoice;
            this.samplePlayerState = samplePlayerState;
            this.hasConnection = hasConnection;
            this.enabled = enabled;
        }

        public final boolean isEnabled() {
            return this.enabled;
        }

        public final boolean getHasConnection() {
            return this.hasConnection;
        }

        public final SampleState getSamplePlayerState() {
            return this.samplePlayerState;
        }

        public final SelectedVoice getSelectedVoice() {
            return this.selectedVoice;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof VoiceEntryItem)) {
                return false;
            }
            VoiceEntryItem voiceEntryItem = (VoiceEntryItem) other;
            return Intrinsics.areEqual(this.selectedVoice, voiceEntryItem.selectedVoice)
                    && Intrinsics.areEqual(this.samplePlayerState, voiceEntryItem.samplePlayerState)
                    && this.hasConnection == voiceEntryItem.hasConnection
                    && this.enabled == voiceEntryItem.enabled;
        }

        @Override
        public int hashCode() {
            return ((this.selectedVoice.hashCode() * 31 + this.samplePlayerState.hashCode()) * 31
                    + Boolean.hashCode(this.hasConnection)) * 31
                    + Boolean.hashCode(this.enabled);
        }

        @Override
        public String toString() {
            // The text names the class VoiceItem, not VoiceEntryItem.
            return "VoiceItem(selectedVoice=" + this.selectedVoice + ", samplePlayerState=" + this.samplePlayerState + ", hasConnection=" + this.hasConnection + ", enabled=" + this.enabled + ')';
        }
    }
}
