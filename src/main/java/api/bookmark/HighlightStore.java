package api.bookmark;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The v2 bookmark API (JSON and multipart bodies, bearer token): article content, file upload
 * and folder order. Built by api.ApiFactory.
 */
public interface HighlightStore {

    /**
     * useCache 0 lets the server answer from its cache; null sends no use_cache.
     */
    @GET("/api/v2/bookmarks/{id}/article")
    Call<String> getArticle(@Path("id") String bookmarkId, @Query("use_cache") Integer useCache);

    /**
     * The body is {"content": html, "use_cache": false}: the server extracts the article from it.
     */
    @POST("/api/v2/bookmarks/{id}/article")
    Call<String> postArticle(@Path("id") String bookmarkId, @Body RequestBody body);

    /**
     * A null part is left out. The reply is {"id": bookmarkId}.
     */
    @Multipart
    @POST("/api/v2/bookmarks/upload")
    Call<String> uploadBookmark(@Part MultipartBody.Part file,
                                @Part("folder_id") RequestBody folderId,
                                @Part("archived") RequestBody archived,
                                @Part("tags") RequestBody tags);

    /**
     * The body is {"order": [{"folder_id": id, "position": seconds}, ...]}.
     */
    @POST("/api/v2/folders/order")
    Call<String> postOrder(@Body RequestBody body);
}
