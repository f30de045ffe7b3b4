/*
 * Turns device tilt into continuous vertical scrolling of a WebView. Once start registers a
 * listener on the gravity sensor, or on the accelerometer when there is none, each reading is
 * mapped to a scroll direction and speed kept in shared fields. The speed picks the period of a
 * Timer whose task posts a tick to a Handler, and each tick moves the page one pixel in that
 * direction. stop unregisters the listener and cancels the timer, and both can show a toast with
 * the new state.
 */
package com.cytaren.android.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytaren.android.BaseActivity;
import com.cytaren.android.R;

import java.util.Timer;
import java.util.TimerTask;

public class TiltScroll {

	/**
	 * Bounds in milliseconds for the tick period: minScrollSpeed is the longest delay and
	 * maxScrollSpeed the shortest, since a shorter delay scrolls faster.
	 */
	private static final int minScrollSpeed = 100;
	private static final int maxScrollSpeed = 3;
	private static final float scrollSpeedMultiplier = 6.0f; 

    private SensorManager sensorManager;
    private TimerTask scrollerSchedule;
    private Timer scrollTimer;
    /**
     * Created on the thread that builds this object, so the posted ticks run on that thread's
     * looper.
     */
    public Handler scrollHandler; 
	
    private Activity activity;
	private Preferences preferences;  
	
    private WebView bookmarkWebView;  
    
	public boolean tiltScrollingEnabled;
	public boolean showHUDForStateChanges;
	
	/**
	 * Written by the sensor listener and read by each tick; direction is -1, 0 or 1 and doubles as
	 * the pixel step passed to scrollBy.
	 */
	private int tiltScrollDirection;
	private float tiltScrollSpeed;

	public TiltScroll(WebView bookmarkWebView, final BaseActivity bookmarkActivity) {
		
		this.bookmarkWebView = bookmarkWebView;

		this.sensorManager = (SensorManager)bookmarkActivity.getSystemService(Context.SENSOR_SERVICE);
		this.scrollHandler = new Handler();
		this.activity = bookmarkActivity;
		
		this.showHUDForStateChanges = true;
        this.preferences = new Preferences(activity, bookmarkActivity.getAnalytics());
    }
	
	
    private void showHUD()
    {
        Context context = this.bookmarkWebView.getContext();
        
        Toast toast = new Toast(context);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
        
        View layout = inflater.inflate(R.layout.toast_star, (ViewGroup) activity.findViewById(R.id.toast_layout_root));

        TextView text = (TextView)layout.findViewById(R.id.text);
        // The text reflects the flag at the moment of the call, so start and stop set the flag
        // before showing the HUD.
        if (this.tiltScrollingEnabled)
            text.setText(R.string.toast_tilt_scrolling_enabled);
        else
            text.setText(R.string.toast_tilt_scrolling_disabled);
        
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        
        toast.show();
    }
    
    public void start(boolean showHud) {
    	
    	this.tiltScrollingEnabled = true;
        
        Sensor sensorToUse = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        
        // Fall back to the accelerometer when there is no gravity sensor
        
        if (sensorToUse == null){
        	
            Log.d("Sensor", "No gravity sensor available, trying plain accelerometer");

            sensorToUse = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            
            // With neither sensor, the method returns before registering a listener or showing the
            // HUD.
            if (sensorToUse == null)
            {
            	Log.d("Sensor", "No Accelerometer on this device, can't start tilt scrolling");
        		return;
            }
        }    	
            
        sensorManager.registerListener(mEventListener, sensorToUse, SensorManager.SENSOR_DELAY_NORMAL);
        
        if (showHud && this.showHUDForStateChanges)
        	this.showHUD();
    }    
    
    public void stop(boolean showHud) {
    	this.tiltScrollingEnabled = false;
        sensorManager.unregisterListener(mEventListener);

    	if (scrollerSchedule != null){
    		scrollerSchedule.cancel();
    		scrollerSchedule = null;
    	}
    	
    	if (scrollTimer != null){
    		scrollTimer.cancel();
    		scrollTimer = null;
    	}
    	
        if (showHud && this.showHUDForStateChanges)
        	this.showHUD();
        
    }    
    
    public void toggleState(boolean tiltScrollingEnabled, boolean showHud) {
    	
    	this.tiltScrollingEnabled = tiltScrollingEnabled;
    	
    	if (this.tiltScrollingEnabled)
    		start(showHud);
    	else
    		stop(showHud);
    }
    
    public void toggleState(boolean tiltScrollingEnabled) {
    	toggleState(tiltScrollingEnabled, true);
    }
    
