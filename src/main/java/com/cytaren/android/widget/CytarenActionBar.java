/*
 * Custom action bar view that inflates its own layout and reads its title, app icon visibility and
 * navigation icon style from XML attributes. It also hosts a row of action buttons. Each button is
 * an ActionButton subclass whose attach method builds an ImageView and tints it with one of the
 * shared static colour filters for the given colour mode. attach then adds the view to a
 * LinearLayout, either at a fixed icon size or, in toolbar mode, as an equally weighted slot.
 * DropDownButton also builds a PopupWindow list backed by ListMenuAdapter, which PopupMenu reuses;
 * its setItem and setSelectedItem work only after attach has created that adapter.
 */
package com.cytaren.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytaren.android.R;
import com.cytaren.android.util.ColorHelper;

import java.util.ArrayList;
import java.util.List;

public class CytarenActionBar extends RelativeLayout {

	/**
	 * Values for the nav icon attribute. The constructor maps NAVICON_NONE to a hidden button and
	 * NAVICON_DRAWER to the drawer image. Any other value, including 0 when the attribute is
	 * absent, gets the back image.
	 */
	public static final int NAVICON_DRAWER = 1;
	public static final int NAVICON_BACK = 2;
	public static final int NAVICON_NONE = 3;

	private ActionButton[] actionButtons;

	/**
	 * Shared SRC_ATOP filters that recolour every opaque pixel of a button icon to one flat
	 * colour; being static, all buttons in one colour mode share the same filter instance.
	 */
	public static PorterDuffColorFilter sepiaButtonFilter = new PorterDuffColorFilter(Color.parseColor("#52504b"),
			PorterDuff.Mode.SRC_ATOP);
	public static PorterDuffColorFilter darkButtonFilter = new PorterDuffColorFilter(Color.parseColor("#ffffff"),
			PorterDuff.Mode.SRC_ATOP);
	public static PorterDuffColorFilter lightButtonFilter = new PorterDuffColorFilter(Color.parseColor("#000000"),
			PorterDuff.Mode.SRC_ATOP);
	
	/**
	 * Toolbar flag that redrawActionButtons replays together with actionButtons.
	 */
	private boolean mToolbarMode;

	// Keep track of our current ColorMode (0 = light)
	int currentColorMode = 0;

	private CytarenActionBarListener listener;

	/**
	 * Field initializers run after the super constructor, so getContext() is already set here; the
	 * cast throws ClassCastException unless the bar is created with an Activity context.
	 */
	private Activity activity = (Activity) getContext();

	/**
	 * The main view for the ActionBar
	 */
	private LinearLayout mActionBarContent;
	private LinearLayout mActionButtonsContent;
	private boolean showAppIcon;
	private int mNavIcon;
	private String title;
	private TextView mStatusText;
	private View mAppButton;
	private ImageView mNavButton;
	TextView mAppTitle;

