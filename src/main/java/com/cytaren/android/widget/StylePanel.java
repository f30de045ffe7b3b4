/*
 * Shows a popup panel where the reader changes the reading style: background theme, font, font
 * size, line height, margins and window brightness. The constructor reads the style bounds from
 * integer resources and inflates the layout. It then chooses between an anchored panel with an
 * arrow and a full-width tray, calls setup() to wire the widgets, and calls updateUiState() to
 * show the saved choices. Each style click clamps the new value, writes it to Preferences, commits
 * it, tells the StyleChangeListener and refreshes the widgets. Sub-panels inside the flipper are
 * swapped by animation: a horizontal slide for the font list, and a vertical slide out and back in
 * for the spacing options, whose direction depends on the gravity stored by show().
 */
package com.cytaren.android.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cytaren.android.CytarenApplication;
import com.cytaren.android.R;
import com.cytaren.android.util.Preferences;

/**
 * A PopupWindow whose content is a flipper view holding the basic, font and spacing option groups;
 * one instance keeps its Preferences and listeners for its whole life.
 */
public class StylePanel extends PopupWindow 
{
    // constants for line height
	private float STYLE_LINE_HEIGHT_MIN = 0.8f;
	/**
	 * These literal values only hold until the constructor runs, which replaces all three
	 * line-height bounds with resource integers divided by 10.
	 */
	private float STYLE_LINE_HEIGHT_MAX = 3.0f;
	private float STYLE_LINE_HEIGHT_STEP = 0.2f;
	// constants for font size
	private int STYLE_FONT_SIZE_MIN = 16;
	private int STYLE_FONT_SIZE_MAX = 30;
	private int STYLE_FONT_SIZE_STEP = 2;
	// constants for margins
	private int STYLE_MARGIN_MIN;
	/**
	 * The margin bounds have no initializer, so they stay 0 until the constructor reads them from
	 * resources.
	 */
	private int STYLE_MARGIN_MAX;
	private int STYLE_MARGIN_STEP;
	
    CytarenApplication mApplication;
    Context mContext;
    /**
     * Holds the flipper, not the popup root, and all widget lookups in setup() and the slide
     * methods go through it.
     */
    View mContentView;

    // Theme choosers widgets
    ThemeCheckbox mLightCheckbox;
    /**
     * Each theme checkbox stands for one background index stored in Preferences: 0 light, 1 sepia,
     * 2 dark, 3 storm.
     */
    ThemeCheckbox mSepiaCheckbox;
    ThemeCheckbox mDarkCheckbox;
    ThemeCheckbox mStormCheckbox;
    
    // Fonts
    TextView mFontTextView;
    /**
     * Draws the font rows and remembers which font is marked as selected; the item click handler
     * keeps it in sync with Preferences.
     */
    FontListAdapter mFontsAdapter;
    
    // side anim
    Animation mSlideInLeftAnim;
    Animation mSlideOutRightAnim;
    Animation mSlideInRightAnim;
    Animation mSlideOutLeftAnim;
    
    // state
    int mGravity;
    
    /**
     * Non-null only when the layout has an arrow view; the constructor and show() use it to pick
     * anchored mode or tray mode.
     */
    ImageView mArrow;
    
    /**
     * Runs when the popup closes, through the PopupWindow dismiss listener registered in setup();
     * it may be null.
     */
    Runnable onDismiss;
    
    /**
     * Source and sink of every style value; each change handler commits right after writing.
     */
    Preferences mPreferences;
    
    /**
     * Callbacks for style changes; size, margin and line-height values arrive already clamped and
     * committed, while the font name arrives before Preferences is updated.
     */
    public interface StyleChangeListener {
    	void onLineHeightChange(float lineHeight);
    	void onFontSizeChange(int size);
    	void onMarginChange(int margin);
    	void onFontChange(String font);
    }
    
    /**
     * Style changes
     */
    StyleChangeListener mFontListener;

