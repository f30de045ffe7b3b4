/*
 * Screen for linking social accounts: tapping the Facebook row opens a Facebook session, and
 * checking the post-liked box asks for publish permission. The UiLifecycleHelper is created in
 * onCreate and receives each lifecycle call, plus activity results with request code 100.
 * doLinkFacebook and getFacebookPublishPermission call each other: publishing needs an open
 * session, so without one the permission request first links with getWrite true, and the link
 * callback then returns to request publish permission. Both paths end by passing the access token
 * to doSetFacebookToken.
 */
package com.cytaren.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;

import java.util.Arrays;

public class SocialAccountsActivity extends Activity
   implements
      View.OnClickListener,
      CompoundButton.OnCheckedChangeListener {

   View mFacebookRow;
   View mFacebookPostLikedRow;
   View mFacebookPostLikedRule;
   CheckBox mFacebookPostLikedCheckbox;

   View mTwitterRow;
   View mTwitterPostLikedRow;
   View mTwitterPostLikedRule;
   CheckBox mTwitterPostLikedCheckbox;

   private UiLifecycleHelper uiHelper;
   /**
    * Only activity results with this request code are forwarded to the helper.
    */
   private static final int REAUTH_ACTIVITY_CODE = 100;

   /**
    * Passed to the helper as its session status callback; it takes no action.
    */
   private Session.StatusCallback callback = new Session.StatusCallback() {
      @Override
      public void call(final Session session,
                       final SessionState state, final Exception exception) {
      }
   };

   @Override
   protected void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      uiHelper = new UiLifecycleHelper(this, callback);
      // The helper gets the saved state before the layout is set, so it can restore its session
      // state.
      uiHelper.onCreate(savedInstanceState);

      setContentView(R.layout.activity_social_accounts);

      mFacebookRow = findViewById(R.id.fb_row);
      mFacebookPostLikedRow = findViewById(R.id.fb_post_liked_row);
      mFacebookPostLikedRule = findViewById(R.id.fb_post_liked_split);
      mFacebookPostLikedCheckbox = (CheckBox)findViewById(R.id.fb_post_liked_checkbox);

      mTwitterRow = findViewById(R.id.twitter_row);
      mTwitterPostLikedRow = findViewById(R.id.twitter_post_liked_row);
      mTwitterPostLikedRule = findViewById(R.id.twitter_post_liked_split);
      mTwitterPostLikedCheckbox = (CheckBox)findViewById(R.id.twitter_post_liked_checkbox);

      mFacebookRow.setOnClickListener(this);
      mTwitterRow.setOnClickListener(this);

      mFacebookPostLikedCheckbox.setOnCheckedChangeListener(this);
   }

   @Override
   public void onResume() {
      super.onResume();
      uiHelper.onResume();
   }

   @Override
   public void onSaveInstanceState(final Bundle bundle) {
      super.onSaveInstanceState(bundle);
      uiHelper.onSaveInstanceState(bundle);
   }

   @Override
   public void onPause() {
      super.onPause();
      uiHelper.onPause();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      uiHelper.onDestroy();
   }

   @Override
   public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      if (requestCode == REAUTH_ACTIVITY_CODE) {
         uiHelper.onActivityResult(requestCode, resultCode, data);
      }
   }

   public void onSessionStateChange(final Session session, final SessionState state, final Exception exception) {
   }

   public void doLinkFacebook(final boolean getWrite) {
      final Session aSession = Session.getActiveSession();
      // When a session is already open this method does nothing, even with getWrite true.
      if (aSession == null || !aSession.isOpened()) {

         // The callback can run for each state change; it acts only when there is no exception and
         // the state is opened.
         Session.openActiveSession(this, true, new Session.StatusCallback() {

            // callback when session changes state
            @Override
            public void call(final Session session, final SessionState state, final Exception exception) {

               System.out.println("LINK STATE " + state);
               System.out.println("LINK STATE " + state);
               System.out.println("LINK EXCEPTION " + exception);
               if (exception != null) {
                  exception.printStackTrace();
               } else {
                  System.out.println("IS SESSION OPENED " + session.isOpened());
                  System.out.println("IS SESSION OPENED " + session.isOpened());
                  System.out.println("IS SESSION OPENED " + session.isOpened());

                  if (state.isOpened()) {
                     System.out.println("SESSION OPENED SUCCESSFULLY, NOW DO THE REST");
                     System.out.println("SESSION OPENED SUCCESSFULLY, NOW DO THE REST");
                     // With getWrite true the flow goes on to getFacebookPublishPermission, which
                     // now finds an open session.
                     if (getWrite) {
                        getFacebookPublishPermission();
                     } else {
                        doSetFacebookToken(session.getAccessToken());
                     }
                  }
               }
            }
         });

      }
   }

   public void getFacebookPublishPermission() {
      final Session aSession = Session.getActiveSession();
      if (aSession == null || !aSession.isOpened()) {
         doLinkFacebook(true);

      } else {

         // Publish rights are checked first; if they are already granted, the token is passed on
         // at once without a new request.
         if (!aSession.getPermissions().contains("publish_actions")) {
            System.out.println("REQUESTING WRITE PERMiSSION");
            System.out.println("REQUESTING WRITE PERMiSSION");
            System.out.println("REQUESTING WRITE PERMiSSION");

            final Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(this, Arrays.asList("publish_actions"));

            // A one-shot callback that removes itself on its first call, so later state changes do
            // not send the token again; if permission was denied, nothing more happens.
            aSession.addCallback(new Session.StatusCallback() {
               @Override
               public void call(final Session session, final SessionState state, final Exception exception) {
                  session.removeCallback(this);
                  if (state.isOpened()) {
                     if (hasPublishPermission(session)) {
                        System.out.println("YAY GOT WRITE PERMISSION");
                        System.out.println("YAY GOT WRITE PERMISSION");
                        System.out.println("YAY GOT WRITE PERMISSION");

                        doSetFacebookToken(session.getAccessToken());
                     }
                  }
               }
            });

            // The callback is added before the request, so it is already in place when the
            // response arrives.
            aSession.requestNewPublishPermissions(newPermissionsRequest);
         } else {
            System.out.println("WE DO HAVE THE CORRECT PERMISSION");
            System.out.println("WE DO HAVE THE CORRECT PERMISSION");
            System.out.println("WE DO HAVE THE CORRECT PERMISSION");
            System.out.println("WE DO HAVE THE CORRECT PERMISSION");

            doSetFacebookToken(aSession.getAccessToken());
         }
      }
   }

   public boolean hasPublishPermission(final Session session) {
      return session.getPermissions().contains("publish_actions");

   }

   public void doSetFacebookToken(final String facebookAccessToken) {
   }

   @Override
   public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
      // Only the Facebook box has this listener, and only checking it acts; unchecking does
      // nothing.
      if (compoundButton.getId() == mFacebookPostLikedCheckbox.getId()) {
         if (compoundButton.isChecked()) {

            final Session aSession = Session.getActiveSession();
            System.out.println("REQUESTING WRITE FROM LISTENER");
            // Runs only when no session is open; the path is getFacebookPublishPermission, then
            // doLinkFacebook(true), then getFacebookPublishPermission again once the session
            // opens.
            if (aSession == null || !aSession.isOpened()) {
               getFacebookPublishPermission();
            }
         }
      }
   }

   @Override
   public void onClick(final View view) {
      // A row tap links with read access only (getWrite false), so the token is passed on without
      // asking for publish permission.
      if (view.getId() == mFacebookRow.getId()) {
         doLinkFacebook(false);
      } else if (view.getId() == mFacebookRow.getId()) {

      }
   }
}
