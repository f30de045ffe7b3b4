/*
 * Declares operations to list, bulk-insert, wipe and look up by URI the stored AI voice records.
 */
package app.data.dao;

import java.util.List;

import app.voice.AiVoiceEntity;

public interface AiVoiceDao {
    List<AiVoiceEntity> getAllVoices();

    void insertVoices(List<AiVoiceEntity> voices);

    void deleteAllVoices();

    AiVoiceEntity findVoiceByUri(String uri);
}