	/**
	 * Initialization order matters: the bounds are read first, the content view and mode are set
	 * next, and setup() must run before updateUiState() because the latter uses the widgets that
	 * setup() looks up.
	 */
	public StylePanel(Context context, CytarenApplication application, Preferences preferences) {
        super(context);

        Resources r = context.getResources();
        STYLE_MARGIN_STEP = r.getInteger(R.integer.bookmark_style_margin_step);
        STYLE_MARGIN_MAX = r.getInteger(R.integer.bookmark_style_margin_max);
        STYLE_MARGIN_MIN = r.getInteger(R.integer.bookmark_style_margin_min);
        STYLE_FONT_SIZE_STEP = r.getInteger(R.integer.bookmark_style_font_step);
        STYLE_FONT_SIZE_MAX = r.getInteger(R.integer.bookmark_style_font_max);
        STYLE_FONT_SIZE_MIN = r.getInteger(R.integer.bookmark_style_font_min);
        
        // Line-height resources are stored in tenths, so for example a step integer of 2 becomes
        // 0.2f and a max of 30 becomes 3.0f.
        STYLE_LINE_HEIGHT_STEP = ((float)r.getInteger(R.integer.bookmark_style_line_height_step))/10;
        STYLE_LINE_HEIGHT_MAX = ((float)r.getInteger(R.integer.bookmark_style_line_height_max))/10;
        STYLE_LINE_HEIGHT_MIN = ((float)r.getInteger(R.integer.bookmark_style_line_height_min))/10;
        
        mContext = context;
        mPreferences = preferences;
        mApplication = application;
        
        LayoutInflater inflater = LayoutInflater.from(context);
        
        // Inflate the xml into a view
        final View view = inflater.inflate(R.layout.style_panel, null);
        
        // Assign the view to the popup window
        setContentView(view);
        
        // Reference to the flipper; used to animate the panel.
        mContentView = getContentView().findViewById(R.id.flipper);
        // A transparent drawable keeps the popup from drawing its own background, so only the
        // layout's backgrounds are seen.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setTouchable(true);
        
        // The arrow is searched inside the flipper; when the layout has none, the panel runs as a
        // tray at a screen edge.
        mArrow = (ImageView)mContentView.findViewById(R.id.arrow_top);
        
        mContext = context;
        
        // In arrow mode the size is fixed from dimensions, and the arrow is shifted left by 2.5
        // action bar item widths; for example a 48px item moves it by -120px.
        if (mArrow != null) {
        	
            mArrow.setTranslationX(context.getResources().getDimensionPixelSize(R.dimen.actionbar_item_size) * -2.5f);
	        setWidth(context.getResources().getDimensionPixelSize(R.dimen.style_popup_width));
        	setHeight(context.getResources().getDimensionPixelSize(R.dimen.style_panel_height));
        } else {
        	setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        	setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        }
        
        // Blocker - view blocking touches to the content; tapping it dismisses the panel
        View blocker = getContentView().findViewById(R.id.blocker);
        // The blocker is optional; when present, tapping it closes the panel.
        if (blocker != null) {
	        blocker.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
	        });
        }
        
        // updateUiState() dereferences the checkboxes and font label that setup() assigns, so the
        // order of these two calls cannot be swapped.
        setup();
        updateUiState();
    }
    /**
     * Slides the basic options out to the left while the font options come in from the right over
     * 300 ms. With a width W, basic goes from 0 to -W and fonts from their own width down to that
     * width minus W, ending at 0 when both widths match. It needs laid-out views: with a width of
     * 0 nothing moves.
     */
    public void showFontsList() {
        final View basicOptions = mContentView.findViewById(R.id.basic_options);
        final View fontOptions = mContentView.findViewById(R.id.font_options);
        
        fontOptions.setVisibility(View.VISIBLE);
        fontOptions.setX(basicOptions.getWidth());
        
        ValueAnimator anim = ValueAnimator.ofFloat(0, basicOptions.getWidth()).setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float val = (Float) animation.getAnimatedValue();
				
				basicOptions.setX(-val);
				fontOptions.setX(fontOptions.getWidth() - val);
			}
        });
        
        anim.start();
    }
    
    /**
     * Reverses showFontsList(): with width W, basic moves from -W back to 0 and the font options
     * move from 0 to W, off the right edge. It leaves the font options visible, only moved out of
     * view.
     */
    public void showMainPanel() {
        final View basicOptions = mContentView.findViewById(R.id.basic_options);
        final View fontOptions = mContentView.findViewById(R.id.font_options);
        
        ValueAnimator anim = ValueAnimator.ofFloat(0, basicOptions.getWidth()).setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float val = (Float) animation.getAnimatedValue();
				basicOptions.setX(-basicOptions.getWidth() + val);
				fontOptions.setX(val);
			}
        });
        anim.start();
    }
    /**
     * Loads the shared animations, looks up every widget and attaches listeners. It also sets the
     * initial brightness bar position and builds the font adapter from the saved font name.
     */
    public void setup() {
        mSlideInLeftAnim = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
        mSlideOutRightAnim = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_out_right);
        mSlideInRightAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_right);
        mSlideOutLeftAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_left);
        
        // uniform animation duration
        mSlideInLeftAnim.setDuration(200);
        // All four slide animations get the same 200 ms so paired in and out moves stay in step.
        mSlideOutRightAnim.setDuration(200);
        mSlideInRightAnim.setDuration(200);
        mSlideOutLeftAnim.setDuration(200);
        
        mLightCheckbox = (ThemeCheckbox) mContentView.findViewById(R.id.light_checkbox);
        mStormCheckbox = (ThemeCheckbox) mContentView.findViewById(R.id.storm_checkbox);
        mSepiaCheckbox = (ThemeCheckbox) mContentView.findViewById(R.id.sepia_checkbox);
        mDarkCheckbox = (ThemeCheckbox) mContentView.findViewById(R.id.dark_checkbox);
        
        mFontTextView = (TextView) mContentView.findViewById(R.id.font_text_view);
        // Adds subpixel, anti-alias and kerning flags to the existing flags with bitwise OR, so
        // flags already set by the layout are kept.
        mFontTextView.setPaintFlags(mFontTextView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        
        ListView mFontsList = (ListView) mContentView.findViewById(R.id.fonts_list);
        
        mFontsList.setDividerHeight(0);
        // The adapter starts with the font name saved in Preferences, so the list shows the right
        // checkmark when first opened.
        mFontsAdapter = new FontListAdapter(mContext, mPreferences.getFontName());
        mFontsList.setAdapter(mFontsAdapter);
        
        // This is PopupWindow's own listener type; it reads the onDismiss field when the dismiss
        // happens, so a Runnable set later through setOnDismissListener(Runnable) is still used.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				
				if (onDismiss != null) {
					onDismiss.run();
				}
			}
        });
        
        // One handler serves every button, branching on view identity for the checkboxes and font
        // label and on view id for the rest. Every click, including navigation ones, ends with a
        // commit and updateUiState().
        View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// backgrounds: 0 light, 1 sepia, 2 dark, 3 storm
				if (v == mLightCheckbox) {
					mPreferences.setBackground(0);
				} else if (v == mSepiaCheckbox) {
					mPreferences.setBackground(1);
				} else if (v == mDarkCheckbox) {
					mPreferences.setBackground(2);
				} else if (v == mStormCheckbox) {
					mPreferences.setBackground(3);
				} else if (v == mFontTextView) {
					showFontsList();
				} else if (v.getId() == R.id.fonts_done_button) {
					showMainPanel();
				} else if (v.getId() == R.id.more_options) {
					showSpacingsPanel();
				} else if (v.getId() == R.id.spacing_done_button) {
					showMainPanelFromSpacingPanel();
				} else if (v.getId() == R.id.decrease_lineheight ) {
					// Each change clamps before saving, so at the lower bound of 0.8 a press gives
					// 0.6, which is clamped back to 0.8; the listener is still called with the
					// unchanged value.
					float lineHeight = checkLineHeight( mPreferences.getLineHeight() - STYLE_LINE_HEIGHT_STEP );
					mPreferences.setLineHeight( lineHeight );
					mPreferences.commit();
					if ( mFontListener != null ) {
						mFontListener.onLineHeightChange( lineHeight );
					}
				} else if (v.getId() == R.id.increase_lineheight ) {
					float lineHeight = checkLineHeight( mPreferences.getLineHeight() + STYLE_LINE_HEIGHT_STEP );
					mPreferences.setLineHeight( lineHeight );
					mPreferences.commit();
					if ( mFontListener != null ) {
						mFontListener.onLineHeightChange( lineHeight );
					}
				} else if (v.getId() == R.id.increase_margin ) {
					// Margins move by the resource step and are clamped by checkMargin(), so
					// pressing at the maximum saves and reports the maximum again.
					int margin = checkMargin( mPreferences.getMargins() + STYLE_MARGIN_STEP );
					mPreferences.setMargins( margin );
					mPreferences.commit();
					if ( mFontListener != null ) {
						mFontListener.onMarginChange( margin );
					}
				} else if (v.getId() == R.id.decrease_margin ) {
					int margin = checkMargin( mPreferences.getMargins() - STYLE_MARGIN_STEP );
					mPreferences.setMargins( margin );
					mPreferences.commit();
					if ( mFontListener != null ) {
						mFontListener.onMarginChange( margin );
					}
				} else if (v.getId() == R.id.increase_font_size ) {
					// With a max of 30 and a step of 2, pressing increase at 30 computes 32,
					// checkFontSize() returns 30, and 30 is saved and reported.
					int fontSize = checkFontSize( mPreferences.getFontSize() + STYLE_FONT_SIZE_STEP );
					mPreferences.setFontSize( fontSize );
					mPreferences.commit();
					if ( mFontListener != null ) {
						mFontListener.onFontSizeChange( fontSize );
					}
				} else if (v.getId() == R.id.decrease_font_size ) {
					int fontSize = checkFontSize( mPreferences.getFontSize() - STYLE_FONT_SIZE_STEP );
					mPreferences.setFontSize( fontSize );
					mPreferences.commit();
					if ( mFontListener != null ) {
						mFontListener.onFontSizeChange( fontSize );
					}
				}
				// Runs after every branch, so even theme and navigation clicks, which write
				// nothing or only the background, reach a commit here.
				mPreferences.commit();
				updateUiState();
			}
        };
        
        mLightCheckbox.setOnClickListener(listener);
        mDarkCheckbox.setOnClickListener(listener);
        mSepiaCheckbox.setOnClickListener(listener);
        mStormCheckbox.setOnClickListener(listener);
        mFontTextView.setOnClickListener(listener);
        // The font-list done button is wired for every layout, while the spacing buttons below are
        // wired only when the layout has them.
        mContentView.findViewById(R.id.fonts_done_button).setOnClickListener(listener);
        

        // The more-options button is optional; when it exists, the spacing done button is expected
        // to exist as well, since both are wired together.
        if ( mContentView.findViewById(R.id.more_options) != null ) {
            mContentView.findViewById(R.id.more_options).setOnClickListener(listener);
            mContentView.findViewById(R.id.spacing_done_button).setOnClickListener(listener);
        }
        
        // The six step buttons share the same handler, and their ids pick the branch in the click
        // listener above.
        mContentView.findViewById(R.id.increase_lineheight).setOnClickListener(listener);
        mContentView.findViewById(R.id.decrease_lineheight).setOnClickListener(listener);
        mContentView.findViewById(R.id.increase_margin).setOnClickListener(listener);
        mContentView.findViewById(R.id.decrease_margin).setOnClickListener(listener);
        mContentView.findViewById(R.id.increase_font_size).setOnClickListener(listener);
        mContentView.findViewById(R.id.decrease_font_size).setOnClickListener(listener);
        
        // The bar shows the system brightness but drives only this window's brightness, which
        // leaves the system setting unchanged.
        SeekBar mBrightnessBar = (SeekBar) mContentView.findViewById(R.id.brightness_seekbar);

        // The system setting is read as an integer; if it is not found, the bar keeps the progress
        // given by the layout.
        int curBrightnessValue = 0;
		try {
			curBrightnessValue = android.provider.Settings.System.getInt(
			   mContext.getContentResolver(),
			   android.provider.Settings.System.SCREEN_BRIGHTNESS);
			
			mBrightnessBar.setProgress(curBrightnessValue);
		} catch (Settings.SettingNotFoundException e) {
		} 

		
		// Only user drags count. Progress is raised to at least 15 and divided by 255 to get the
		// window's brightness fraction: progress 10 gives 15/255, about 0.059, and 255 gives 1.0.
		// This requires mContext to be an Activity, because of the cast.
		mBrightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if ( fromUser ){
			        float curBrightnessValue = seekBar.getProgress();
			        // keep a safe minimum so the screen never goes fully dark
			        if (curBrightnessValue < 15 ){
			        	curBrightnessValue = 15;
			        }
			        float brightness = curBrightnessValue/(float)255;
			        WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
			        lp.screenBrightness = brightness;                   
			        ((Activity)mContext).getWindow().setAttributes(lp);
				}
				
			}  
			@Override public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override public void onStopTrackingTouch(SeekBar seekBar) {}
		});
		
		// Maps the row position to a hard-coded font key, so the order of the resource font array
		// must match these positions. A position beyond 5 leaves the key null and the click does
		// nothing.
		mFontsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String fontName = null;
				if ( position == 0 ) {
					fontName = "lyon";
				} else if ( position == 1 ) {
					fontName = "tisa";
				} else if ( position == 2 ) {
					fontName = "elena";
				} else if ( position == 3 ) {
					fontName = "proxima-nova";
				} else if ( position == 4 ) {
					fontName = "ideal-sans";
				} else if ( position == 5 ) {
					fontName = "ff-meta";
				}
				
				// The listener hears about the new font first; then the adapter redraws its
				// checkmark and the choice is saved before the label refreshes.
				if ( fontName != null ) {
					if ( mFontListener != null ) {
						mFontListener.onFontChange( fontName );
					}
					mFontsAdapter.setSelectedFont( fontName );
					mFontsAdapter.notifyDataSetChanged();
					
					mPreferences.setFontName( fontName );
					mPreferences.commit();
					
					updateUiState();
				}
				
			}
			
		});

    }

	/**
	 * Clamps to the inclusive margin range read from resources; values inside it are returned
	 * unchanged.
	 */
	public int checkMargin(int margin) {
		// verify to make sure that it's in bounds
		if ( margin < STYLE_MARGIN_MIN ) {
			margin = STYLE_MARGIN_MIN;
		} else if ( margin > STYLE_MARGIN_MAX ) {
			margin = STYLE_MARGIN_MAX;
		}
		return margin;
	}
	
	/**
	 * Clamps to the inclusive font size range; for example, with bounds 16 to 30, 14 becomes 16
	 * and 20 stays 20.
	 */
	public int checkFontSize(int fontSize) {
		// verify to make sure that it's in bounds
		if ( fontSize < STYLE_FONT_SIZE_MIN ) {
			fontSize = STYLE_FONT_SIZE_MIN;
		} else if ( fontSize > STYLE_FONT_SIZE_MAX ) {
			fontSize = STYLE_FONT_SIZE_MAX;
		}
		return fontSize;
	}

	/**
	 * Clamps the float line height; steps are added as floats, so values inside the range may
	 * carry small rounding error, which is not corrected here.
	 */
	public float checkLineHeight(float lineHeight) {
		// verify to make sure that it's in bounds
		if ( lineHeight < STYLE_LINE_HEIGHT_MIN ) {
			lineHeight = STYLE_LINE_HEIGHT_MIN;
		} else if ( lineHeight > STYLE_LINE_HEIGHT_MAX ) {
			lineHeight = STYLE_LINE_HEIGHT_MAX;
		}
		return lineHeight;
	}

    /**
     * Selects the checkbox that matches the saved background index, so exactly one is selected for
     * indices 0 to 3 and none for any other value. The label's text and typeface come from the
     * application's current font, not from Preferences directly.
     */
    public void updateUiState() {
    	mLightCheckbox.setSelected(mPreferences.getBackground() == 0);
    	mStormCheckbox.setSelected(mPreferences.getBackground() == 3);
    	mSepiaCheckbox.setSelected(mPreferences.getBackground() == 1);
    	mDarkCheckbox.setSelected(mPreferences.getBackground() == 2);
    	
    	mFontTextView.setText(mApplication.getCurrentFontName());
    	mFontTextView.setTypeface(mApplication.getCurrentTypeface(true));
    }
    

    /**
     * Slides the panel out, swaps in the spacing options and slides it back in
     */
    public void showSpacingsPanel() {
    	// Gravity TOP slides the panel up off its edge and any other gravity slides it down. The
    	// visibility swap happens in the end callback of the 250 ms slide out, and a second 250 ms
    	// slide brings the panel back.
    	final int direction = mGravity == Gravity.TOP ? -1 : 1;

    	mContentView.animate()
    		.translationY(mContentView.getHeight() * direction)
    		.setDuration(250)
    		.setListener(new AnimatorListenerAdapter() {
    			public void onAnimationEnd(Animator animation) {
	    			mContentView.findViewById(R.id.basic_options).setVisibility(View.GONE);
	    			mContentView.findViewById(R.id.more_options_container).setVisibility(View.VISIBLE);
	    			// The listener is cleared so the end of this return slide does not run the
	    			// swap callback again.
	    			mContentView.animate().translationY(0).setDuration(250).setListener(null).start();
    			}
    		})
    		.start();
    }
    
    /**
     * Slides the panel out, swaps in the basic options and slides it back in
     */
    public void showMainPanelFromSpacingPanel() {
    	// Unlike showSpacingsPanel(), this uses the panel height dimension rather than the
    	// measured height, and 300 ms per phase.
    	final int direction = mGravity == Gravity.TOP ? -1 : 1;
    	int height = mContext.getResources().getDimensionPixelSize(R.dimen.style_panel_height);
    	
    	mContentView.animate()
    		.translationY(direction * height)
    		.setDuration(300)
    		.setListener(new AnimatorListenerAdapter() {
    			public void onAnimationEnd(Animator animation) {
	    			mContentView.findViewById(R.id.more_options_container).setVisibility(View.GONE);
	    			mContentView.findViewById(R.id.basic_options).setVisibility(View.VISIBLE);
	    			mContentView.animate().translationY(0).setDuration(300).setListener(null).start();
    			}
    		})
    		.start();
    }
    
    /**
     * Stores the gravity that later decides the slide direction. In arrow mode the panel drops
     * down from the anchor view, ignoring gravity and marginBottom. In tray mode it picks the
     * background and window animation for the edge and shows at that gravity, offset by
     * marginBottom.
     */
    public void show(View view, int gravity, int marginBottom) {
    	mGravity = gravity;
    	
    	if (mArrow != null) {
        	showAsDropDown(view, Gravity.TOP, 0);
        	
    	} else {
    		// pick the tray background matching the edge the panel is shown at
    		if (mGravity == Gravity.TOP) {
    			mContentView.setBackgroundResource(R.drawable.tray_background_top);
    		} else {
    			mContentView.setBackgroundResource(R.drawable.tray_background);
    		}
    		
    		setAnimationStyle(gravity == Gravity.TOP ? R.style.TopPopupWindowAnimation : R.style.BottomPopupWindowAnimation);
    		showAtLocation(view, gravity, 0, marginBottom);
    	}
    }
    
    /**
     * Closing goes through PopupWindow, which then calls the dismiss listener registered in
     * setup().
     */
    @Override
    public void dismiss() {
		// The Runnable is run by the PopupWindow dismiss listener registered in setup().
		super.dismiss();
    }
    
    /**
     * Stores the Runnable in the field the PopupWindow dismiss listener reads; a later call
     * replaces the earlier Runnable, and null disables it.
     */
    public void setOnDismissListener(Runnable runnable) {
		onDismiss = runnable;
    }
    
    /**
     * Holds one listener at a time; passing null stops all style notifications.
     */
    public void setFontChangeListener(StyleChangeListener listener) {
    	mFontListener = listener;
    }
    
    /**
     * Lists the font labels from a resource array; the label comes from the array, but the
     * typeface and checkmark come from the row position, so the array order must match the
     * hard-coded keys.
     */
    private class FontListAdapter extends BaseAdapter {
    	private LayoutInflater layoutInflater;
    	private String[] fonts;
    	private String selectedFont;

        /**
         * selectedFont is one of the hard-coded font keys, which is compared with equals() while
         * drawing each row.
         */
        public FontListAdapter(Context context, String selectedFont){
            this.layoutInflater = LayoutInflater.from(context);
            final Resources resources = context.getResources();
            fonts = resources.getStringArray(R.array.popover_bookmark_style_fonts);
            this.selectedFont = selectedFont;
        }
        
        /**
         * Only stores the key; the caller must call notifyDataSetChanged() for the rows to redraw.
         */
        public void setSelectedFont( String selectedFont ) {
        	this.selectedFont = selectedFont;
        }

        /**
         * Every row uses one layout, so any recycled row fits any position.
         */
        public int getViewTypeCount(){
            return 1;
        }

        /**
         * Ids are row positions over a fixed array, so they stay stable.
         */
        public boolean hasStableIds(){
            return true;
        }
        
        /**
         * Paint flags are added only when a row is first inflated; a recycled row already carries
         * them, so they are not added again.
         */
        public View getView(int position, View convertView, ViewGroup parent){
        	View row = convertView;
            if(row == null){
                row = layoutInflater.inflate(R.layout.popover_bookmark_style_font_row, parent, false);
                TextView textView = (TextView) row.findViewById(R.id.font_text_view);
                textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            }
            
            // apply the font
        	TextView textView = (TextView) row.findViewById(R.id.font_text_view);
        	ImageView check = (ImageView) row.findViewById(R.id.font_text_checkmark);
            // The displayed text is the resource label for this position, while the lines below
            // choose the typeface by position alone.
            String fontName = (String) getItem(position);
        	textView.setText( fontName );
	        // assign the font; the selected one is bold and checked
        	if ( position == 0 ) {
        		if ( selectedFont.equals( "lyon" ) ) {
    				textView.setTypeface(mApplication.LYON_BOLD);
        		} else {
    				textView.setTypeface(mApplication.LYON);
        		}
		        check.setVisibility(selectedFont.equals("lyon") ? View.VISIBLE : View.GONE);
        	} else if ( position == 1 ) {
        		if ( selectedFont.equals( "tisa" ) ) {
        			textView.setTypeface(mApplication.TISA_BOLD);
        		} else {
        			textView.setTypeface(mApplication.TISA);
        		}
		        check.setVisibility(selectedFont.equals("tisa") ? View.VISIBLE : View.GONE);
        	} else if ( position == 2 ) {
        		if ( selectedFont.equals( "elena" ) ) {
        			textView.setTypeface(mApplication.ELENA_BOLD);
        		} else {
        			textView.setTypeface(mApplication.ELENA);
        		}
		        check.setVisibility(selectedFont.equals("elena") ? View.VISIBLE : View.GONE);
        	} else if ( position == 3 ) {
        		if ( selectedFont.equals( "proxima-nova" ) ) {
        			textView.setTypeface(mApplication.PROXIMA_NOVA_BOLD);
        		} else {
        			textView.setTypeface(mApplication.PROXIMA_NOVA);
        		}
		        check.setVisibility(selectedFont.equals("proxima-nova") ? View.VISIBLE : View.GONE);
        	} else if ( position == 4 ) {
        		if ( selectedFont.equals( "ideal-sans" ) ) {
        			textView.setTypeface(mApplication.IDEAL_SANS_BOLD);
        		} else {
        			textView.setTypeface(mApplication.IDEAL_SANS);
        		}
		        check.setVisibility(selectedFont.equals("ideal-sans") ? View.VISIBLE : View.GONE);
        	} else if ( position == 5 ) {
        		if ( selectedFont.equals( "ff-meta" ) ) {
        			textView.setTypeface(mApplication.FF_META_BOLD);
        		} else {
        			textView.setTypeface(mApplication.FF_META);
        		}
		        check.setVisibility(selectedFont.equals("ff-meta") ? View.VISIBLE : View.GONE);
        	}

        	return row;
        }
        
		@Override
		public int getCount() {
			// An absent array gives an empty list instead of a crash in the ListView.
			return fonts != null ? fonts.length : 0;
		}
		
		@Override
		public long getItemId(int position) {
			// The position is used as the id, which matches hasStableIds() because the array never
			// changes after construction.
			return position;
		}

		@Override
		public Object getItem(int position) {
			// Returns the resource label; the click handler uses position-based keys instead of
			// this value.
			return fonts[position];
		}
		
	}


}
