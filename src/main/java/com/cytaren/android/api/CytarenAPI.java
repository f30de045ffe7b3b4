/*
 * Builds Apache HttpClient requests for a bookmarking web service and turns its JSON replies into
 * model objects. Each instance holds one Signpost OAuth consumer. Callers construct an instance,
 * optionally install the user's token with setTokenWithSecret, then call a builder. Each builder
 * joins HOST with an endpoint path, attaches a UTF-8 form body where the call takes parameters,
 * and usually signs the request. No builder sends anything: the caller executes the returned
 * request and must check for null, which the POST builders return when encoding the body or
 * signing fails. The two static parse methods read each entry's "type" field and pass the entry to
 * the matching model factory, keeping input order and dropping entries they cannot read.
 */
package com.cytaren.android.api;

import android.text.TextUtils;

import com.cytaren.android.api.model.Bookmark;
import com.cytaren.android.api.model.Folder;
import com.cytaren.android.api.model.Highlight;
import com.cytaren.android.api.model.Meta;
import com.cytaren.android.api.model.User;
import com.cytaren.android.util.Preferences;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signing token lives in the per-instance oAuthConsumer rather than in static state. A request
 * built before setTokenWithSecret is signed without the user's token, and two instances can hold
 * different users' tokens at once.
 */
public class CytarenAPI {

    /**
     * Endpoints are added to this by plain concatenation, so each endpoint path starts with "/".
     * The host setting (cytaren.api.host) that the current client reads points it elsewhere.
     */
    public static final String HOST = api.ApiFactory.getHost();
    /**
     * getBookmarks posts to this path and getBookmarksList2 posts to ENDPOINT_BOOKMARK_LIST2. The
     * two calls take different form fields, so a change to one list call does not carry over to
     * the other.
     */
    private static final String ENDPOINT_BOOKMARK_LIST = "/api/1.1/bookmarks/list";
    private static final String ENDPOINT_BOOKMARK_LIST2 = "/api/list2";
    private static final String ENDPOINT_BOOKMARK_STAR = "/api/1/bookmarks/star";
    private static final String ENDPOINT_BOOKMARK_UNSTAR = "/api/1/bookmarks/unstar";
    private static final String ENDPOINT_BOOKMARK_ARCHIVE = "/api/1/bookmarks/archive";
    private static final String ENDPOINT_BOOKMARK_UNARCHIVE = "/api/1/bookmarks/unarchive";
    private static final String ENDPOINT_BOOKMARK_ADD = "/api/1/bookmarks/add";
    private static final String ENDPOINT_BOOKMARK_DELETE = "/api/1/bookmarks/delete";
    private static final String ENDPOINT_BOOKMARK_CONTENT = "/api/1/bookmarks/get_content";
    private static final String ENDPOINT_BOOKMARK_TEXT = "/api/1/bookmarks/get_text";
    private static final String ENDPOINT_BOOKMARK_MOVE = "/api/1/bookmarks/move";
    /**
     * updateBookmarkProgress posts bookmark_id, progress and progress_timestamp here.
     */
    private static final String ENDPOINT_BOOKMARK_UPDATE = "/api/1/bookmarks/update_read_progress";
    private static final String ENDPOINT_ACCESS_TOKEN = "/api/1/oauth/access_token";
    private static final String ENDPOINT_CREATE = "/api/1/account/create";
    private static final String ENDPOINT_VERIFY_TOKEN = "/api/1/account/verify_credentials";
    /**
     * getSearchBookmarks posts a single q field to this path.
     */
    private static final String ENDPOINT_SEARCH_BOOKMARK = "/api/search_bookmarks";
    private static final String ENDPOINT_BOOKMARKS_RANKS = "/api/ranks";
    private static final String ENDPOINT_REPORT_TEXT_PROBLEM = "/api/report_text_problem";
    private static final String ENDPOINT_FOLDERS_ADD = "/api/1/folders/add";
    private static final String ENDPOINT_FOLDERS_DELETE = "/api/1/folders/delete";
    private static final String ENDPOINT_FOLDERS_LIST = "/api/1/folders/list";
    private static final String ENDPOINT_FOLDERS_ORDER = "/api/1/folders/set_order";
    /**
     * getVerifyPurchase posts product, token and order ids here, plus resync when asked.
     */
    private static final String ENDPOINT_VERIFY_PURCHASE = "/api/set_archive_search_transaction_android";
    private static final String ENDPOINT_DAILY = "/api/daily";
    /**
     * This path already carries its own query string. Anything later appended to it would have to
     * start with "&" rather than "?"; getFeatures appends nothing.
     */
    private static final String ENDPOINT_FEATURES = "/api/editors_picks?version=4.2.2";
    /**
     * createOrLoginAccount appends its own query string (rnd and no-feeds) to this path, so the
     * path itself must stay free of "?".
     */
    private static final String ENDPOINT_LOGINREGISTERCOMBO = "/api/oauth_loginregistercombo";
    private static final String ENDPOINT_CREATE_NEW = "/api/signup";
    private static final String ENDPOINT_LOGIN_NEW = "/api/login";
    private static final String ENDPOINT_FORGOT_PASSWORD = "/user/forgot_password";
    private static final String ENDPOINT_FIND_FRIENDS = "/api/find_friends";
    /**
     * getFriendsFeed fetches this path with a GET, unlike most endpoints here, which are POSTed.
     */
    private static final String ENDPOINT_FRIENDS_FEED = "/api/shared_on_linked_social_networks";


