package api;

/**
 * Hands the oldest browse screens their friends API, signed with the credentials they set.
 */
public final class FriendsHelper {

    private FriendsHelper() {
    }

    public static FriendsApi getApi() {
        return ApiFactory.getFriendsApi();
    }

    public static void setCredentials(String token, String tokenSecret) {
        ApiFactory.setCredentials(token, tokenSecret);
    }

    /**
     * The friend's profile picture, at the path the old CytarenAPI names, on the current host.
     */
    public static String getAvatarUrl(String friendId) {
        return ApiFactory.getHost() + "/api/profile_image/" + friendId;
    }
}
