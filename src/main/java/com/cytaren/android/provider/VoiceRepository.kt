/*
 * Merges the device's text-to-speech voices, the AI voices stored in AiVoiceDao and the
 * per-language default choices in DefaultVoiceDao. Each emission of saved defaults first goes
 * through ensureDefaultVoices, which stores a default for any language whose saved voice cannot be
 * found. It then goes through buildVoiceList, which turns the result into one list of options
 * grouped by language and flagged as default or not. The lookup methods fall back in order: the
 * saved preference, the best voice for the language, the default language, and then any voice.
 * Some paths count AI voices only when the user is logged in.
 */
package com.cytaren.android.provider

import android.speech.tts.Voice
import app.data.dao.AiVoiceDao
import app.data.dao.DefaultVoiceDao
import app.voice.DefaultLanguageVoiceEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import app.tts2.TtsVoice
import app.speech.LocaleResolver
import app.tts.TtsVoiceProvider
import app.bookmarks.UserLocalSource
import app.voice.ui.SelectedVoice
import java.util.Locale

class VoiceRepository(
    private val userLocalSource: UserLocalSource,
    private val defaultVoiceDAO: DefaultVoiceDao,
    private val aiVoiceDAO: AiVoiceDao,
    private val textToSpeechLocalSource: TtsVoiceProvider
) {
    companion object

    /**
     * A getter, so every access asks the provider again instead of keeping a list.
     */
    private val systemVoices: List<Voice>
        get() = textToSpeechLocalSource.availableVoices

    // All available language codes (system TTS + AI voices)
    private val availableLanguages: Set<String>
        get() {
            val systemLanguages = systemVoices.mapNotNull { voice -> voice.locale?.language }
            // An AI voice's language comes from resolving its locales, and AI voices count here
            // whether or not the user is logged in.
            val aiLanguages = aiVoiceDAO.allVoices.map { voice -> LocaleResolver.INSTANCE.resolveLocale(voice.locales).language }
            return (systemLanguages + aiLanguages).toSet()
        }

    /**
     * With mapLatest, a new emission of saved defaults cancels a list build that is still running.
     * flowOn moves the DAO and provider work onto the IO dispatcher.
     */
    val selectedVoices = defaultVoiceDAO.observeDefaultVoices()
        .mapLatest { preferences -> buildVoiceList(ensureDefaultVoices(preferences)) }
        .flowOn(Dispatchers.IO)

    /**
     * Keeps only the options flagged as default, in the list's order, and reduces each one to its
     * TtsVoice.
     */
    val voices: Flow<List<TtsVoice>> = selectedVoices
        .map { voiceOptions -> voiceOptions.filter { option -> option.isDefault }.map { option -> option.voices } }

    /**
     * For example, with the device set to "de" and system voices only for "en" and "fr", the
     * device language fails the check and the first available language, "en", is returned.
     */
    val defaultLanguage: String
        get() {
            val deviceLanguage = Locale.getDefault().language
            if (hasVoiceForLanguage(deviceLanguage)) return deviceLanguage

            val languages = availableLanguages
            if (languages.isNotEmpty()) {
                // toSet keeps insertion order, so system voice languages come before AI-only
                // languages.
                return languages.first()
            }

            return textToSpeechLocalSource.defaultVoice?.locale?.language ?: Locale.getDefault().language
        }

    // Auto-populate preferences for available languages without a usable saved voice
    private suspend fun ensureDefaultVoices(preferences: List<DefaultLanguageVoiceEntity>): List<DefaultLanguageVoiceEntity> {
        // Returns the preferences with a replacement for each language whose saved voice is gone,
        // and stores each replacement as it goes.
        var result = preferences
        val languages = availableLanguages
        if (languages.isEmpty()) return result

        val preferencesByLanguage = result.associateBy { pref -> pref.languageCode }
        for (languageCode in languages) {
            val existingPref = preferencesByLanguage[languageCode]
            // A saved preference counts as usable when its id matches an AI voice (only while
            // logged in) or a system voice name.
            if (existingPref != null && isVoiceAvailable(existingPref)) continue

            // A language with no candidate voice gets no new preference, so any stale entry for it
            // stays in the result.
            val voice = findVoiceForLanguage(languageCode) ?: continue
            val newPref = DefaultLanguageVoiceEntity(languageCode, voice.voices.voiceId)
            defaultVoiceDAO.insertDefaultVoice(newPref)
            // Drops any old entry for this language so the result holds only the new one. For
            // example, stale ("en", "x") becomes ("en", id of the best English voice).
            result = result.filter { pref -> pref.languageCode != languageCode } + newPref
        }
        return result
    }

    private fun buildVoiceList(preferences: List<DefaultLanguageVoiceEntity>): List<SelectedVoice> {
        // An option is flagged default only if both its voice id and its language match one
        // preference. The same id saved under another language does not count.
        val systemOptions = systemVoices.mapNotNull { voice -> toVoiceOption(voice) }
            .map { option ->
                val isDefault = preferences.any { pref ->
                    pref.id == option.voices.voiceId && pref.languageCode == option.locale.language
                }
                option.withDefault(isDefault)
            }

        // All AI voices are listed here, even when the user is not logged in.
        val aiOptions = aiVoiceDAO.allVoices
            .map { aiVoice -> SelectedVoice.fromAiVoice(aiVoice) }
            .map { option ->
                val isDefault = preferences.any { pref ->
                    pref.id == option.voices.voiceId && pref.languageCode == option.locale.language
                }
                option.withDefault(isDefault)
            }

        val deviceLanguage = Locale.getDefault().language
        // groupBy keeps the order in which each language first appears, and the sort is stable.
        // With device language "en" and groups "fr", "de", "en", the "en" group comes first and
        // the rest are ordered by their display-language names. Voices inside each group are
        // sorted by display name.
        return (aiOptions + systemOptions)
            .groupBy { option -> option.locale.language }
            .toList()
            .sortedWith(DisplayLanguageComparator(LanguageFirstComparator(deviceLanguage)))
            .flatMap { (_, voices) -> voices.sortedWith(VoiceIdComparator()) }
    }

    private fun hasVoiceForLanguage(languageCode: String): Boolean {
        val hasSystemVoice = systemVoices.any { voice -> voice.locale?.language == languageCode }
        if (hasSystemVoice) return true

        return aiVoiceDAO.allVoices.any { voice -> LocaleResolver.INSTANCE.resolveLocale(voice.locales).language == languageCode }
    }

    /**
     * AI voices are looked up by URI and only while logged in. System voices are matched by exact
     * name.
     */
    private fun isVoiceAvailable(preference: DefaultLanguageVoiceEntity): Boolean {
        // Check AI voice first
        if (userLocalSource.isLoggedIn() && aiVoiceDAO.findVoiceByUri(preference.id) != null) return true
        // Check system voice
        return systemVoices.any { voice -> voice.name == preference.id }
    }

    /**
     * Picks the system voice with the highest quality for the language; on a tie, maxByOrNull
     * keeps the first one. AI voices are tried only when there is no such system voice and the
     * user is logged in.
     */
    private fun findVoiceForLanguage(languageCode: String): SelectedVoice? {
        val systemVoice = systemVoices
            .filter { it.locale?.language == languageCode }
            .maxByOrNull { it.quality }
        if (systemVoice != null) {
            return toVoiceOption(systemVoice)
        }
        // If logged in, check AI voices
        if (userLocalSource.isLoggedIn()) {
            val aiVoice = aiVoiceDAO.allVoices.firstOrNull { voice ->
                LocaleResolver.INSTANCE.resolveLocale(voice.locales).language == languageCode
            }
            if (aiVoice != null) {
                return SelectedVoice.fromAiVoice(aiVoice)
            }
        }
        return null
    }

    /**
     * Returns null when nothing is saved for the language, or when the saved id matches neither an
     * AI voice (checked only while logged in) nor a system voice.
     */
    private fun findSelectedVoice(languageCode: String): SelectedVoice? {
        val preference = defaultVoiceDAO.getDefaultVoice(languageCode) ?: return null
        // Check AI voice first
        if (userLocalSource.isLoggedIn()) {
            val aiVoice = aiVoiceDAO.findVoiceByUri(preference.id)
            if (aiVoice != null) {
                return SelectedVoice.fromAiVoice(aiVoice).withDefault(true)
            }
        }
        // Check system voice
        val systemVoice = systemVoices.firstOrNull { voice -> voice.name == preference.id }
        if (systemVoice != null) {
            val option = toVoiceOption(systemVoice)
            if (option != null) {
                return option.withDefault(true)
            }
        }
        return null
    }

    private fun toVoiceOption(voice: Voice): SelectedVoice? {
        voice.locale ?: return null
        return SelectedVoice.fromVoice(voice)
    }

    fun getVoiceInfo(voiceId: String): TtsVoice? {
        return aiVoiceDAO.findVoiceByUri(voiceId)?.let { aiVoice -> TtsVoice.fromEntity(aiVoice) }
    }

    fun getVoiceForLanguage(languageCode: String): SelectedVoice? {
        var language = languageCode
        // If no system voice has the requested language, the lookup switches to defaultLanguage,
        // which can be a language that only AI voices cover.
        if (systemVoices.none { it.locale?.language == languageCode }) {
            language = defaultLanguage
        }

        val preferredVoice = findSelectedVoice(language)
        if (preferredVoice != null) {
            // The saved voice is returned only if it is a system voice, so a saved AI voice falls
            // through to the provider lookup.
            val isAvailable = systemVoices.any { voice -> voice.name == preferredVoice.voices.voiceId }
            if (isAvailable) {
                return preferredVoice
            }
        }

        val systemVoice = textToSpeechLocalSource.findVoiceForLanguage(language)
        if (systemVoice != null) {
            val option = toVoiceOption(systemVoice)
            if (option != null) {
                return option
            }
        }

        // Last resort is the first system voice; this is null when the device has no system
        // voices.
        return systemVoices.firstOrNull()?.let { toVoiceOption(it) }
    }

    /**
     * Unlike getVoiceForLanguage, this can return AI voices. It tries the requested language
     * before switching languages.
     */
    fun resolveVoice(languageCode: String): SelectedVoice? {
        // 1. Check saved preference for the requested language
        val savedSelectedVoice = findSelectedVoice(languageCode)
        if (savedSelectedVoice != null) {
            return savedSelectedVoice
        }

        // 2. Check available voices for the requested language
        val voiceForLanguage = findVoiceForLanguage(languageCode)
        if (voiceForLanguage != null) {
            return voiceForLanguage
        }

        // 3. Fallback to the default language
        val deviceLanguage = defaultLanguage
        // When the default language equals the requested one, step 3 is skipped because steps 1
        // and 2 already covered it.
        if (deviceLanguage != languageCode) {
            val savedDefault = findSelectedVoice(deviceLanguage)
            if (savedDefault != null) {
                return savedDefault
            }

            val deviceDefaultVoice = findVoiceForLanguage(deviceLanguage)
            if (deviceDefaultVoice != null) {
                return deviceDefaultVoice
            }
        }

        // 4. Return any available voice
        val fallbackSystemVoice = systemVoices.firstOrNull()
        if (fallbackSystemVoice != null) {
            return toVoiceOption(fallbackSystemVoice)
        }
        if (userLocalSource.isLoggedIn()) {
            val fallbackAiVoice = aiVoiceDAO.allVoices.firstOrNull()
            if (fallbackAiVoice != null) {
                return SelectedVoice.fromAiVoice(fallbackAiVoice)
            }
        }

        return null
    }

    /**
     * Matches the voice name ignoring case, then falls back to the provider's default voice and
     * finally to the first system voice.
     */
    fun findSystemVoice(voices: TtsVoice): Voice? {
        return systemVoices.firstOrNull { it.name.equals(voices.voiceId, ignoreCase = true) }
            ?: textToSpeechLocalSource.defaultVoice
            ?: systemVoices.firstOrNull()
    }

    suspend fun saveVoice(voice: SelectedVoice, languageCode: String? = null) {
        // Without an explicit language, the preference is stored under the voice's own locale
        // language.
        val lang = languageCode ?: voice.locale.language
        val preference = DefaultLanguageVoiceEntity(lang, voice.voices.voiceId)
        defaultVoiceDAO.insertDefaultVoice(preference)
    }

    private class LanguageFirstComparator(
        private val language: String
    ) : Comparator<Pair<String, List<SelectedVoice>>> {
        override fun compare(p0: Pair<String, List<SelectedVoice>>, p1: Pair<String, List<SelectedVoice>>): Int {
            // Maps the group for the given language to 0 and every other group to 1, so that group
            // sorts first and all others tie.
            return compareValues(if (p0.first == language) 0 else 1, if (p1.first == language) 0 else 1)
        }
    }

    private class DisplayLanguageComparator(
        private val comparator: Comparator<Pair<String, List<SelectedVoice>>>
    ) : Comparator<Pair<String, List<SelectedVoice>>> {
        /**
         * When the first comparator ties, groups are ordered by language name shown in the device
         * locale, using String natural order.
         */
        override fun compare(p0: Pair<String, List<SelectedVoice>>, p1: Pair<String, List<SelectedVoice>>): Int {
            val compare = comparator.compare(p0, p1)
            if (compare != 0) return compare

            val locale1 = Locale(p0.first).getDisplayLanguage(Locale.getDefault())
            val locale2 = Locale(p1.first).getDisplayLanguage(Locale.getDefault())
            return compareValues(locale1, locale2)
        }
    }

    /**
     * Orders voices within a language group by displayName.
     */
    private class VoiceIdComparator : Comparator<SelectedVoice> {
        override fun compare(p0: SelectedVoice, p1: SelectedVoice): Int {
            return compareValues(p0.voices.displayName, p1.voices.displayName)
        }
    }

}
