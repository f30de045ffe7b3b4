/*
 * Declares access to per-language default voice choices: a blocking lookup by language, a live
 * stream of every choice, and a suspending insert.
 */
package app.data.dao;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import app.voice.DefaultLanguageVoiceEntity;

public interface DefaultVoiceDao {
    DefaultLanguageVoiceEntity getDefaultVoice(String languageCode);

    Flow<List<DefaultLanguageVoiceEntity>> observeDefaultVoices();

    Object insertDefaultVoice(DefaultLanguageVoiceEntity entity, Continuation<? super Unit> continuation);
}