    /**
     * Every consumer in this class is built from this pair, whichever constructor runs. Only the
     * token part of the signing credentials changes per user.
     */
    public static final String OAUTH_KEY = "YOUR_OAUTH_CONSUMER_KEY";
    public static final String OAUTH_SECRET = "YOUR_OAUTH_CONSUMER_SECRET";

    /**
     * Shared by every builder on this instance. sign reads the consumer credentials and the token
     * last set, so changing the token affects requests built afterwards, not ones already signed.
     */
    private CommonsHttpOAuthConsumer oAuthConsumer;

    /**
     * Leaves the consumer without a token, so requests are signed with the consumer credentials
     * alone. That is the state the credential builders work in, such as getAccessToken, which
     * carry the username and password in x_auth form fields.
     */
    public CytarenAPI() {
        this.oAuthConsumer = new CommonsHttpOAuthConsumer(OAUTH_KEY, OAUTH_SECRET);
    }

    /**
     * key and secret are the user's token and token secret, not consumer credentials. The consumer
     * is still built from OAUTH_KEY and OAUTH_SECRET, and the arguments go through
     * setTokenWithSecret.
     */
    public CytarenAPI(String key, String secret) {
        this.oAuthConsumer = new CommonsHttpOAuthConsumer(OAUTH_KEY, OAUTH_SECRET);
        this.setTokenWithSecret(key, secret);
    }

    /**
     * Replaces the token for every later sign call on this instance. Requests signed earlier keep
     * the signature they were given.
     */
    public void setTokenWithSecret(String key, String secret) {
        this.oAuthConsumer.setTokenWithSecret(key, secret);
    }

    /**
     * updateSocialSharingPref walks this array in order, so the array fixes the order of the form
     * fields it sends. Each short name is also the prefix of the preference keys read there; "fb"
     * is written out as "facebook" only in field names.
     */
    static final String[] socialNetworks = { "fb", "twitter", "tumblr", "evernote", "pinboard" };



    /**
     * Both parse methods read this key to choose the model factory for an entry.
     */
    public static final String KEY_TYPE = "type";

    /**
     * Returned without signing, so no OAuth header is added and the request does not depend on the
     * token. Unlike the POST builders, this one cannot return null.
     */
    public HttpGet getFeatures() {
        HttpGet httpGet = new HttpGet(HOST + ENDPOINT_FEATURES);
        return httpGet;
    }

    /**
     * Signed POST with no body. It returns null only if one of the three Signpost exceptions is
     * thrown while signing.
     */
    public HttpPost getListFriends() {


        HttpPost httpPost = null;
        try {

            httpPost = new HttpPost(HOST + "/api/list_friends");

            oAuthConsumer.sign(httpPost);

        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException e) {
            httpPost = null;
        }

        return httpPost;
    }

    /**
     * Unlike the POST builders, any exception from signing is caught and ignored. The request is
     * returned as built, so this never returns null, but it can come back without an OAuth header.
     */
    public HttpGet getBrowse() {


        HttpGet httpGet = new HttpGet(HOST + "/api/browse");
        try {

            oAuthConsumer.sign(httpGet);
        } catch (Exception e) {

        }

        return httpGet;
    }

    /**
     * Static because it only builds a URL string and uses no consumer. The value is appended as a
     * path segment with no URL encoding, so it must already be URL-safe; "ab12" gives HOST +
     * "/api/profile_image/ab12".
     */
    public static String getProfileImageUrl(String hashhh){
        return HOST + "/api/profile_image/" + hashhh;
    }

