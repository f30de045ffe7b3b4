package app.data.dao;

import qd.b_2;

import tg.a_2;

import app.voice.DefaultLanguageVoiceEntity;

public interface DefaultVoiceDao {
    DefaultLanguageVoiceEntity getDefaultVoice(String languageCode);

    /**
     * Emits the full default_voices list again whenever that table changes.
     */
    a_2 observeDefaultVoices();

    Object insertDefaultVoice(DefaultLanguageVoiceEntity entity, b_2 continuation);
}
