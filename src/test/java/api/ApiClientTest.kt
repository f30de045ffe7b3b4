package api

import api.bookmark.ArticleFetcher
import api.bookmark.BookmarkUploadRequest
import api.bookmark.BookmarkUploader
import api.bookmark.FetchResult
import api.bookmark.UploadResult
import app.api.LoginResponseParser
import com.cytaren.android.texttospeech.network.SpeechAuthException
import com.cytaren.android.texttospeech.network.SpeechRemoteSource
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.CytarenStubServer
import sync.SyncSignature

/** The API client as the app builds it (ApiFactory), against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private lateinit var server: CytarenStubServer

    @Before
    fun startServer() {
        server = CytarenStubServer(0, true)
        server.start()
        System.setProperty(ApiFactory.HOST_PROPERTY, server.baseUrl())
        ApiFactory.setCredentials(null, null)
    }

    @After
    fun stopServer() = server.stop()

    private fun signIn() {
        val body = ApiFactory.create().login("reader@example.com", "secret", "client_auth").execute().body()!!
        val login = LoginResponseParser.INSTANCE.parseLoginResponse(body)
        ApiFactory.setCredentials(login.token, login.tokenSecret)
    }

    private fun sync(etag: String?) =
        ApiFactory.create().sync(etag, "[]", "[]", "[]", "6", SyncSignature.sign("[]", "[]", "[]", ApiFactory.getTokenSecret())).execute()

    @Test
    fun signInRejectsAWrongPassword() {
        val wrong = ApiFactory.create().login("reader@example.com", "wrong", "client_auth").execute()
        assertFalse(wrong.isSuccessful)
        assertTrue(wrong.errorBody()!!.string().contains("Invalid xAuth credentials"))
        signIn()
        assertEquals(200, sync(null).code())
    }

    @Test
    fun secondSyncWithTheEtagGets304() {
        signIn()
        val first = sync(null)
        assertEquals(5, JSONObject(first.body()!!).getJSONArray("articles").length())
        assertEquals(304, sync(first.headers()["ETag"]).code())
    }

    @Test
    fun articleContentIsFetchedThroughTheV2Client() {
        signIn()
        val articles = JSONObject(sync(null).body()!!).getJSONArray("articles")
        val moon = (0 until articles.length()).map { articles.getJSONObject(it) }.first { it.getString("title").startsWith("The Moon") }
        val result = ArticleFetcher(ApiFactory.bookmarksApi()).fetchArticle(moon.getLong("id"), null, false)
        assertTrue(result is FetchResult.Success)
        assertTrue((result as FetchResult.Success).legacyJson.getString("body").contains("tides"))
    }

    @Test
    fun speechNeedsSignInThenReturnsAudio() = runBlocking {
        val source = SpeechRemoteSource(ApiFactory.getSpeechApi())
        assertTrue(source.synthesizeSpeech("Hello there", "espeak:en-us").exceptionOrNull() is SpeechAuthException)
        signIn()
        val speech = source.synthesizeSpeech("Hello there", "espeak:en-us").getOrThrow()
        assertTrue(speech.audioData.size > 1000)
        assertEquals(2, speech.timestamps.size)
    }

    @Test
    fun purchaseIsUnpaidUntilTheTestMarksTheAccount() {
        signIn()
        fun verify() = ApiFactory.create().verifyPurchase("premium_monthly_subscription", "token", "order", null).execute().body()!!
        assertFalse(verify().contains("subscription-status=ok"))
        val mark = URL(server.baseUrl() + "/stub/paid?user=reader@example.com").openConnection() as HttpURLConnection
        mark.requestMethod = "POST"
        assertEquals(200, mark.responseCode)
        assertTrue(verify().contains("subscription-status=ok"))
    }

    @Test
    fun bookmarkFolderTagHighlightAndReaderCallsReachTheServer() {
        signIn()
        val api = ApiFactory.create()
        val articles = JSONObject(sync(null).body()!!).getJSONArray("articles")
        val moon = (0 until articles.length()).map { articles.getJSONObject(it) }.first { it.getString("title").startsWith("The Moon") }.getLong("id")

        assertEquals(200, api.archiveBookmark(moon).execute().code())
        assertEquals(404, api.deleteBookmark(999999).execute().code())
        assertEquals("Travel", JSONArray(api.createFolder("Travel").execute().body()!!).getJSONObject(0).getString("title"))
        val tags = JSONObject(api.updateTags(moon, "[]", "[{\"name\":\"space\",\"baton\":7}]").execute().body()!!)
        assertEquals(7, tags.getJSONArray("created_tags").getJSONObject(0).getInt("baton"))
        val highlight = JSONObject(api.createHighlight(moon, "pulls on the oceans", 1, 1700000000, "a note").execute().body()!!)
        assertEquals(200, api.updateHighlightNote(highlight.getLong("highlight_id"), "changed").execute().code())
        assertEquals(200, api.deleteHighlight(highlight.getLong("highlight_id")).execute().code())
        assertEquals(1, JSONArray(api.search("bread").execute().body()!!).length())
        assertTrue(JSONObject(api.trackSpeedRead(moon, 500).execute().body()!!).has("speed_reading_this_month"))
        assertEquals(200, api.sendToKindle(moon).execute().code())
        assertEquals(404, api.sendToKindle(999999).execute().code())
    }

    @Test
    fun fileUploadIsAcceptedAndAnUnknownFolderRejected() {
        signIn()
        val uploader = BookmarkUploader(ApiFactory.getUploadService())
        val file = File.createTempFile("notes", ".md").apply { writeText("# Notes\n\nSome text.") }
        val uploaded = uploader.upload(BookmarkUploadRequest(file, "notes.md", "text/markdown", 0, false, null))
        assertTrue((uploaded as UploadResult.Uploaded).bookmarkId > 0)
        assertTrue(uploader.upload(BookmarkUploadRequest(file, "notes.md", "text/markdown", 999999, false, null)) is UploadResult.Rejected)
    }
}
