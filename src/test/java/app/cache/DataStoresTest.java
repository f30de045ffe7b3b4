package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.util.Collections;

import app.context.AppDatabaseProvider;
import app.support.PreferenceStore;
import app.voice.AiVoiceEntity;

import com.cytaren.android.database.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Room database, preference store and article files, as the app builds them. */
@RunWith(RobolectricTestRunner.class)
public class DataStoresTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void roomDatabaseOpensWithItsDaos() {
        AppDatabase database = AppDatabaseProvider.getAppDatabase(context);
        database.getAiVoiceDao().insertVoices(Collections.singletonList(
                new AiVoiceEntity("espeak:en-us", "Ada", "espeak", "en-US")));
        assertEquals("Ada", database.getAiVoiceDao().findVoiceByUri("espeak:en-us").getName());
        assertNull(database.getAiVoiceDao().findVoiceByUri("missing"));
        assertTrue(database.getPaywallSiteDao().getAllSites().isEmpty());
        database.close();
    }

    @Test
    public void preferenceStoreKeepsWhatIsSetAndStartsUnpaid() {
        PreferenceStore store = new PreferenceStore(context.getSharedPreferences("cytaren_preferences", Context.MODE_PRIVATE));
        assertFalse(store.isSubscribed());
        store.setToken("token");
        store.setTokenSecret("secret");
        store.setSubscriptionStatus("1");
        store.save();

        PreferenceStore reread = new PreferenceStore(context.getSharedPreferences("cytaren_preferences", Context.MODE_PRIVATE));
        assertEquals("token", reread.getToken());
        assertEquals("secret", reread.getTokenSecret());
        assertTrue(reread.isSubscribed());
    }

    @Test
    public void articleFileIsWrittenAndReadBack() {
        File root = StorageRoots.getStorageRoot(context);
        ArticleFiles.getChildDir(root, 42).mkdirs();
        File file = ArticleFiles.writeArticleHtml(root, 42, "<p>Hello</p>");
        assertEquals(ArticleFiles.getArticleHtmlFile(root, 42), file);
        assertEquals("<p>Hello</p>", FileUtilsKt.readFile(file));
    }
}
