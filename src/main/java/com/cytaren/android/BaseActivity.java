/*
 * Shared base for the app's activities. On creation it opens an analytics session and loads
 * preferences; if the user is not logged in, it forwards to LoginActivity with any shared text and
 * finishes, and otherwise it installs a custom action bar view and applies the stored background
 * theme. Preference changes arrive in onSharedPreferenceChanged, which reapplies the orientation
 * or theme and calls one of four abstract mode hooks that subclasses implement. The action bar
 * helpers use the view fields set in onCreate, so they only work after the logged-in branch has
 * run with a non-null action bar.
 */
package com.cytaren.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytaren.android.util.Analytics;
import com.cytaren.android.util.NetworkUtil;
import com.cytaren.android.util.Preferences;
import com.cytaren.android.util.Themes;
import com.localytics.android.LocalyticsSession;

public abstract class BaseActivity extends FragmentActivity
    implements SharedPreferences.OnSharedPreferenceChangeListener {
   /**
    * Set to true only when onCreate has sent the user to login and called finish(); in that case
    * the preference listener and the action bar views are never set up.
    */
   protected boolean                mFinished;
   protected LocalyticsSession      mLocalyticsSession;
   protected Analytics              mAnalytics;
   protected Preferences            mPreferences;
   /**
    * These views come from the inflated action_bar_view layout and stay null after a login
    * redirect or when there is no action bar; the setActionBar* helpers need them to be set.
    */
   protected ImageView              mActionBarToggle;
   protected TextView               mActionBarTitleView;
   protected ImageView              mActionBarHomeIcon;
   protected View                   mActionBarViewWrapper;
   protected ImageView              mActionBarLogoView;

   public static final String       TAG = "Cytaren";

   /**
    * Read by shouldUpdate to test for a WiFi connection when the update mode is 1.
    */
   ConnectivityManager              mConnectivityManager;

   @Override
   protected void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Stores this activity in a static field of the application; onDestroy clears it only if no
      // later activity has replaced it.
      CytarenApplication.CURRENT_ACTIVITY = this;

      mConnectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
      mLocalyticsSession = new LocalyticsSession(this.getApplicationContext()); // Context used to access device resources
      mLocalyticsSession.open(); // open the session

      // Upload follows open, so data queued by earlier sessions is sent when each activity is
      // created.
      mLocalyticsSession.upload(); // upload any data

      mAnalytics = new Analytics (null);
      mPreferences = new Preferences(this, mAnalytics);
      // The instanceof test exempts LoginActivity, so a LoginActivity that extends this class does
      // not redirect to itself.
      if (!mPreferences.isLoggedIn() && !((Object) this instanceof LoginActivity)) {
         final Intent i = new Intent().setClass(this, LoginActivity.class);
         final Intent sendIntent = getIntent();

         // Only an ACTION_SEND intent's EXTRA_TEXT is copied to the login intent, so shared text
         // survives the detour; other actions and extras are dropped, and a null action is skipped
         // by TextUtils.isEmpty.
         final String action = sendIntent.getAction();
         if (!TextUtils.isEmpty(action)) {
            if (action.equals(Intent.ACTION_SEND)) {
               final String text = sendIntent.getStringExtra(Intent.EXTRA_TEXT);
               i.putExtra(Intent.EXTRA_TEXT, text);
            }
         }
         startActivity(i);
         mFinished = true;
         // Finishing removes this screen from the back stack, so Back from login does not return
         // to a screen that needs a logged-in user.
         finish();

      } else {
         // The listener is registered only in the logged-in branch, so only those activities react
         // to preference changes.
         mPreferences.registerOnSharedPreferenceChangeListener(this);

         if (getActionBar() != null) {
            // The view is inflated with no parent and then set as the custom view; the built-in
            // title and home icon are hidden so that only this layout shows.
            final View actionBarView = getLayoutInflater().inflate(R.layout.action_bar_view, null);
            mActionBarHomeIcon = (ImageView)actionBarView.findViewById(R.id.home_icon);
            mActionBarTitleView = (TextView)actionBarView.findViewById(R.id.title);
            mActionBarLogoView = (ImageView)actionBarView.findViewById(R.id.logo);
            mActionBarToggle = (ImageView)actionBarView.findViewById(R.id.nav_drawer_toggle);
            mActionBarViewWrapper = actionBarView.findViewById(R.id.wrapper);
            getActionBar().setDisplayShowCustomEnabled(true);
            getActionBar().setCustomView(actionBarView);
            getActionBar().setDisplayShowTitleEnabled(false);
            getActionBar().setDisplayShowHomeEnabled(false);

            // Runs after the view fields are assigned, so updateTheme can color the custom title.
            updateTheme();

         }
      }
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Pairs with onPause: the session is closed and uploaded each time the activity leaves the
      // foreground, and reopened when it returns.
      mLocalyticsSession.open(); // open the session
   }

   @Override
   protected void onPause() {
      mLocalyticsSession.close(); // close the session
      mLocalyticsSession.upload();
      super.onPause();
   }

   @Override
   protected void onDestroy() {
      mPreferences.unregisterOnSharedPreferenceChangeListener(this);
      super.onDestroy();
      // The check is needed because a newer activity's onCreate may already have overwritten the
      // field, which must then stay as it is.
      if (CytarenApplication.CURRENT_ACTIVITY == this) {
         CytarenApplication.CURRENT_ACTIVITY = null;
      }
   }

   @Override
   public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
      try {
         // When rotation is not allowed the screen is locked to portrait; otherwise the system
         // chooses the orientation.
         if ("rotation".equals(key)) {
            if (!mPreferences.isRotationAllowed()) {
               setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
               setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
         } else if ("background_dark_mode".equals(key)) {
            updateTheme();
            final int background = mPreferences.getBackground();
            if (background == 2) {
               darkMode();
            } else if (background == 1) {
               sepiaMode();
            } else if (background == 3) {
               stormMode();
            } else {
               lightMode();
            }
         }
      } catch (final Exception ex) {
         ex.printStackTrace();
      }

      // Runs for every changed key, including keys not handled above.
      invalidateOptionsMenu();
   }

   /**
    * Maps the stored update mode to a yes or no: mode 1 on mobile data returns false, and a mode
    * outside 0 to 2 also returns false.
    */
   protected boolean shouldUpdate() {
      boolean update = false;

      final int mode = mPreferences.getUpdateMode();

      // 2 = never, 0 = always, 1 = only over WiFi
      if (mode == 2) {
         update = false;
      } else if (mode == 0) {
         update = true;
      } else if (mode == 1) {
         if (NetworkUtil.isConnectedViaWiFi(mConnectivityManager)) {
            update = true;
         }
      }

      return update;
   }

   public boolean isDarkMode(){
      return mPreferences.isDarkMode();
   }

   public boolean isStormMode(){
      return mPreferences.isStormMode();
   }

   public boolean isSepiaMode(){
      return mPreferences.isSepiaMode();
   }

   /**
    * Light means none of the three mode flags is set, rather than a flag of its own.
    */
   public boolean isLightMode(){
      return !mPreferences.isDarkMode() && !mPreferences.isSepiaMode() && !mPreferences.isStormMode();
   }

   public PorterDuffColorFilter getIconColorFilter(){
      // Checks the modes in the order dark, sepia, storm and passes codes 2, 1, 3 and 0, the same
      // codes that getBackground uses in updateTheme.
      return isDarkMode() ? Themes.getIconColor(BaseActivity.this, 2) :
             isSepiaMode() ? Themes.getIconColor(BaseActivity.this, 1) :
                  isStormMode() ? Themes.getIconColor(BaseActivity.this, 3) :
                     Themes.getIconColor(BaseActivity.this, 0);
   }


   public CytarenApplication getCytarenApplication () {
      return (CytarenApplication)getApplication();
   }

   /**
    * Each branch sets the theme, a solid window background, the action bar background and the
    * custom title color, then rebuilds the options menu; the null checks let it run when there is
    * no action bar or before the title view exists.
    */
   protected void updateTheme () {
      final int background = mPreferences.getBackground();

      // 2 = dark, 1 = sepia, 3 = storm, otherwise light
      if (background == 2) {
         setTheme(R.style.dark_theme);
         getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.g_background_dark)));
         if (getActionBar() != null)
            getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background_dark));

         if (mActionBarTitleView != null)
            mActionBarTitleView.setTextColor(getResources().getColor(R.color.g_actionbar_text_dark));
         invalidateOptionsMenu();
      } else if (background == 1) {
         setTheme(R.style.sepia_theme);
         getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.g_background_sepia)));

         if (mActionBarTitleView != null)
            mActionBarTitleView.setTextColor(getResources().getColor(R.color.g_actionbar_text_sepia));
         invalidateOptionsMenu();
         if (getActionBar() != null)
            getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background_sepia));
      } else if (background == 3) {
         setTheme(R.style.storm_theme);
         getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.g_background_storm)));

         if (mActionBarTitleView != null)
            mActionBarTitleView.setTextColor(getResources().getColor(R.color.g_actionbar_text_storm));
         invalidateOptionsMenu();
         if (getActionBar() != null)
            getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background_storm));
      } else {
         setTheme(R.style.light_theme);
         getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.g_background)));
         if (getActionBar() != null)
            getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background_light));

         if (mActionBarTitleView != null)
            mActionBarTitleView.setTextColor(getResources().getColor(R.color.g_actionbar_text));
         invalidateOptionsMenu();
      }
   }

   protected abstract void darkMode();

   protected abstract void lightMode();

   protected abstract void sepiaMode();

   protected abstract void stormMode();

   /**
    * Exactly "HOME", case-sensitive, shows the logo in place of the text title; title must not be
    * null.
    */
   public void setActionBarTitle(final String title){
      if(title.equals("HOME")){
         mActionBarLogoView.setVisibility(View.VISIBLE);
         mActionBarTitleView.setVisibility(View.GONE);
      } else {
         mActionBarLogoView.setVisibility(View.GONE);
         mActionBarTitleView.setVisibility(View.VISIBLE);
         mActionBarTitleView.setText(title);
      }

   }

   public void setActionBarHomeIconVisible(final boolean isVisible){
      // Hidden with GONE so that it frees its space, while the toggle below uses INVISIBLE and
      // keeps its slot.
      mActionBarHomeIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
   }

   public void setActionBarHomeIconBitmap(final Bitmap bitmap){
      mActionBarHomeIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
      mActionBarHomeIcon.setImageBitmap(bitmap);
   }

   public void setActionBarToggleVisible(final boolean isVisible){
      mActionBarToggle.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
   }

   public void setActionBarToggleIcon(final int drawableResource){
      mActionBarToggle.setImageDrawable(getResources().getDrawable(drawableResource));
      // The new drawable carries no color filter, so the mode tint is applied again.
      applyToggleColor();
   }

   public void setActionBarIconClickListener(final View.OnClickListener listener){
      mActionBarViewWrapper.setOnClickListener(listener);
   }

   public void setActionBarDrawerToggleOpenState (final boolean drawerOpen) {
      if (drawerOpen) {
         // Slides the toggle left by 35% of its width over 200 ms; with a 48 px toggle it ends at
         // -16.8 px, and closing animates back to 0.
         mActionBarToggle.animate().translationX(mActionBarToggle.getWidth() * -0.35f).setDuration(200).start();
      } else {
         mActionBarToggle.animate().translationX(0).setDuration(200).start();
      }
   }

   public void setActionBarDrawerToggleOpenSlide (final float percentageClose) {
      // Follows a drawer drag: percentageClose is taken as 0 to 1, where 1 matches the open
      // position; at 0.5 a 48 px toggle sits at -8.4 px.
      mActionBarToggle.setTranslationX(mActionBarToggle.getWidth() * -0.35f * percentageClose);
   }

   /**
    * Uses the mode precedence dark, sepia, storm, then the default color; SRC_ATOP tints only the
    * drawable's opaque pixels.
    */
   public void applyToggleColor(){
      int color = getResources().getColor(R.color.g_action_icon_color);

      if(isDarkMode()){
         color =  getResources().getColor(R.color.g_action_icon_color_dark);
      } else if (isSepiaMode()){
         color =  getResources().getColor(R.color.g_action_icon_color_sepia);
      } else if (isStormMode()){
         color =  getResources().getColor(R.color.g_action_icon_color_storm);
      }

      if(mActionBarToggle != null && mActionBarToggle.getDrawable() != null){
         final Drawable logo = mActionBarToggle.getDrawable();
         logo.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
         // The same drawable is set again so the view redraws with the new filter.
         mActionBarToggle.setImageDrawable(logo);
      }
   }

   @SuppressLint ("NewApi")
   public void applyMenuItemColors(final Menu menu){
      int color = getResources().getColor(R.color.g_icon_color);

      if(isDarkMode()){
         color =  getResources().getColor(R.color.g_icon_color_dark);
      } else if (isSepiaMode()){
         color =  getResources().getColor(R.color.g_icon_color_sepia);
      } else if (isStormMode()){
         color =  getResources().getColor(R.color.g_icon_color_storm);
      }

      if(mActionBarLogoView != null && mActionBarLogoView.getDrawable() != null){
         final Drawable logo = mActionBarLogoView.getDrawable();
         logo.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
         mActionBarLogoView.setImageDrawable(logo);
      }

      applyToggleColor();

      color = getResources().getColor(R.color.g_action_icon_color);

      if(isDarkMode()){
         color =  getResources().getColor(R.color.g_action_icon_color_dark);
      } else if (isSepiaMode()){
         color =  getResources().getColor(R.color.g_action_icon_color_sepia);
      } else if (isStormMode()){
         color =  getResources().getColor(R.color.g_action_icon_color_storm);
      }

      for (int x = menu.size()-1; x>=0; x--) {
         final MenuItem item = menu.getItem(x);
         if(item.getIcon() != null) {
            item.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
         }

         // Recursion recolors submenu icons; each recursive call also re-tints the logo and the
         // toggle.
         if (item.getSubMenu() != null) {
            applyMenuItemColors(item.getSubMenu());
         }
      }

   }

   /**
    * Shared listener that dialogs can use for a button that only closes the dialog.
    */
   protected DialogInterface.OnClickListener dismissDialogOnClickListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick (final DialogInterface dialog, final int which) {
         dialog.dismiss ();
      }
   };

   public Analytics getAnalytics () {
      return mAnalytics;
   }
}
