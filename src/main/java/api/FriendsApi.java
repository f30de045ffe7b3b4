package api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The friends calls of the oldest browse screens, at the paths the old CytarenAPI names. Replies
 * are query lines, one friend a line. Null fields are left out of the form. Built by ApiFactory.
 */
public interface FriendsApi {
    @POST("/api/list_friends")
    Call<String> getFollowedFriends();

    @POST("/api/find_friends")
    Call<String> getSuggestedFriends();

    @FormUrlEncoded
    @POST("/api/follow")
    Call<String> followFriend(@Field("h") String hash, @Field("id") String friendId, @Field("label") String label);

    @FormUrlEncoded
    @POST("/api/unfollow")
    Call<String> unfollowFriend(@Field("id") String friendId);
}
