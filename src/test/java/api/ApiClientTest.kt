/*
 * Drives the API clients that ApiFactory builds against the server rule and checks two error
 * results: an upload refused with a structured error body, and a speech request made while no one
 * is signed in. ApiFactory.setCredentials is static, so each test sets the credentials it needs
 * before it builds a client.
 */
package api

import api.bookmark.BookmarkUploadRequest
import api.bookmark.BookmarkUploader
import api.bookmark.UploadResult
import app.api.LoginResponseParser
import com.cytaren.android.RunApp
import com.cytaren.android.texttospeech.network.SpeechAuthException
import com.cytaren.android.texttospeech.network.SpeechRemoteSource
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The client's error branches that no job's test reaches, as the app builds the clients (ApiFactory). */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    @get:Rule
    val server = RunApp.StandIn()

    @Test
    fun aRejectedUploadKeepsTheV2ErrorBody() {
        // Logs in first so the upload below carries a real token and secret.
        val body = ApiFactory.create().login("reader@example.com", "secret", "client_auth").execute().body()!!
        val login = LoginResponseParser.INSTANCE.parseLoginResponse(body)
        ApiFactory.setCredentials(login.token, login.tokenSecret)
        val file = File.createTempFile("notes", ".md").apply { writeText("# Notes") }
        // The cast throws ClassCastException for any other result, so reaching the asserts already
        // shows a rejection; folder 999999 is one the server answers with unknown_folder.
        val rejected = BookmarkUploader(ApiFactory.getUploadService())
            .upload(BookmarkUploadRequest(file, "notes.md", "text/markdown", 999999, false, null)) as UploadResult.Rejected
        assertEquals(400, rejected.statusCode)
        assertEquals("unknown_folder", rejected.error.code)
    }

    @Test
    fun speechRefusedForWantOfSignInIsAnAuthError() = runBlocking {
        // Null token and secret mean no one is signed in.
        ApiFactory.setCredentials(null, null)
        val result = SpeechRemoteSource(ApiFactory.getSpeechApi()).synthesizeSpeech("Hello there", "espeak:en-us")
        assertTrue(result.exceptionOrNull() is SpeechAuthException)
    }
}
