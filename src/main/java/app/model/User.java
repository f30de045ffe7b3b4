/*
 * Immutable account record holding a user id, a username and a subscription flag kept as raw text.
 * Companion.fromJson builds it with optString, so missing keys yield empty strings instead of
 * errors. Equality and hashing cover all three fields.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class User {
    public static final Companion Companion = new Companion(null);
    private final String subscriptionIsActive;
    private final String userId;
    private final String username;

    public User(String userId, String username, String subscriptionIsActive) {
        // Each value must be non-null, or the constructor throws.
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(subscriptionIsActive, "subscriptionIsActive");
        this.userId = userId;
        this.username = username;
        this.subscriptionIsActive = subscriptionIsActive;
    }

    public final String getSubscriptionIsActive() {
        return this.subscriptionIsActive;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final String getUsername() {
        return this.username;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof User)) {
            return false;
        }
        User user = (User) other;
        if (!Intrinsics.areEqual(this.userId, user.userId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.username, user.username)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subscriptionIsActive, user.subscriptionIsActive)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // 31-based hash over the three strings, in the order equals compares them.
        return (((this.userId.hashCode() * 31) + this.username.hashCode()) * 31) + this.subscriptionIsActive.hashCode();
    }

    @Override
    public String toString() {
        // Shows only the username; the id and the subscription flag are left out.
        return "User: " + this.username;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        public final User fromJson(JSONObject json) {
            Intrinsics.checkNotNullParameter(json, "json");
            // optString gives an empty string for a missing key, so JSON without user_id still
            // builds a User whose userId is "".
            String userId = json.optString("user_id");
            Intrinsics.checkNotNullExpressionValue(userId, "optString(...)");
            String username = json.optString("username");
            Intrinsics.checkNotNullExpressionValue(username, "optString(...)");
            // Kept as the raw text of subscription_is_active; nothing here converts it to a
            // boolean.
            String subscriptionIsActive = json.optString("subscription_is_active");
            Intrinsics.checkNotNullExpressionValue(subscriptionIsActive, "optString(...)");
            return new User(userId, username, subscriptionIsActive);
        }
    }
}
