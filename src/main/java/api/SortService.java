package api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The v2 sort settings API: the body is {"sort": n} and the reply echoes the stored sort.
 * Built by ApiFactory.
 */
public interface SortService {

    @POST("/api/v2/folders/sort")
    Call<String> setFolderSort(@Body RequestBody body);

    @POST("/api/v2/tags/sort")
    Call<String> setTagSort(@Body RequestBody body);
}