    private SensorEventListener mEventListener = new SensorEventListener() {

		public void onSensorChanged(SensorEvent event) {
			
            float[] mValuesAccel = new float[3];

            final Display display = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            
            switch (event.sensor.getType()) {

	            case Sensor.TYPE_GRAVITY:
	            case Sensor.TYPE_ACCELEROMETER:

	        		System.arraycopy(event.values, 0, mValuesAccel, 0, 3);
	        		
	        		float tiltAmount = mValuesAccel[1];
	        		
	        		// on different screen rotations, the y axis rotates
	        		// most devices, rotation = 0 for portrait mode
	        		
	        		final int rotation = display.getRotation();
	        		
	        		// Display.getRotation returns 0 to 3 for 0, 90, 180 and 270 degrees; for 90
	        		// and 270 the x axis is read instead of y, and for 180 and 270 the sign is
	        		// flipped.
	        		if (rotation == 2) tiltAmount = mValuesAccel[1] * -1;	// upside down
	        		if (rotation == 1) tiltAmount = mValuesAccel[0];		// landscape rotation 90
	        		if (rotation == 3) tiltAmount = mValuesAccel[0] * -1;	// landscape rotation 270
	        		
	        		// Scrolling is centred on a reading of 6.75: readings within 0.35 of it hold
	        		// still, and so do readings of 3.5 or less, however far they are from 6.75.
	        		float startDegrees = 6.75f;
	        		float deadZone = 0.35f;
	        		float flatLockout = 3.5f;
	        		
	        		// Worked example: a reading of 8.0 with preference 0 gives direction -1 times
	        		// signum(1.25) = -1 and speed 1.25; a reading of 5.0 with preference 1 gives
	        		// direction -1 and speed 1.75; a reading of 3.0 fails the flatLockout test and
	        		// sets both to 0.
	        		int direction = preferences.getScrollModeTiltDirection() == 0 ? -1 : 1;
	        			
	        		direction *= (int)Math.signum(tiltAmount - startDegrees);
		        	
	        		float absAmount = Math.abs(tiltAmount-startDegrees);
	        		
	        		if (absAmount > deadZone && (tiltAmount > flatLockout)){
	        			tiltScrollDirection = direction;
	        			tiltScrollSpeed = absAmount;
	        		} else {
	        			tiltScrollDirection = 0;
	        			tiltScrollSpeed = 0;
	        		}
	        		
	        		updateTimerSchedule();
	                break;
            	}
			}

			public void onAccuracyChanged(Sensor sensor, int accuracy) {}            
		
    	};
	
	
	private void setupTimer(int timerSpeed){
		
		// Each call throws away the previous timer and task, so only one schedule is live at a
		// time.
		if (scrollTimer != null){
			scrollTimer.cancel();
			scrollTimer = null;
		}
		
		scrollTimer = new Timer();
		
		// schedule scrolling timer
		final Runnable Timer_Tick = new Runnable() {
	        public void run() {
	        	
	        	int TotalContentHeight = (int) (bookmarkWebView.getContentHeight() * bookmarkWebView.getScale()); 

	        	// && binds tighter than ||, so a tick scrolls when both direction and speed are
	        	// set; when they are zero, the timer, which is non-null in that branch, is
	        	// cancelled from inside its own tick.
	        	if (tiltScrollDirection != 0 && tiltScrollSpeed != 0 || scrollTimer == null){
	        		
	        		// The bounds test keeps the step from moving above the top, or past the scaled
	        		// content height minus the view height.
	        		if (bookmarkWebView.getScrollY() + tiltScrollDirection >= 0 && 
	        				TotalContentHeight >= (bookmarkWebView.getScrollY() + tiltScrollDirection + bookmarkWebView.getHeight()))
	        			bookmarkWebView.scrollBy(0, tiltScrollDirection);
	        		
	        	} else {
	        		
	        		scrollTimer.cancel();
	        		scrollTimer = null;
	        		return;
	        	}
	          }
	    };    
	    
	    if (scrollerSchedule != null){
	    	scrollerSchedule.cancel();
	    	scrollerSchedule = null;
	    }
	    
		scrollerSchedule = new TimerTask() {
			public void run() {
				scrollHandler.post(Timer_Tick);
		       }};
				    	
		scrollTimer.schedule(scrollerSchedule, timerSpeed, timerSpeed);    
	}
	
	private void updateTimerSchedule() {

		if (tiltScrollSpeed != 0 && tiltScrollDirection != 0){
			
	    	// Example: speed 1.25 gives (int)(0.8 * 6) = 4 ms, and speed 6 gives 1, which is
	    	// raised to 3; since the listener only sets speeds above 0.35, the delay is at most
	    	// (int)(6 / 0.35) = 17 ms.
	    	int tiltScrollDelay = (int)((1 / tiltScrollSpeed) * scrollSpeedMultiplier);
	    	if (tiltScrollDelay < maxScrollSpeed) tiltScrollDelay = maxScrollSpeed;
	    	if (tiltScrollDelay > minScrollSpeed) tiltScrollDelay = minScrollSpeed;

	    	setupTimer(tiltScrollDelay);
		} else {
			if (scrollTimer != null){
				scrollTimer.cancel();
				scrollTimer = null;
			}
		}
	}

}