    /**
     * The value goes into the path unencoded, as in getProfileImageUrl, and the POST carries no
     * body. It returns null only if signing throws.
     */
    public HttpPost getProfile(String hashhh) {


        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + "/api/profile_articles/" + hashhh);
            oAuthConsumer.sign(httpPost);


        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException e) {
            httpPost = null;
        }

        return httpPost;
    }

    /**
     * Each of the three fields is sent only when its argument is non-null, so an empty string is
     * still sent as an empty field. For example, "ab12", null and "x" give the body
     * h=ab12&label=x. With all three null the body is an empty form that is still signed.
     */
    public HttpPost getFollowFriend(String hashhh, String profile_id,String handle) {


        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + "/api/follow");
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            if (hashhh != null) {
                nameValuePairs.add(new BasicNameValuePair("h", hashhh));
            }

            if (profile_id != null){
                nameValuePairs.add(new BasicNameValuePair("id", profile_id));
            }

            if (handle !=null){
                nameValuePairs.add(new BasicNameValuePair("label", handle));
            }

            // Form pairs are percent-encoded as UTF-8. UnsupportedEncodingException is caught
            // below and turns the result into null.
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");


            httpPost.setEntity(formEntity);



            // Must run after setEntity. OAuth 1.0 signatures include form-encoded body parameters,
            // so the body has to be in place when sign reads the request.
            oAuthConsumer.sign(httpPost);


        } catch (UnsupportedEncodingException | OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException e) {
            httpPost = null;
        }

        return httpPost;
    }

    /**
     * Sends profile_id as the only form field, named id. The form gets no null check, unlike
     * getFollowFriend's optional fields.
     */
    public HttpPost getUnfollowFriend(String profile_id) {


        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + "/api/unfollow");
            List<NameValuePair> nameValuePairs = new ArrayList<>();

            nameValuePairs.add(new BasicNameValuePair("id", profile_id));

            // Encoded and attached before signing so the id field is covered by the signature.
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");


            httpPost.setEntity(formEntity);



            oAuthConsumer.sign(httpPost);


        } catch (UnsupportedEncodingException | OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException e) {
            httpPost = null;
        }

        return httpPost;
    }



    /**
     * The qh field is sent only when the query has a non-whitespace character. The check trims but
     * the value is sent untrimmed, so " ann " goes out with its spaces.
     */
    public HttpPost getFindFriends(String qh) {


        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + ENDPOINT_FIND_FRIENDS);


            List<NameValuePair> nameValuePairs = new ArrayList<>();
            // With null or blank input no entity is attached at all. The POST still goes out
            // signed, with an empty body.
            if (qh != null &&  !qh.trim().isEmpty()){
                nameValuePairs.add(new BasicNameValuePair("qh", qh));
                UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
                httpPost.setEntity(formEntity);
            }


            // Signing happens whether or not a body was attached, so both the search and the
            // no-query case are authenticated.
            oAuthConsumer.sign(httpPost);


        } catch (UnsupportedEncodingException | OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException e) {
            httpPost = null;
        }

        return httpPost;
    }

    /**
     * Same handling as getBrowse: signing errors are swallowed and the request is returned as
     * built, never null.
     */
    public HttpGet getFriendsFeed() {

        HttpGet httpGet = new HttpGet(HOST + ENDPOINT_FRIENDS_FEED);
        try {

            oAuthConsumer.sign(httpGet);
        } catch (Exception e) {

        }

        return httpGet;
    }

    /**
     * Unsigned GET like getFeatures, so it works the same with or without a token.
     */
    public HttpGet getDaily() {
        HttpGet httpGet = new HttpGet(HOST + ENDPOINT_DAILY);
        return httpGet;
    }

    /**
     * Sends the xAuth fields x_auth_mode=client_auth, x_auth_password and x_auth_username in the
     * form body. These fields are covered by the signature. The fields are the same as
     * getAccessToken's, but the path differs.
     */
    public HttpPost loginAccount(String username, String password) {

        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + ENDPOINT_LOGIN_NEW);
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("x_auth_mode", "client_auth"));
            nameValuePairs.add(new BasicNameValuePair("x_auth_password", password));
            nameValuePairs.add(new BasicNameValuePair("x_auth_username", username));
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");


            httpPost.setEntity(formEntity);
            oAuthConsumer.sign(httpPost);


        } catch (UnsupportedEncodingException | OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException e) {
            httpPost = null;
        }

        return httpPost;
    }

    /**
     * The id is spliced into the path, so 42 gives HOST + "/api/highlight/42/delete". There is no
     * body, and the result is null only if signing throws.
     */
    public HttpPost removeHighlight(long highlight_api_id) {


        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + "/api/highlight/" + highlight_api_id + "/delete");
            oAuthConsumer.sign(httpPost);


        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException e) {
            httpPost = null;
        }

        return httpPost;
    }

    /**
     * The bookmark id goes into the path, so 7 gives HOST + "/api/article/7/highlight". The body
     * carries text, position and time.
     */
    public HttpPost createHighlight(long bookmark_api_id,String highlight_text, int highlightPosition) {


        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + "/api/article/" + bookmark_api_id + "/highlight");
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("text", highlight_text));
            // Position is sent as its decimal string; -1 would go out as "-1" unchanged, since
            // nothing checks the range.
            nameValuePairs.add(new BasicNameValuePair("position",""+highlightPosition));
            // Current clock in whole seconds, taken when the request is built rather than when it
            // is sent. For example, 1,700,000,123,456 ms becomes 1700000123.
            nameValuePairs.add(new BasicNameValuePair("time",""+(int)(System.currentTimeMillis() / 1000L)));


            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");


            httpPost.setEntity(formEntity);
            oAuthConsumer.sign(httpPost);

        } catch (UnsupportedEncodingException | OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException e) {
            httpPost = null;
        }

        return httpPost;
    }

    /**
     * The only POST builder in this class that is not signed, so it works without a token. It
     * returns null only if UTF-8 encoding is unsupported.
     */
    public HttpPost forgotPassword(String username) {

        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + ENDPOINT_FORGOT_PASSWORD);
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("username", username));
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");


            httpPost.setEntity(formEntity);


        } catch (UnsupportedEncodingException e) {
            httpPost = null;
        }

        return httpPost;
    }

    /**
     * Same three xAuth fields as loginAccount, posted to the signup path instead, and signed with
     * the consumer's current credentials.
     */
    public HttpPost createAccount(String username, String password) {

        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + ENDPOINT_CREATE_NEW);
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("x_auth_mode", "client_auth"));
            nameValuePairs.add(new BasicNameValuePair("x_auth_password", password));
            nameValuePairs.add(new BasicNameValuePair("x_auth_username", username));
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");


            httpPost.setEntity(formEntity);
            oAuthConsumer.sign(httpPost);


        } catch (UnsupportedEncodingException | OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException e) {
            httpPost = null;
        }

        return httpPost;
    }

    // Combined endpoint: logs in, or registers the account with these credentials.
    public HttpPost createOrLoginAccount(String username, String password) {

        // Builds a fresh request on each call; nothing is cached between calls.
        HttpPost httpPost = null;
        try {
            // rnd takes the current millisecond clock, so two calls build different URLs, such as
            // ...?rnd=1700000000123&no-feeds=1. Query parameters are part of what OAuth signs, so
            // the signature changes with them.
            httpPost = new HttpPost(HOST + ENDPOINT_LOGINREGISTERCOMBO + "?rnd=" + System.currentTimeMillis() + "&no-feeds=1");
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("x_auth_mode", "client_auth"));
            nameValuePairs.add(new BasicNameValuePair("x_auth_password", password));
            nameValuePairs.add(new BasicNameValuePair("x_auth_username", username));
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");


            httpPost.setEntity(formEntity);
            oAuthConsumer.sign(httpPost);


        } catch (UnsupportedEncodingException | OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException e) {
            httpPost = null;
        }

        return httpPost;
    }

    /**
     * Credential exchange in the xAuth style: x_auth_mode=client_auth plus username and password.
     * It is signed with whatever token the consumer holds, which is none after the no-argument
     * constructor.
     */
    public HttpPost getAccessToken(String username, String password) {
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + ENDPOINT_ACCESS_TOKEN);

            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("x_auth_mode", "client_auth"));
            nameValuePairs.add(new BasicNameValuePair("x_auth_password", password));
            nameValuePairs.add(new BasicNameValuePair("x_auth_username", username));
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");


            httpPost.setEntity(formEntity);
            oAuthConsumer.sign(httpPost);
        } catch (UnsupportedEncodingException | OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException e) {
            httpPost = null;
        }

        return httpPost;
    }

    /**
     * The request carries nothing but the OAuth signature, so it exercises the token currently set
     * on the consumer.
     */
    public HttpPost verifyCredentials() {

        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + ENDPOINT_VERIFY_TOKEN);
            oAuthConsumer.sign(httpPost);

        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException e) {
            httpPost = null;
        }

        return httpPost;
    }

    /**
     * The capacity of 3 is only a size hint; just the q field is sent. A null query is passed to
     * the pair as is.
     */
    public HttpPost getSearchBookmarks(String query) {

        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + ENDPOINT_SEARCH_BOOKMARK);

            List<NameValuePair> nameValuePairs = new ArrayList<>(3);

            nameValuePairs.add(new BasicNameValuePair("q", query));
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");


            httpPost.setEntity(formEntity);
            oAuthConsumer.sign(httpPost);

        } catch (UnsupportedEncodingException | OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException e) {
            httpPost = null;
        }

        return httpPost;
    }

    /**
     * Returns from inside the try on success. A signing exception is caught silently and an
     * encoding exception is printed; both fall through to the final null. Callers therefore see
     * the same result for either failure.
     */
    public HttpPost getReportTextProblem(String url, String problem) {
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + ENDPOINT_REPORT_TEXT_PROBLEM);

            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("url", url));
            nameValuePairs.add(new BasicNameValuePair("problem", problem));
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");


            httpPost.setEntity(formEntity);
            oAuthConsumer.sign(httpPost);
            return httpPost;
        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException e) {

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * resync=1 is added only when shouldResync is true; otherwise the field is absent rather than
     * 0. Failure handling matches getReportTextProblem: either exception ends in the trailing
     * null.
     */
    public HttpPost getVerifyPurchase(String productId, String purchaseToken, String orderId, boolean shouldResync) {
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + ENDPOINT_VERIFY_PURCHASE);

            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("product_id",productId));
            nameValuePairs.add(new BasicNameValuePair("purchase_token",purchaseToken));
            nameValuePairs.add(new BasicNameValuePair("order_id",orderId));
            if(shouldResync) {
                nameValuePairs.add(new BasicNameValuePair("resync", "1"));
            }
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");


            httpPost.setEntity(formEntity);
            oAuthConsumer.sign(httpPost);
            return httpPost;
        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException e) {

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * articles is passed through as one field value. Its list format is set by the caller, not by
     * this method.
     */
    public HttpPost getBookmarkRanks(String articles) {

        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + ENDPOINT_BOOKMARKS_RANKS);

            List<NameValuePair> nameValuePairs = new ArrayList<>(3);

            nameValuePairs.add(new BasicNameValuePair("articles", articles));
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");


            httpPost.setEntity(formEntity);
            oAuthConsumer.sign(httpPost);

        } catch (UnsupportedEncodingException | OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException e) {
            httpPost = null;
        }

        return httpPost;
    }

    /**
     * Optional fields are added only when non-empty, so null and "" are treated alike. pro=pro,
     * protocol_version=6 and output=json are always sent. For example, haveBookmarks "1,2", no
     * highlights, no archived and readArchived false give
     * have=1,2&pro=pro&protocol_version=6&output=json.
     */
    public HttpUriRequest getBookmarksList2(String haveBookmarks, String archived, String haveHighlights, String eTag, boolean readArchived) {

        HttpPost httpPost = null;
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>(3);
            if (!TextUtils.isEmpty(haveBookmarks)) {
                nameValuePairs.add(new BasicNameValuePair("have", haveBookmarks));
            }

            // psync=true is sent only when readArchived is set. false sends no psync field at all.
            if (readArchived) {
                nameValuePairs.add(new BasicNameValuePair("psync", "true"));
            }

            if (!TextUtils.isEmpty(haveHighlights)) {
                nameValuePairs.add(new BasicNameValuePair("highlights", haveHighlights));
            }

            // The archived argument goes out under the field name deleted, not archived.
            if ( ! TextUtils.isEmpty(archived)) {
                nameValuePairs.add(new BasicNameValuePair("deleted", archived));
            }


            nameValuePairs.add(new BasicNameValuePair("pro", "pro"));
            nameValuePairs.add(new BasicNameValuePair("protocol_version", "6"));

            // Ask for the JSON output format
            nameValuePairs.add(new BasicNameValuePair("output", "json"));

            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");

            // The request object is created only after the body is encoded. An encoding failure
            // therefore leaves httpPost null without building it.
            httpPost = new HttpPost(HOST + ENDPOINT_BOOKMARK_LIST2);
            // A stored ETag makes this a conditional request. Under HTTP, an unchanged resource
            // may be answered with 304 and no body, which whoever executes the request has to
            // handle.
            if (eTag != null) {
                httpPost.setHeader("If-None-Match", eTag);
            }
            httpPost.setEntity(formEntity);
            // Signed last, after both the header and the form body are set.
            oAuthConsumer.sign(httpPost);
        } catch (UnsupportedEncodingException | OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException e) {
            httpPost = null;
        }

        return httpPost;
    }

    public HttpUriRequest getBookmarks(int limit, String folderId, String haveBookmarks, String haveHighlights) {

        HttpPost httpPost = null;
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>(3);
            // A limit of zero or less sends no limit field, leaving the count to the server's
            // default.
            if (limit > 0) {
                nameValuePairs.add(new BasicNameValuePair("limit", Integer.toString(limit)));
            }

            // Empty ids and the pseudo-folder "unread" send no folder_id. For example, limit 25
            // with folderId "unread" and nothing else gives just limit=25.
            if ( ! TextUtils.isEmpty(folderId) && ! folderId.equals("unread")) {
                nameValuePairs.add(new BasicNameValuePair("folder_id", folderId));
            }

            if (!TextUtils.isEmpty(haveBookmarks)) {
                nameValuePairs.add(new BasicNameValuePair("have", haveBookmarks));
            }

            if ( ! TextUtils.isEmpty(haveHighlights)) {
                nameValuePairs.add(new BasicNameValuePair("highlights", haveHighlights));
            }

            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");

            // As in getBookmarksList2, the request is built only after the body encodes, then
            // signed with that body attached.
            httpPost = new HttpPost(HOST + ENDPOINT_BOOKMARK_LIST);
            httpPost.setEntity(formEntity);
            oAuthConsumer.sign(httpPost);
        } catch (UnsupportedEncodingException | OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException e) {
            httpPost = null;
        }
        return httpPost;
    }

    public HttpPost updateBookmarkProgress(long bookmarkId, double progress, long progressTimestamp) {
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + ENDPOINT_BOOKMARK_UPDATE);
            List<NameValuePair> nameValuePairs = new ArrayList<>(3);
            nameValuePairs.add(new BasicNameValuePair("bookmark_id", Long.toString(bookmarkId)));
            // Double.toString writes 0.5 as "0.5" but 0.0001 as "1.0E-4". Very small fractions
            // therefore reach the server in exponent form.
            nameValuePairs.add(new BasicNameValuePair("progress", Double.toString(progress)));
            // The timestamp is sent exactly as passed. Its unit is whatever the caller supplies;
            // nothing here converts it.
            nameValuePairs.add(new BasicNameValuePair("progress_timestamp", Long.toString(progressTimestamp)));

            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            httpPost.setEntity(formEntity);

            oAuthConsumer.sign(httpPost);
        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException | UnsupportedEncodingException e) {
            httpPost = null;
        }
        return httpPost;
    }

    /**
     * Each text field is skipped when null or empty, and folder_id is sent only for positive ids,
     * so 0 or a negative id sends none. resolve_final_url=1 is added only when the flag is true.
     * With just a URL the body is url=... alone.
     */
    public HttpPost addBookmark(String url, String title, String description, long folderId, boolean resolveFinalUrl, String content, String isPrivateFromSource) {
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + ENDPOINT_BOOKMARK_ADD);

            List<NameValuePair> nameValuePairs = new ArrayList<>();
            if (!TextUtils.isEmpty(url)) {
                nameValuePairs.add(new BasicNameValuePair("url", url));
            }

            if (!TextUtils.isEmpty(title)) {
                nameValuePairs.add(new BasicNameValuePair("title", title));
            }

            if (!TextUtils.isEmpty(description)) {
                nameValuePairs.add(new BasicNameValuePair("description", description));
            }

            if (folderId > 0) {
                nameValuePairs.add(new BasicNameValuePair("folder_id", Long.toString(folderId)));
            }

            if (resolveFinalUrl) {
                nameValuePairs.add(new BasicNameValuePair("resolve_final_url", "1"));
            }

            if (!TextUtils.isEmpty(content)) {
                nameValuePairs.add(new BasicNameValuePair("content", content));
            }

            if (!TextUtils.isEmpty(isPrivateFromSource)) {
                nameValuePairs.add(new BasicNameValuePair("is_private_from_source", isPrivateFromSource));
            }

            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            httpPost.setEntity(formEntity);

            oAuthConsumer.sign(httpPost);
        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException | UnsupportedEncodingException e) {
            httpPost = null;
        }
        return httpPost;
    }

    /**
     * Delete, star, unstar, archive and unarchive differ only in endpoint. Each posts a single
     * bookmark_id field, so 123 becomes bookmark_id=123, and each returns null if encoding or
     * signing throws.
     */
    public HttpPost deleteBookmark(long bookmarkId) {
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + ENDPOINT_BOOKMARK_DELETE);
            List<NameValuePair> nameValuePairs = new ArrayList<>(1);
            nameValuePairs.add(new BasicNameValuePair("bookmark_id", Long.toString(bookmarkId)));
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            httpPost.setEntity(formEntity);

            oAuthConsumer.sign(httpPost);
        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException | UnsupportedEncodingException e) {
            httpPost = null;
        }
        return httpPost;
    }

    /**
     * Same shape as deleteBookmark, posted to the star endpoint.
     */
    public HttpPost starBookmark(long bookmarkId) {
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + ENDPOINT_BOOKMARK_STAR);
            List<NameValuePair> nameValuePairs = new ArrayList<>(1);
            nameValuePairs.add(new BasicNameValuePair("bookmark_id", Long.toString(bookmarkId)));
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            httpPost.setEntity(formEntity);

            oAuthConsumer.sign(httpPost);
        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException | UnsupportedEncodingException e) {
            httpPost = null;
        }
        return httpPost;
    }

    /**
     * Same shape as deleteBookmark, posted to the unstar endpoint.
     */
    public HttpPost unstarBookmark(long bookmarkId) {
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + ENDPOINT_BOOKMARK_UNSTAR);
            List<NameValuePair> nameValuePairs = new ArrayList<>(1);
            nameValuePairs.add(new BasicNameValuePair("bookmark_id", Long.toString(bookmarkId)));
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            httpPost.setEntity(formEntity);

            oAuthConsumer.sign(httpPost);
        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException | UnsupportedEncodingException e) {
            httpPost = null;
        }
        return httpPost;
    }

    /**
     * Same shape as deleteBookmark, posted to the archive endpoint.
     */
    public HttpPost archiveBookmark(long bookmarkId) {
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + ENDPOINT_BOOKMARK_ARCHIVE);
            List<NameValuePair> nameValuePairs = new ArrayList<>(1);
            nameValuePairs.add(new BasicNameValuePair("bookmark_id", Long.toString(bookmarkId)));
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            httpPost.setEntity(formEntity);

            oAuthConsumer.sign(httpPost);
        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException | UnsupportedEncodingException e) {
            httpPost = null;
        }
        return httpPost;
    }

    /**
     * Same shape as deleteBookmark, posted to the unarchive endpoint.
     */
    public HttpPost unarchiveBookmark(long bookmarkId) {
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + ENDPOINT_BOOKMARK_UNARCHIVE);
            List<NameValuePair> nameValuePairs = new ArrayList<>(1);
            nameValuePairs.add(new BasicNameValuePair("bookmark_id", Long.toString(bookmarkId)));
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            httpPost.setEntity(formEntity);

            oAuthConsumer.sign(httpPost);
        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException | UnsupportedEncodingException e) {
            httpPost = null;
        }
        return httpPost;
    }

    /**
     * toFolderId is sent as given, as a string. The empty or "unread" filtering that getBookmarks
     * applies to folder ids is not applied here.
     */
    public HttpPost moveBookmark(long bookmarkId, String toFolderId) {
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + ENDPOINT_BOOKMARK_MOVE);
            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("bookmark_id", Long.toString(bookmarkId)));
            nameValuePairs.add(new BasicNameValuePair("folder_id", toFolderId));
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            httpPost.setEntity(formEntity);

            oAuthConsumer.sign(httpPost);
        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException | UnsupportedEncodingException e) {
            httpPost = null;
        }
        return httpPost;
    }

    /**
     * Posts to the get_text path. getBookmarkContent below builds the same form but posts it to
     * get_content.
     */
    public HttpPost getBookmarkHTML(long bookmarkId) {
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + ENDPOINT_BOOKMARK_TEXT);
            List<NameValuePair> nameValuePairs = new ArrayList<>(1);
            nameValuePairs.add(new BasicNameValuePair("bookmark_id", Long.toString(bookmarkId)));
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            httpPost.setEntity(formEntity);

            oAuthConsumer.sign(httpPost);
        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException | UnsupportedEncodingException e) {
            httpPost = null;
        }
        return httpPost;
    }

    public HttpPost getBookmarkContent(long bookmarkId) {
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + ENDPOINT_BOOKMARK_CONTENT);
            List<NameValuePair> nameValuePairs = new ArrayList<>(1);
            nameValuePairs.add(new BasicNameValuePair("bookmark_id", Long.toString(bookmarkId)));
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            httpPost.setEntity(formEntity);

            oAuthConsumer.sign(httpPost);
        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException | UnsupportedEncodingException e) {
            httpPost = null;
        }
        return httpPost;
    }

    /**
     * The URL is used exactly as given, not joined to HOST, and the request is not signed. It can
     * therefore point at any server and never returns null.
     */
    public HttpGet getBookmarkImage(String url) {
        HttpGet httpGet = new HttpGet(url);

        return httpGet;
    }

    /**
     * One field, evernote_email; deleteSocialAccount clears it for any name it does not match
     * explicitly.
     */
    public HttpPost addEvernote(String email) {
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + "/api/set_evernote_email");
            List<NameValuePair> nameValuePairs = new ArrayList<>(1);
            nameValuePairs.add(new BasicNameValuePair("evernote_email", email));
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            httpPost.setEntity(formEntity);

            oAuthConsumer.sign(httpPost);
        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException | UnsupportedEncodingException e) {
            httpPost = null;
        }
        return httpPost;
    }

    public HttpPost updateSocialSharingPref(Preferences pref) {
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + "/api/set_sharing_preferences");

            List<NameValuePair> nameValuePairs = new ArrayList<>(10);

            // For each of the five networks, two flags are read from shared preferences,
            // defaulting to false, and sent as 1 or 0. For "fb", the key fb_post_likes feeds
            // starred_to_facebook and fb_post_highlights feeds highlights_to_facebook. For
            // "twitter", twitter_post_likes feeds starred_to_twitter.
            for (String sk : socialNetworks) {
                nameValuePairs.add(new BasicNameValuePair("starred_to_" + (sk.equals("fb") ? "facebook" : sk), pref.getSharedPrefs().getBoolean(sk + "_post_likes", false) ? "1" : "0"));
                nameValuePairs.add(new BasicNameValuePair("highlights_to_" + (sk.equals("fb") ? "facebook" : sk), pref.getSharedPrefs().getBoolean(sk + "_post_highlights", false) ? "1" : "0"));
            }

            // Adds the eleventh field from social_visible, after the ten per-network flags, so the
            // list grows one past its initial capacity of 10.
            nameValuePairs.add(new BasicNameValuePair("include_in_directory", pref.getSharedPrefs().getBoolean("social_visible", false) ? "1" : "0"));

            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            httpPost.setEntity(formEntity);

            oAuthConsumer.sign(httpPost);
        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException | UnsupportedEncodingException e) {
            httpPost = null;
        }
        return httpPost;
    }

    /**
     * The username and password travel in the form body, which the signature covers.
     */
    public HttpPost addPinboard(String email, String password) {
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + "/api/set_pinboard_credentials");
            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("pinboard_username", email));
            nameValuePairs.add(new BasicNameValuePair("pinboard_password", password));
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            httpPost.setEntity(formEntity);

            oAuthConsumer.sign(httpPost);
        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException | UnsupportedEncodingException e) {
            httpPost = null;
        }
        return httpPost;
    }

    /**
     * Sends a single facebook_key field; the initial capacity of 2 is only a hint.
     */
    public HttpPost addFacebook(String fbKey) {
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + "/api/set_facebook_key");
            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("facebook_key", fbKey));
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            httpPost.setEntity(formEntity);

            oAuthConsumer.sign(httpPost);
        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException | UnsupportedEncodingException e) {
            httpPost = null;
        }
        return httpPost;
    }

    /**
     * Same shape as addPinboard with tumblr_email and tumblr_password fields.
     */
    public HttpPost addTumblr(String email, String password) {
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + "/api/set_tumblr_oauth");
            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("tumblr_email", email));
            nameValuePairs.add(new BasicNameValuePair("tumblr_password", password));
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            httpPost.setEntity(formEntity);

            oAuthConsumer.sign(httpPost);
        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException | UnsupportedEncodingException e) {
            httpPost = null;
        }
        return httpPost;
    }


    /**
     * Sends the token pair as twitter_token and twitter_secret. These are separate from this
     * class's own OAuth token.
     */
    public HttpPost addTwitter(String token, String secret) {
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + "/api/set_twitter_oauth");
            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("twitter_token", token));
            nameValuePairs.add(new BasicNameValuePair("twitter_secret", secret));
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            httpPost.setEntity(formEntity);

            oAuthConsumer.sign(httpPost);
        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException | UnsupportedEncodingException e) {
            httpPost = null;
        }
        return httpPost;
    }

    public HttpPost deleteSocialAccount(String acc) {
        HttpPost httpPost = null;
        try {
            String url = "/api/";
            // Matching ignores case, so "FB" and "fb" both pick the facebook path. Any name not
            // listed, including "evernote" but also a misspelling, falls through to
            // delete_evernote_email. acc must be non-null, since equalsIgnoreCase is called on it
            // and a NullPointerException is not caught here.
            if (acc.equalsIgnoreCase("fb")) {
                url += "delete_facebook_key";
            } else if (acc.equalsIgnoreCase("twitter")) {
                url += "delete_twitter_oauth";
            } else if (acc.equalsIgnoreCase("tumblr")) {
                url += "delete_tumblr_oauth";
            } else if (acc.equalsIgnoreCase("pinboard")) {
                url += "delete_pinboard_credentials";
            } else {
                url += "delete_evernote_email";
            }
            // The chosen path is joined to HOST, for example "twitter" gives HOST +
            // "/api/delete_twitter_oauth". The request is signed with no body.
            httpPost = new HttpPost(HOST + url);

            oAuthConsumer.sign(httpPost);
        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException e) {
            httpPost = null;
        }
        return httpPost;
    }

    /**
     * The bookmark id goes into the path, so 9 gives HOST + "/api/article/9/kindle". There is no
     * body.
     */
    public HttpPost sendToKindle(long bookmarkId) {
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + "/api/article/" + bookmarkId + "/kindle");

            oAuthConsumer.sign(httpPost);
        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException e) {
            httpPost = null;
        }
        return httpPost;
    }

    /**
     * Signed POST with no body; the folder list comes back in the response for the caller to
     * parse.
     */
    public HttpPost getFolders() {
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + ENDPOINT_FOLDERS_LIST);

            oAuthConsumer.sign(httpPost);
        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException e) {
            httpPost = null;
        }
        return httpPost;
    }

    /**
     * The title is sent as is; nothing here rejects an empty or null title.
     */
    public HttpPost addFolder(String title) {
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + ENDPOINT_FOLDERS_ADD);
            List<NameValuePair> nameValuePairs = new ArrayList<>(1);
            nameValuePairs.add(new BasicNameValuePair("title", title));
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            httpPost.setEntity(formEntity);

            oAuthConsumer.sign(httpPost);
        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException | UnsupportedEncodingException e) {
            httpPost = null;
        }
        return httpPost;
    }

    /**
     * Posts one folder_id field, written as a decimal string.
     */
    public HttpPost deleteFolder(long folderId) {
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + ENDPOINT_FOLDERS_DELETE);
            List<NameValuePair> nameValuePairs = new ArrayList<>(1);
            nameValuePairs.add(new BasicNameValuePair("folder_id", Long.toString(folderId)));
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            httpPost.setEntity(formEntity);

            oAuthConsumer.sign(httpPost);
        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException | UnsupportedEncodingException e) {
            httpPost = null;
        }
        return httpPost;
    }

    /**
     * order is one field whose format is chosen by the caller and passed through unchanged.
     */
    public HttpPost setFolderOrder(String order) {
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HOST + ENDPOINT_FOLDERS_ORDER);
            List<NameValuePair> nameValuePairs = new ArrayList<>(1);
            nameValuePairs.add(new BasicNameValuePair("order", order));
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            httpPost.setEntity(formEntity);

            oAuthConsumer.sign(httpPost);
        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException | UnsupportedEncodingException e) {
            httpPost = null;
        }
        return httpPost;
    }

    /**
     * Walks the list by index and keeps input order among the entries it converts. Null entries
     * and entries without a type are skipped; optString returns an empty string when the key is
     * missing. Unknown types are dropped, and a JSONException from a factory drops only that
     * entry. For example, [bookmark, null, {type:"x"}, folder] gives [Bookmark, Folder]. The
     * result holds mixed model types that callers must tell apart with instanceof.
     */
    public static ArrayList<Object> parseCytarenList(List<JSONObject> parsedArray) {

        int length = parsedArray.size();

        // Sized for the input, but the result is shorter whenever entries are skipped.
        ArrayList<Object> cytarenArray = new ArrayList<>(length);

        for (int x = 0; x < length; x++) {

            JSONObject object = parsedArray.get(x);

            if (object != null) {
                // A missing or non-string type is treated the same as an empty one and the entry
                // is skipped.
                String type = object.optString(KEY_TYPE);

                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("bookmark")) {
                        try {
                            Bookmark bookmark = Bookmark.fromJsonDetails(object);
                            cytarenArray.add(bookmark);
                        } catch (JSONException e) {

                        }
                    } else if (type.equals("folder")) {
                        try {
                            Folder folder = Folder.fromJSON(object);
                            cytarenArray.add(folder);
                        } catch (JSONException e) {

                        }
                    } else if (type.equals("user")) {
                        try {
                            User user = User.fromJSON(object);
                            cytarenArray.add(user);
                        } catch (JSONException e) {
                        }
                    }else if (type.equals("meta")) {
                        // Called outside any try, so the JSONException catches of the other
                        // branches give no cover here.
                        Meta meta = Meta.fromJSON(object);
                        cytarenArray.add(meta);

                    } else if (type.equals("highlight")) {
                        try {
                            Highlight highlight = Highlight.fromJson(object);
                            cytarenArray.add(highlight);
                        } catch (JSONException e) {

                        }
                    }
                }
            }
        }

        return cytarenArray;
    }

    /**
     * Follows the same rules as parseCytarenList, with two differences. Elements that are not
     * objects come back null from optJSONObject and are skipped. "highlight" is not one of the
     * handled types, so those entries are dropped.
     */
    public static ArrayList<Object> parseCytarenJSONArray(JSONArray jsonArray) {

        // Array length, with each slot then read through optJSONObject rather than getJSONObject.
        int length = jsonArray.length();

        ArrayList<Object> cytarenArray = new ArrayList<>(length);

        for (int x = 0; x < length; x++) {

            JSONObject object = jsonArray.optJSONObject(x);

            if (object != null) {
                // Same typing rule as parseCytarenList: an empty or missing type skips the entry.
                String type = object.optString(KEY_TYPE);

                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("bookmark")) {
                        try {
                            Bookmark bookmark = Bookmark.fromJsonDetails(object);
                            cytarenArray.add(bookmark);
                        } catch (JSONException e) {

                        }
                    } else if (type.equals("folder")) {
                        try {
                            Folder folder = Folder.fromJSON(object);
                            cytarenArray.add(folder);
                        } catch (JSONException e) {

                        }
                    } else if (type.equals("user")) {
                        try {
                            User user = User.fromJSON(object);
                            cytarenArray.add(user);
                        } catch (JSONException e) {
                        }
                    } else if (type.equals("meta")) {
                        // As in parseCytarenList, an exception here ends the whole parse rather
                        // than skipping this entry.
                        Meta meta = Meta.fromJSON(object);
                        cytarenArray.add(meta);

                    }
                }
            }
        }

        // Entries come back in array order, minus those skipped; an empty array gives an empty
        // list.
        return cytarenArray;
    }
}