	public CytarenActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);

		// Inflated with a null root, so the layout_ attributes on the root of cytaren_action_bar
		// are not applied; addView then gives it the RelativeLayout default wrap-content
		// parameters.
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.cytaren_action_bar, null);

		addView(layout);

		mActionBarContent = (LinearLayout) layout.findViewById(R.id.actionbar_content);
		mStatusText = (TextView) layout.findViewById(R.id.actionbar_status_text);
		// The app button is looked up on the whole inflated layout, while the buttons row, title,
		// icon and nav button below are searched only inside actionbar_content.
		mAppButton = (View) layout.findViewById(R.id.actionbar_app_button);

		// Extract custom attributes
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CytarenActionBar);

		// getIndexCount covers only attributes actually set in XML, so the defaults passed to
		// getBoolean and getInt never apply. An absent show-app-icon leaves showAppIcon false
		// (icon INVISIBLE), an absent nav icon leaves mNavIcon 0 (back image), and an absent title
		// leaves title null.
		int count = a.getIndexCount();
		for (int i = 0; i < count; i++) {
			int attr = a.getIndex(i);
			switch (attr) {
				// Case labels are positions in the R.styleable.CytarenActionBar array.
				// Reordering that declaration changes which field each attribute fills.
				case 0: // show app icon
					showAppIcon = a.getBoolean(i, true);
					break;
				case 2: // nav icon
					mNavIcon = a.getInt(i, 1);
					break;
				case 1: // title
					title = a.getString(i);
					break;
			}
		}
		// The TypedArray goes back to its pool here and must not be read after this line.
		a.recycle();

		mActionButtonsContent = (LinearLayout) mActionBarContent.findViewById(R.id.actionbar_buttons_content);
		mAppTitle = (TextView) mActionBarContent.findViewById(R.id.actionbar_app_title);
		mAppTitle.setText(title);

		// INVISIBLE keeps the icon's space in the row when the XML attribute hides it.
		mActionBarContent.findViewById(R.id.actionbar_icon).setVisibility(showAppIcon ? VISIBLE : INVISIBLE);

		mNavButton = (ImageView) mActionBarContent.findViewById(R.id.actionbar_nav_button);

		if (mNavIcon == NAVICON_NONE) {
			mNavButton.setVisibility(View.GONE);
		} else if (mNavIcon == NAVICON_DRAWER) {
			mNavButton.setImageResource(R.drawable.navigation_button);
		} else {
			mNavButton.setImageResource(R.drawable.navigation_back);
		}
	}

	/**
	 * Looks the icon view up by id on each call and replaces its drawable with the given resource
	 * id.
	 */
	public void setAppIcon(int rid) {
		((ImageView) mActionBarContent.findViewById(R.id.actionbar_icon)).setImageResource(rid);
	}

	/**
	 * Writes to the same TextView that mAppTitle holds, replacing the title read from XML.
	 */
	public void setAppTitle(String text) {
		((TextView) mActionBarContent.findViewById(R.id.actionbar_app_title)).setText(text);
	}

	public void sepiaMode() {
	}

	public void darkMode() {
	}

	public void lightMode() {
	}

	public View getAppButton() {
		return mAppButton;
	}

	/**
	 * Rebuilds the buttons from the stored array and toolbar flag; does nothing while
	 * actionButtons is null.
	 */
	public void redrawActionButtons() {
		if (actionButtons != null) {
			setActionButtons(actionButtons, mToolbarMode);
		}
	}
	
	/**
	 * Non-toolbar overload, so the buttons get the fixed square icon size.
	 */
	public void setActionButtons(ActionButton buttons[]) {
		setActionButtons(buttons, false);
	}
	
	public void setActionButtons(ActionButton buttons[], boolean isToolbar) {
	}

	/**
	 * Clears every view in the buttons row first, so the custom view replaces any attached action
	 * buttons rather than joining them.
	 */
	public void setCustomView(View view) {
		mActionButtonsContent.removeAllViews();
		mActionButtonsContent.addView(view);
	}

	/**
	 * GONE here frees the icon's space as well, unlike the constructor's INVISIBLE.
	 */
	public void setShowAppIcon(boolean show) {
		showAppIcon = show;
		mActionBarContent.findViewById(R.id.actionbar_icon).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setStatusText(String string) {
		mStatusText.setText(string);
	}

	/**
	 * Base for items placed in the buttons row. Each subclass creates its own view inside attach,
	 * so the icon must be set before attach and the view exists only afterwards.
	 */
	public static abstract class ActionButton {
		private Drawable icon;
		private View button;
		private Activity activity;

		public void setActivity(Activity activity) {
			this.activity = activity;
		}

		public void setIcon(Drawable icon) {
			this.icon = icon;
		}

		public Drawable getIcon() {
			return icon;
		}

		public void setButton(View view) {
			button = view;
		}

		/**
		 * Adds this item's view to actionBarContent; currentColorMode picks tint and background,
		 * and isTool switches from a fixed square to an equal-width slot.
		 */
		abstract void attach(LinearLayout actionBarContent, Context context, ViewGroup rootView, int currentColorMode,
							 boolean isTool);
	}

	public static class Button extends ActionButton {

		ImageView imageButton;

		View.OnClickListener listener;

		/**
		 * Only stores the icon and listener; no view exists until attach.
		 */
		public Button(Drawable icon, View.OnClickListener listener) {
			setIcon(icon);
			this.listener = listener;
		}

		public void setIconResource(int rid) {
		}

		/**
		 * Returns null before attach and, after repeated attach calls, only the most recent
		 * ImageView.
		 */
		public ImageView getView() {
			return imageButton;
		}

		@Override
		void attach(LinearLayout actionBarContent, Context context, ViewGroup rootView, int currentColorMode,
					boolean isTool) {
			// A fresh ImageView is built on every attach, so attaching twice adds a second view
			// rather than moving the first.
			imageButton = new ImageView(context);
			imageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageButton.setClickable(true);
			imageButton.setImageDrawable(getIcon());
			
			// getDimension returns pixels as a float and the cast truncates, e.g. 47.5 px becomes
			// 47; width and height read the same dimension, giving a square button.
			int height = (int)context.getResources().getDimension(R.dimen.actionbar_icon_size);
			int width = (int)context.getResources().getDimension(R.dimen.actionbar_icon_size);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
			
			// In toolbar mode the square params are discarded. Width 0 with weight 1 shares the
			// row equally, so three buttons each take a third of it, and the height fills the row.
			if (isTool) {
				lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.weight = 1.0f;
				lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
			}

			// apply colour filter based on colour mode (2 = dark, 1 = sepia, otherwise light)
			if (currentColorMode == 2) {
				imageButton.setColorFilter(darkButtonFilter);
				imageButton.setBackgroundResource(R.drawable.actionbar_button_bg_dark);
			} else if (currentColorMode == 1) {
				imageButton.setColorFilter(sepiaButtonFilter);
				imageButton.setBackgroundResource(R.drawable.actionbar_button_bg_sepia);
			} else {
				imageButton.setColorFilter(lightButtonFilter);
				imageButton.setBackgroundResource(R.drawable.actionbar_button_bg);
			}

			actionBarContent.addView(imageButton, lp);

			imageButton.setOnClickListener(listener);
		}
	}

	/**
	 * Icon button that opens a popup list of strings when tapped and, in SINGLE_SELECT mode,
	 * checkmarks the tapped row.
	 */
	public static class DropDownButton extends ActionButton {
		/**
		 * Only SINGLE_SELECT is tested in the item click handler; MULTI_SELECT and ACTION both
		 * leave the checkmark untouched when a row is tapped.
		 */
		public static final int SINGLE_SELECT = 1;
		public static final int MULTI_SELECT = 2;
		public static final int ACTION = 3;
		
		private View mMenuView;
        private ListView mListView;
        private ViewGroup mRootView;
        private Context mContext;
        PopupWindow mPopupWindow;
        private String[] items;
        private AdapterView.OnItemClickListener itemClickListener;
		
		ListMenuAdapter mListAdapter;
		private ImageView imageButton;
		private LinearLayout mActionBarContent;
		private String text;
		private int type = SINGLE_SELECT;
		private TextView mTextView;
		
		
		/**
		 * Stores the items and header title; a null title hides the popup header in attach.
		 */
		public DropDownButton(String[] items, Drawable icon, String title) {
			this.items = items;
			setIcon(icon);
			this.text = title;
		}


		/**
		 * Null until attach has created the ImageView.
		 */
		public View getView() {
			return imageButton;
		}
		
		/**
		 * single, multi or action
		 * @param type
		 */
		public void setType(int type) {
			this.type = type;
		}
		
		public void setItemListener(AdapterView.OnItemClickListener itemClickListener) {
			this.itemClickListener = itemClickListener;
		}
		
		
		/**
		 * mListAdapter is created in attach, so this method and setSelectedItem throw
		 * NullPointerException if called earlier. The position must lie within the item list, or
		 * ArrayList.set throws IndexOutOfBoundsException.
		 */
		public void setItem(int position, String text) {
			mListAdapter.setItem(position, text);
		}


		public void setSelectedItem(int position) {
			mListAdapter.setSelectedItem(position);
		}


		@Override
		void attach(LinearLayout actionBarContent, Context context, ViewGroup rootView, int currentColorMode, boolean isTool) {
			// 200 dp converted to pixels for the popup width, e.g. 400 px at a density of 2.0.
			int MENU_WIDTH = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		             200, context.getResources().getDisplayMetrics());
			int menuHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		             240, context.getResources().getDisplayMetrics());
			
			mRootView = rootView;
			mContext = context;
			mActionBarContent = actionBarContent;
			
			// Every attach builds a new menu view, PopupWindow and adapter, so selection or item
			// text set on the previous adapter is not carried over.
			mMenuView = View.inflate(mContext, R.layout.menu_view, null);
			mPopupWindow = new PopupWindow(mMenuView, MENU_WIDTH, LayoutParams.WRAP_CONTENT);
			// A non-null background together with focus and outside touch lets a tap outside the
			// popup or the back key dismiss it.
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mPopupWindow.setFocusable(true);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setOutsideTouchable(true);
			
			mListView = (ListView) mMenuView.findViewById(R.id.menu_list);
			mListAdapter = new ListMenuAdapter(mContext, currentColorMode);
			mListView.setAdapter(mListAdapter);
			mListAdapter.setItems(items);

			// Header text, hidden entirely when no title was given.
			mTextView = (TextView) mMenuView.findViewById(R.id.text);
			if (this.text != null) {
				mTextView.setText(this.text);
			} else {
				mTextView.setVisibility(View.GONE);
			}
			
			imageButton = new ImageView(context);
			imageButton.setBackgroundResource(R.drawable.actionbar_button_bg);
			imageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageButton.setClickable(true);
			imageButton.setImageDrawable(getIcon());
			
			int height = (int)context.getResources().getDimension(R.dimen.actionbar_icon_size);
			int width = (int)context.getResources().getDimension(R.dimen.actionbar_icon_size);
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
			// Same sizing as Button.attach: a fixed square, or an equal-weight full-height slot in
			// toolbar mode.
			if (isTool) {
				lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.weight = 1.0f;
				lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
			}

			// apply colour filter based on colour mode (2 = dark, 1 = sepia, otherwise light)
			if (currentColorMode == 2) {
				imageButton.setColorFilter(darkButtonFilter);
				imageButton.setBackgroundResource(R.drawable.actionbar_button_bg_dark);
				mMenuView.setBackgroundResource(R.drawable.menu_background_dark);
				
				mTextView.setBackgroundColor(ColorHelper.getColorFromResource(mContext, R.color.action_bar_menu_list_header_dark));
				mTextView.setTextColor(ColorHelper.getColorFromResource(mContext, R.color.action_bar_menu_list_header_text_dark));
				mListView.setDivider(ColorHelper.getColorDrawable(mContext, R.color.action_bar_menu_list_divider_dark));
				mMenuView.findViewById(R.id.divider).setBackgroundColor(ColorHelper.getColorFromResource(mContext, R.color.action_bar_menu_list_divider_dark));
			} else if (currentColorMode == 1) {
				imageButton.setColorFilter(sepiaButtonFilter);
				imageButton.setBackgroundResource(R.drawable.actionbar_button_bg_sepia);
				mMenuView.setBackgroundResource(R.drawable.menu_background_sepia);
				
				mTextView.setBackgroundColor(ColorHelper.getColorFromResource(mContext, R.color.action_bar_menu_list_header_sepia));
				mTextView.setTextColor(ColorHelper.getColorFromResource(mContext, R.color.action_bar_foreground_sepia));
				mListView.setDivider(ColorHelper.getColorDrawable(mContext, R.color.action_bar_menu_list_divider_sepia));
				mMenuView.findViewById(R.id.divider).setBackgroundColor(ColorHelper.getColorFromResource(mContext, R.color.action_bar_menu_list_divider_sepia));
			} else {
				imageButton.setColorFilter(lightButtonFilter);
				imageButton.setBackgroundResource(R.drawable.actionbar_button_bg);
				mMenuView.findViewById(R.id.divider).setBackgroundColor(ColorHelper.getColorFromResource(mContext, R.color.action_bar_menu_list_divider));
				mTextView.setBackgroundColor(ColorHelper.getColorFromResource(mContext, R.color.action_bar_menu_list_header));
				mTextView.setTextColor(ColorHelper.getColorFromResource(mContext, R.color.action_bar_menu_list_header_text));
				mListView.setDivider(ColorHelper.getColorDrawable(mContext, R.color.action_bar_menu_list_divider));
			}
			// Set after setDivider, since ListView.setDivider takes the divider height from the
			// drawable; this pins it to 1 px.
			mListView.setDividerHeight(1);			
			
			actionBarContent.addView(imageButton, lp);

			// Each tap shows the same PopupWindow from this attach, anchored below the icon.
			imageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mPopupWindow.showAsDropDown(imageButton);
				}
			});
			
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(arg0, arg1, position, arg3);
					}
					if (type == SINGLE_SELECT) {
						mListAdapter.setSelectedItem(position);
					}
					mPopupWindow.dismiss();
				}
				
			});
		}
		
	}
	
	/**
	 * String list adapter shared by DropDownButton and PopupMenu; a row shows a checkmark only at
	 * selectedItem, where -1 marks none.
	 */
	public static class ListMenuAdapter extends BaseAdapter {

		List<String> items = new ArrayList<String>();
		LayoutInflater inflater;
		int colorMode;
		Context context;
		int selectedItem = -1;
		
		/**
		 * colorMode is fixed for the adapter's lifetime, so a different colour mode needs a new
		 * adapter.
		 */
		public ListMenuAdapter(Context ctx, int colorMode) {
			this.inflater = LayoutInflater.from(ctx);
			this.colorMode = colorMode;
			this.context = ctx;
		}
		
		/**
		 * Copies the array into the list, replacing earlier items; a null array throws
		 * NullPointerException, and unlike setItem no change notification is sent.
		 */
		public void setItems(String[] items) {
			this.items.clear();
			for (String item : items) {
				this.items.add(item);
			}
		}
		
		public void setItem(int position, String text) {
			items.set(position, text);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public String getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public void setSelectedItem(int pos) {
			selectedItem = pos;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through convertView, so each visible property below is set on
			// every bind, not only on first inflation.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.menu_list_item, null);
			}
			TextView textview = (TextView) convertView.findViewById(R.id.text);
			textview.setText(getItem(position));
		
			// 2 = dark, 0 = light, 1 = sepia
			if (colorMode == 2) {
				textview.setTextColor(ColorHelper.getColorFromResource(context, R.color.bookmark_row_title_dark));
			}
			else if (colorMode == 0) {
				textview.setTextColor(ColorHelper.getColorFromResource(context, R.color.bookmark_row_title));
			}
			else if (colorMode == 1) {
				textview.setTextColor(ColorHelper.getColorFromResource(context, R.color.bookmark_row_title_sepia));
			}
			
			// Visibility is set both ways on every bind so a recycled row does not keep a
			// checkmark from another position.
			convertView.findViewById(R.id.checkmark).setVisibility(position == selectedItem ? View.VISIBLE : View.GONE);
			
			return convertView;
		}
	}
	

	public interface CytarenActionBarListener {
		public void onRefreshStarted();
	}

	public void setActionBarListener(CytarenActionBarListener listener) {
		this.listener = listener;
	}

}
