/*
 * Lists friends from the friends API, the followed ones in edit mode or suggestions otherwise, and
 * lets the user add or remove each. onCreate fetches the list on a background thread and hands the
 * body to parseFriendsList on the UI thread, which turns each newline-separated query-string line
 * into a Friend in the friends list shown by FriendsAdapter. Tapping a row's toggle marks it
 * pending and starts a FollowTask thread, whose result comes back through runOnUiThread and either
 * removes the row or clears pending. Every change to the friends list shown here runs on the UI
 * thread.
 */
package com.cytaren.android;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import api.FriendsApi;
import api.FriendsHelper;
import app.support.ErrorReporter;
import app.support.AppResources;
import app.logging.ExceptionLogger;

import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ManageFriendsActivity extends ToolbarActivity {

    /**
     * Set from the EDIT_FRIENDS extra in onCreate; picks the fetched list, the title and the
     * starting following state of parsed friends.
     */
    private boolean editMode = false;
    private final ArrayList<Friend> friends = new ArrayList<>();
    private final FriendsAdapter friendsAdapter = new FriendsAdapter();
    private final FriendsApi friendsApi = FriendsHelper.getApi();

    /**
     * following decides whether the toggle reads Remove and unfollows or Add and follows; pending
     * is true while a FollowTask for this row is in flight.
     */
    static class Friend {
        String label;
        String source;
        String hash;
        String friendId;
        boolean following;
        boolean pending;
    }

    /**
     * Reads the friends field directly, so every change to that list needs a notify call on the UI
     * thread.
     */
    class FriendsAdapter extends BaseAdapter {
        @Override
        public Friend getItem(int position) {
            return friends.get(position);
        }

        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only inflates when there is no recycled view; everything below is rebound on each
            // call because a recycled view still shows its previous row.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.manage_friends_friend_cell, null);
            }
            
            final Friend friend = getItem(position);
            
            TextView label = (TextView) convertView.findViewById(R.id.label);
            TextView source = (TextView) convertView.findViewById(R.id.source);
            TextView actionToggle = (TextView) convertView.findViewById(R.id.friend_action);

            int color;
            // The first match wins: the feature flag gives the black colors, then high contrast
            // gives sepia, then light, otherwise dark.
            if (themeSettings.isFeatureEnabled()) {
                color = R.color.black_theme_action;
                label.setTextColor(
                        AppResources.getColor(R.color.black_theme_d));
                source.setTextColor(
                        AppResources.getColor(R.color.black_theme_e));
            }
            else if (themeSettings.isHighContrast()) {
                color = R.color.sepia_theme_action;
                label.setTextColor(
                        AppResources.getColor(R.color.sepia_theme_d));
                source.setTextColor(
                        AppResources.getColor(R.color.sepia_theme_e));
            }
            else if (themeSettings.isLightTheme()) {
                color = R.color.light_theme_action;
                label.setTextColor(
                        AppResources.getColor(R.color.light_theme_d));
                source.setTextColor(
                        AppResources.getColor(R.color.light_theme_e));
            }
            else {
                color = R.color.dark_theme_action;
                label.setTextColor(
                        AppResources.getColor(R.color.dark_theme_d));
                source.setTextColor(
                        AppResources.getColor(R.color.dark_theme_e));
            }

            actionToggle.setTextColor(
                    AppResources.getColor(color));
            
            label.setText(friend.label);
            source.setText(friend.source);

            actionToggle.setText((friend.following ? "Remove" : "Add"));
            
            // A new listener per bind ties the toggle to this position's Friend rather than the
            // row the recycled view showed before.
            actionToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFriend(friend);
                }
            });
            
            // Hiding the toggle while pending keeps the same row from starting a second request
            // before the first returns.
            if (friend.pending) {
                convertView.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
                actionToggle.setVisibility(View.GONE);
            }
            else {
                convertView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
                actionToggle.setVisibility(View.VISIBLE);
            }
            
            return convertView;
        }
    }

    /**
     * Each theme hook recolors the list background and empty label, then notifies the adapter so
     * getView reapplies the row colors.
     */
    @Override
    protected void onLightTheme() {
        super.onLightTheme();
        
        findViewById(R.id.list).setBackgroundColor(
                AppResources.getColor(R.color.light_theme_a));
        ((TextView)findViewById(R.id.friends_empty_label)).setTextColor(
                AppResources.getColor(R.color.light_theme_d));
        
        friendsAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onDefaultTheme() {
        super.onDefaultTheme();

        findViewById(R.id.list).setBackgroundColor(
                AppResources.getColor(R.color.dark_theme_a));
        ((TextView)findViewById(R.id.friends_empty_label)).setTextColor(
                AppResources.getColor(R.color.dark_theme_d));

        friendsAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onSepiaTheme() {
        super.onSepiaTheme();

        findViewById(R.id.list).setBackgroundColor(
                AppResources.getColor(R.color.sepia_theme_a));
        ((TextView)findViewById(R.id.friends_empty_label)).setTextColor(
                AppResources.getColor(R.color.sepia_theme_d));

        friendsAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onBlackTheme() {
        super.onBlackTheme();

        findViewById(R.id.list).setBackgroundColor(
                AppResources.getColor(R.color.black_theme_a));
        ((TextView)findViewById(R.id.friends_empty_label)).setTextColor(
                AppResources.getColor(R.color.black_theme_d));

        friendsAdapter.notifyDataSetChanged();
    }
    
    /**
     * Each line is a query string; for example label=Ann&source=Web&h=abc&id=42&following=1 yields
     * a Friend with those label, source, hash and id values and following set.
     */
    public void parseFriendsList(String list) {
        String[] lines = list.split("\n");

        // Old rows go first, so parsing "" leaves the list empty and shows the empty label.
        friends.clear();
        
        for (String line : lines) {
            try {
                // Wrapping the line as the query part of a URI lets URLEncodedUtils split it into
                // name/value pairs.
                List<NameValuePair> query = URLEncodedUtils.parse(
                        new URI(null, null, null, line, null), "UTF-8");

                Friend friend = new Friend();
                // In edit mode every friend starts as following; otherwise only a non-empty
                // following parameter turns it on, and nothing turns it off.
                friend.following = editMode;

                // Lines without pairs, such as a blank line or an empty body, add no row; adding
                // before the fields are filled works because the same object is updated below.
                if (query.size() > 0) {
                    friends.add(friend);
                }

                for (NameValuePair param : query) {
                    String name = param.getName();
                    
                    // Parameters without a value are skipped, and names other than the five below
                    // are ignored.
                    if (param.getValue() == null)
                        continue;
                    
                    // Values are URL-decoded once more on top of the decoding done by
                    // URLEncodedUtils.
                    String value = URLDecoder.decode(param.getValue(), "utf-8");
                    
                    if (name.equalsIgnoreCase("source")) {
                        friend.source = value;
                    }
                    else if (name.equalsIgnoreCase("label")) {
                        friend.label = value;
                    }
                    else if (name.equalsIgnoreCase("h")) {
                        friend.hash = value;
                    }
                    else if (name.equalsIgnoreCase("id")) {
                        friend.friendId = value;
                    }
                    else if (name.equalsIgnoreCase("following")) {
                        if (!value.isEmpty()) {
                            friend.following = true;
                        }
                    }
                }
            }
            catch (Exception ex) {
                // A bad line is logged and skipped, and parsing goes on with the next one.
                ExceptionLogger.logSwallowed(ex, "Cytaren",
                        "Error parsing friends list.");
            }
        }
        
        // The initial spinner is hidden whether or not any rows were parsed.
        findViewById(R.id.loading_progress).setVisibility(View.GONE);

        if (friends.isEmpty()) {
            findViewById(R.id.friends_empty_label).setVisibility(View.VISIBLE);
        }
        
        // Invalidated rather than changed, because the whole list was replaced.
        friendsAdapter.notifyDataSetInvalidated();
    }

    /**
     * Runs on the UI thread from the toggle's click; the row is marked pending and redrawn before
     * the request starts.
     */
    public void toggleFriend(Friend friend) {
        friend.pending = true;
        friendsAdapter.notifyDataSetChanged();

        new FollowTask(this, friend).start();
    }

    /**
     * A static nested thread holding the activity explicitly; it runs one follow or unfollow
     * request and reports back through runOnUiThread.
     */
    static class FollowTask extends Thread {

        final ManageFriendsActivity activity;
        final Friend friend;

        FollowTask(ManageFriendsActivity activity,
                   Friend friend) {
            this.activity = activity;
            this.friend = friend;
        }

        @Override
        public void run() {
            try {
                Call<String> follow;

                // following is read at request time: an unfollow sends only the id, a follow sends
                // hash, id and label.
                if (friend.following) {
                    follow = activity.friendsApi.unfollowFriend(
                            friend.friendId);
                }
                else {
                    follow = activity.friendsApi.followFriend(
                            friend.hash, friend.friendId, friend.label);
                }

                int status = follow.execute().code();

                // On a 200 the row leaves the list for both follow and unfollow. Other codes are
                // logged and the row's toggle comes back.
                if (status == 200) {
                    activity.runOnUiThread(new RemoveFriendRunnable(this));
                }
                else {
                    ErrorReporter.logResponseCode("Cytaren",
                            status);
                    activity.runOnUiThread(new ResetPendingRunnable(this));
                }
            }
            catch (Exception ex) {
                ExceptionLogger.logSwallowed(ex, "Cytaren",
                        "Error following/unfollowing friend.");
                activity.runOnUiThread(new ResetPendingRunnable(this));
            }
        }

        /**
         * Clearing pending brings the toggle back with its unchanged label so the user can retry.
         */
        static class ResetPendingRunnable implements Runnable {

            final FollowTask followTask;

            ResetPendingRunnable(FollowTask followTask) {
                this.followTask = followTask;
            }

            @Override
            public void run() {
                followTask.friend.pending = false;
                followTask.activity.getFriendsAdapter().notifyDataSetChanged();
            }
        }

        /**
         * The row is removed by object identity, since Friend does not override equals; following
         * is left as is because the row is gone.
         */
        static class RemoveFriendRunnable implements Runnable {

            final FollowTask followTask;

            RemoveFriendRunnable(FollowTask followTask) {
                this.followTask = followTask;
            }

            @Override
            public void run() {
                followTask.activity.getFriends().remove(followTask.friend);
                followTask.activity.getFriendsAdapter().notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_friends);
        
        // Read before the fetch thread starts, since both the thread and later parsing depend on
        // it.
        editMode = getIntent().getBooleanExtra("EDIT_FRIENDS", false);

        ListView list = (ListView)findViewById(R.id.list);
        list.setAdapter(friendsAdapter);
        
        String oauthToken = session.getToken();
        String oauthTokenSecret = session.getTokenSecret();
        
        setTitle2((editMode ?
                "Edit Friends" : "Add Friends"));
        setNavigationIcon(R.drawable.ic_action_back);
        setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must precede the fetch thread below and any FollowTask, which both call the API.
        FriendsHelper.setCredentials(oauthToken, oauthTokenSecret);

        // The body is parsed whatever the status code, which is only logged; a null body or an
        // exception both end in parsing "", which hides the spinner and shows the empty label.
        new Thread() {
            @Override
            public void run() {
                try {
                    final int status;
                    final String response;

                    Call<String> getFriends;
                    if (editMode) {
                        getFriends = friendsApi.getFollowedFriends();
                    }
                    else {
                        getFriends = friendsApi.getSuggestedFriends();
                    }
                    Response<String> friendResponse = getFriends.execute();
                    status = friendResponse.code();
                    response = friendResponse.body();

                    ErrorReporter.logResponseCode("Cytaren",
                            status);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            parseFriendsList(response != null ? response : "");
                        }
                    });
                }
                catch (Exception ex) {
                    ExceptionLogger.logSwallowed(ex, "Cytaren",
                            "Error getting friends lists.");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            parseFriendsList("");
                        }
                    });
                }
            }
        }.start();
    }
    
    /**
     * Used by FollowTask's static runnables to reach the shared list and adapter.
     */
    ArrayList<Friend> getFriends() {
        return friends;
    }
    
    FriendsAdapter getFriendsAdapter() {
        return friendsAdapter;
    }
}
