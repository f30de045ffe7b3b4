package app.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Downloads an image from the URL as given (any host, unsigned). Built by api.ApiFactory.
 */
public interface ImageApi {

    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);
}
