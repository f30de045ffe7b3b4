/*
 * Logs article screen actions (archive, delete, like, move, view, pagination menu, tweet shot) as
 * Firebase events through the shared BaseEventLogger pipeline. Each public method merges the
 * bookmark's attributes with pagination and theme labels via buildArticleParams and may add one
 * action-specific key. It then hands the map to sendEvent or sendTypedEvent, which appends a type
 * suffix such as _Click to the event name and adds the caller's tag. All calls go through the
 * single INSTANCE.
 */
package app.analytics;

import com.cytaren.android.api.model.Bookmark;
import com.cytaren.android.telemetry.Type;

import java.util.Map;

import app.theme.ThemeSettings;
import app.tuples.Tuples;
import kotlin.collections.MapsKt;

public final class ArticleEvents extends BaseEventLogger {

    public static final ArticleEvents INSTANCE = new ArticleEvents();

    private ArticleEvents() {
    }

    /**
     * Builds article-specific bundle extras from bookmark attributes.
     *
     * @param bookmark The bookmark to extract attributes from
     * @param isPagination Whether this is a paginated view
     * @param theme Theme setting for logging
     */
    private Map buildArticleParams(Bookmark bookmark, boolean isPagination, int theme) {
        // A null bookmark yields an empty attribute map, so the result then holds only these two
        // keys; because plus lets the right-hand map win on a key clash, these two entries
        // override any same-named bookmark key.
        Map articleExtras = MapsKt.mapOf(
            Tuples.pair("pagination", String.valueOf(isPagination)),
            Tuples.pair("theme", ThemeSettings.Companion.getThemeName(theme))
        );
        Map bookmarkAttributes = BookmarkAttributes.INSTANCE.bookmarkAttributes(bookmark);
        return MapsKt.plus(bookmarkAttributes, articleExtras);
    }

    public static final void logArchive(Bookmark bookmark, String tag, boolean isPagination, int theme, boolean archiveValue) {
        ArticleEvents logger = INSTANCE;
        Map params = MapsKt.plus(
            logger.buildArticleParams(bookmark, isPagination, theme),
            MapsKt.mapOf(Tuples.pair("archive", String.valueOf(archiveValue)))
        );
        // Mask 8 makes sendEvent drop the exception but keep params; with Type.CLICK the logged
        // name becomes Article_Archive_Click.
        sendEvent(logger, Type.CLICK, "Article_Archive", tag, null, params, 8, null);
    }

    public static final void logDelete(Bookmark bookmark, String tag, boolean isPagination, int theme) {
        ArticleEvents logger = INSTANCE;
        Map params = logger.buildArticleParams(bookmark, isPagination, theme);
        sendEvent(logger, Type.CLICK, "Article_Delete", tag, null, params, 8, null);
    }

    public static final void logLike(Bookmark bookmark, String tag, boolean isPagination, int theme, boolean likedValue) {
        ArticleEvents logger = INSTANCE;
        Map params = MapsKt.plus(
            logger.buildArticleParams(bookmark, isPagination, theme),
            MapsKt.mapOf(Tuples.pair("liked", String.valueOf(likedValue)))
        );
        sendEvent(logger, Type.CLICK, "Article_Liked", tag, null, params, 8, null);
    }

    public static final void logMove(Bookmark bookmark, String tag, boolean isPagination, int theme, long folderId) {
        ArticleEvents logger = INSTANCE;
        Map params = MapsKt.plus(
            logger.buildArticleParams(bookmark, isPagination, theme),
            MapsKt.mapOf(Tuples.pair("folder_id", String.valueOf(folderId)))
        );
        // folderId is logged as its decimal text, so 42 becomes "42", under the event
        // Article_Moved_Click.
        sendEvent(logger, Type.CLICK, "Article_Moved", tag, null, params, 8, null);
    }

    public static final void logScreenView(Bookmark bookmark, String tag, boolean isPagination, int theme) {
        ArticleEvents logger = INSTANCE;
        Map params = logger.buildArticleParams(bookmark, isPagination, theme);
        // Type.VIEW turns this into Article_Screen_View, unlike the other article actions, which
        // log as clicks.
        sendEvent(logger, Type.VIEW, "Article_Screen", tag, null, params, 8, null);
    }

    public static final void logPaginationMenuItem(Bookmark bookmark, String tag, boolean isPagination, int theme) {
        ArticleEvents logger = INSTANCE;
        Map params = logger.buildArticleParams(bookmark, isPagination, theme);
        sendEvent(logger, Type.CLICK, "Pagination_Menu_Item", tag, null, params, 8, null);
    }

    public static final void logTweetShot(Type type, Bookmark bookmark, String tag, boolean isPagination, int theme) {
        logTweetShotWithException(type, bookmark, tag, isPagination, theme, null);
    }

    /**
     * The caller picks the type, so the name can be Tweet_Shot_Error, Tweet_Shot_Success and so
     * on; a non-null exception adds its localized message as error_message.
     */
    public static final void logTweetShotWithException(Type type, Bookmark bookmark, String tag, boolean isPagination, int theme, Exception exception) {
        ArticleEvents logger = INSTANCE;
        logger.sendTypedEvent(type, "Tweet_Shot", tag, exception, logger.buildArticleParams(bookmark, isPagination, theme));
    }

    /**
     * Bit 32 of mask marks the sixth argument as omitted: when set, exception is replaced by null
     * before delegating; obj is not read.
     */
    public static /* synthetic */ void logTweetShotWithException$default(Type type, Bookmark bookmark, String tag, boolean isPagination, int theme, Exception exception, int mask, Object obj) {
        if ((mask & 32) != 0) {
            exception = null;
        }
        logTweetShotWithException(type, bookmark, tag, isPagination, theme, exception);
    }
}
