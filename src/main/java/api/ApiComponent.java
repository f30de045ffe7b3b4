package api;

import java.util.Map;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The app's server API: account, sync, bookmark, folder, tag, highlight, search, purchase and
 * reader calls. Built by ApiFactory; every call is a form-encoded POST signed with OAuth 1.0a
 * there, and each reply body comes back as raw text. Paths are those of the older
 * com.cytaren.android.api.CytarenAPI where it names them.
 */
public interface ApiComponent {

    /**
     * xAuth sign-in; mode is "client_auth". The reply is form-encoded text
     * (oauth_token, oauth_token_secret, free_trial).
     */
    @FormUrlEncoded
    @POST("/api/login")
    Call<String> login(@Field("x_auth_username") String email,
                       @Field("x_auth_password") String password,
                       @Field("x_auth_mode") String mode);

    @FormUrlEncoded
    @POST("/api/signup")
    Call<String> signup(@Field("x_auth_username") String email,
                        @Field("x_auth_password") String password,
                        @Field("x_auth_mode") String mode);

    @FormUrlEncoded
    @POST("/user/forgot_password")
    Call<String> resetPassword(@Field("username") String email);

    /**
     * The local state goes as JSON text; a null etag sends no If-None-Match header. 304 means
     * nothing changed, 403 a bad signature.
     */
    @FormUrlEncoded
    @POST("/api/list2")
    Call<String> sync(@Header("If-None-Match") String etag,
                      @Field("have") String bookmarkHashes,
                      @Field("highlights") String highlightHashes,
                      @Field("tags") String tagHashes,
                      @Field("protocol_version") String protocolVersion,
                      @Field("signature") String signature);

    /**
     * The older form of sync, with the list limits as query parameters.
     */
    @FormUrlEncoded
    @POST("/api/list2")
    Call<String> sync(@Header("If-None-Match") String etag,
                      @Field("have") JSONArray haveArticles,
                      @Field("highlights") JSONArray haveHighlights,
                      @Field("tags") JSONArray haveTags,
                      @Field("protocol_version") String protocolVersion,
                      @QueryMap Map<String, String> limits);

    @FormUrlEncoded
    @POST("/api/1/bookmarks/add")
    Call<String> addBookmark(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/1/bookmarks/edit")
    Call<String> editBookmark(@Field("bookmark_id") long bookmarkId,
                              @Field("title") String title,
                              @Field("description") String description);

    @FormUrlEncoded
    @POST("/api/1/bookmarks/delete")
    Call<String> deleteBookmark(@Field("bookmark_id") long bookmarkId);

    @FormUrlEncoded
    @POST("/api/1/bookmarks/archive")
    Call<String> archiveBookmark(@Field("bookmark_id") long bookmarkId);

    @FormUrlEncoded
    @POST("/api/1/bookmarks/unarchive")
    Call<String> unarchiveBookmark(@Field("bookmark_id") long bookmarkId);

    @FormUrlEncoded
    @POST("/api/1/bookmarks/star")
    Call<String> starBookmark(@Field("bookmark_id") long bookmarkId);

    @FormUrlEncoded
    @POST("/api/1/bookmarks/unstar")
    Call<String> unstarBookmark(@Field("bookmark_id") long bookmarkId);

    @FormUrlEncoded
    @POST("/api/1/bookmarks/move")
    Call<String> moveBookmark(@Field("bookmark_id") long bookmarkId,
                              @Field("folder_id") String folderId);

    /**
     * timestamp is in seconds.
     */
    @FormUrlEncoded
    @POST("/api/1/bookmarks/update_read_progress")
    Call<String> updateProgress(@Field("bookmark_id") long bookmarkId,
                                @Field("progress") float progress,
                                @Field("progress_timestamp") long timestamp);

    /**
     * content is the page HTML to extract from (null to let the server fetch the page); the reply
     * is the article JSON.
     */
    @FormUrlEncoded
    @POST("/api/1/bookmarks/get_content")
    Call<String> getBookmarkContent(@Field("bookmark_id") long bookmarkId,
                                    @Field("content") String content,
                                    @Field("use_cache") int useCache,
                                    @Field("version") int version);

    @FormUrlEncoded
    @POST("/api/1/folders/add")
    Call<String> createFolder(@Field("title") String title);

    @FormUrlEncoded
    @POST("/api/1/folders/edit")
    Call<String> editFolder(@Field("folder_id") long folderId,
                            @Field("title") String title,
                            @Field("public") int isPublic);

    @FormUrlEncoded
    @POST("/api/1/folders/delete")
    Call<String> deleteFolder(@Field("folder_id") long folderId);

    @FormUrlEncoded
    @POST("/api/1/folders/set_order")
    Call<String> reorderFolders(@Field("order") String order);

    /**
     * time is in seconds. The reply carries highlight_id, hash and highlights_this_month.
     */
    @FormUrlEncoded
    @POST("/api/article/{id}/highlight")
    Call<String> createHighlight(@Path("id") long articleId,
                                 @Field("text") String text,
                                 @Field("position") int position,
                                 @Field("time") long time,
                                 @Field("note") String note);

    @FormUrlEncoded
    @POST("/api/highlight/{id}/note")
    Call<String> updateHighlightNote(@Path("id") long highlightId,
                                     @Field("note") String note);

    @POST("/api/highlight/{id}/delete")
    Call<String> deleteHighlight(@Path("id") long highlightId);

    /**
     * remove and add are JSON arrays of tags.
     */
    @FormUrlEncoded
    @POST("/api/tags/update")
    Call<String> updateTags(@Field("bookmark_id") long bookmarkId,
                            @Field("remove") String remove,
                            @Field("add") String add);

    @FormUrlEncoded
    @POST("/api/tags/rename")
    Call<String> renameTag(@Field("tag_id") long tagId, @Field("name") String name);

    @FormUrlEncoded
    @POST("/api/tags/delete")
    Call<String> deleteTag(@Field("tag_id") long tagId, @Field("name") String name);

    @FormUrlEncoded
    @POST("/api/speed_read")
    Call<String> trackSpeedRead(@Field("article_id") long articleId, @Field("wpm") int wpm);

    /**
     * The reply is a JSON array of bookmark previews.
     */
    @FormUrlEncoded
    @POST("/api/search_bookmarks")
    Call<String> search(@Field("q") String query);

    /**
     * resync is "1" or null. Success is a body containing subscription-status=ok.
     */
    @FormUrlEncoded
    @POST("/api/set_archive_search_transaction_android")
    Call<String> verifyPurchase(@Field("product_id") String productId,
                                @Field("purchase_token") String purchaseToken,
                                @Field("order_id") String orderId,
                                @Field("resync") String resync);

    /**
     * 409 means no e-reader address is set, 404 an unknown article.
     */
    @POST("/api/article/{id}/kindle")
    Call<String> sendToKindle(@Path("id") long bookmarkId);

    @FormUrlEncoded
    @POST("/api/report_text_problem")
    Call<String> reportTextProblem(@Field("url") String url, @Field("problem") String problem);

    /**
     * A plain GET of any URL, read as text.
     */
    @GET
    Call<String> fetch(@Url String url);
}
