/*
 * Holds a user's id, username and subscription flag as strings parsed from a JSON object, with
 * isSubscriptionActive turning the flag into a boolean.
 */
package com.cytaren.android.api.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    public static final String TYPE = "user";
    
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_SUBSCRIPTION_IS_ACTIVE = "subscription_is_active";
    
    private String userId;
    private String username;
    /**
     * Kept as the raw string, where "1" means active.
     */
    private String subscriptionIsActive;
    
    public User(String userId, String username, String subscriptionIsActive) {
        this.userId = userId;
        this.username = username;
        this.subscriptionIsActive = subscriptionIsActive;        
    }
    
    public String getUserId() {
        return userId;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public String getUsername() {
        return username;
    }
    
    public void setUsername(String username) {
        this.username = username;
    }
    
    /**
     * True only for the exact string "1"; null, empty or any other value, such as "true", gives
     * false.
     */
    public boolean isSubscriptionActive() {
    	if (!TextUtils.isEmpty(subscriptionIsActive)) {
    		return "1".equals(subscriptionIsActive);    		
    	}
    	
    	return false;
    }
    
    public String getSubscriptionIsActive() {
        return subscriptionIsActive;
    }
    
    public void setSubscriptionIsActive(String subscriptionIsActive) {
        this.subscriptionIsActive = subscriptionIsActive;
    }

    /**
     * Throws JSONException if the string is not a valid JSON object.
     */
    public static User fromJSON(String string) throws JSONException {
        return User.fromJSON(new JSONObject(string));
    }

    /**
     * optString returns "" for absent keys, so a missing field never throws here. A User parsed
     * from {} has an empty id and name and is not subscribed.
     */
    public static User fromJSON(JSONObject jsonObject) throws JSONException {
        return new User(jsonObject.optString(KEY_USER_ID),
                        jsonObject.optString(KEY_USERNAME),
                        jsonObject.optString(KEY_SUBSCRIPTION_IS_ACTIVE));
    }
    
    public String toString() {
    	return "User: " + username;
    }
}
