/*
 * Shows a titled list of strings in a popup window anchored below a view, styled for a colour mode
 * and using CytarenActionBar.ListMenuAdapter for the rows. The constructor only stores the title
 * and items; each show call builds a new menu view, adapter and PopupWindow. setSelectedItem
 * reaches only the adapter of the latest show, and tapping a row dismisses the window before
 * passing the click to the stored listener.
 */
package com.cytaren.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytaren.android.R;
import com.cytaren.android.util.ColorHelper;

public class PopupMenu {

	PopupWindow popupWindow;
	Context mContext;
	String[] items;
	AdapterView.OnItemClickListener listener;
	CytarenActionBar.ListMenuAdapter listAdapter;
	String title;
	
	/**
	 * No views are built here; a null title hides the header later, and a null items array fails
	 * inside show.
	 */
	public PopupMenu(Context ctx, String title, String[] items) {
		this.items = items;
		this.mContext = ctx;
		this.title = title;
	}
	
	public Context getContext() {
		return mContext;
	}
	
	/**
	 * Ignored before the first show. Since show builds a fresh adapter with no row selected, call
	 * this after each show to keep a checkmark.
	 */
	public void setSelectedItem(int selectedItem) {
		if (listAdapter != null) {
			listAdapter.setSelectedItem(selectedItem);
		}
	}
	
	/**
	 * Read only when a row is tapped, so it can be set or replaced after show too.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}
	
	public void show(View showBelow, int currentColorMode) {
		// 200 dp converted to pixels, e.g. 300 px at density 1.5.
		int MENU_WIDTH = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
	             200, getContext().getResources().getDisplayMetrics());
		
		View menuView = LayoutInflater.from(getContext()).inflate(R.layout.menu_view, null);
		// Overwrites popupWindow; the item click handler reads this field when a row is tapped.
		popupWindow = new PopupWindow(menuView, MENU_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Transparent background plus focus and outside touch let a tap outside or the back key
		// close the menu.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		
		ListView listView = (ListView) menuView.findViewById(R.id.menu_list);
		listAdapter = new CytarenActionBar.ListMenuAdapter(getContext(), currentColorMode);
		listView.setAdapter(listAdapter);
		listAdapter.setItems(items);
		popupWindow.showAsDropDown(showBelow);
		
		TextView textView = (TextView) menuView.findViewById(R.id.text);
		if (title != null) {
			textView.setText(title);
		} else {
			textView.setVisibility(View.GONE);
		}
		
		// apply colours based on colour mode (2 = dark, 1 = sepia, otherwise light)
		if (currentColorMode == 2) {
			menuView.setBackgroundResource(R.drawable.menu_background_dark);
			textView.setBackgroundColor(ColorHelper.getColorFromResource(getContext(), R.color.action_bar_menu_list_header_dark));
			textView.setTextColor(ColorHelper.getColorFromResource(getContext(), R.color.action_bar_menu_list_header_text_dark));
			listView.setDivider(ColorHelper.getColorDrawable(getContext(), R.color.action_bar_menu_list_divider_dark));
			menuView.findViewById(R.id.divider).setBackgroundColor(ColorHelper.getColorFromResource(getContext(), R.color.action_bar_menu_list_divider_dark));
		} else if (currentColorMode == 1) {
			menuView.setBackgroundResource(R.drawable.menu_background_sepia);
			textView.setBackgroundColor(ColorHelper.getColorFromResource(getContext(), R.color.action_bar_menu_list_header_sepia));
			textView.setTextColor(ColorHelper.getColorFromResource(getContext(), R.color.action_bar_foreground_sepia));
			listView.setDivider(ColorHelper.getColorDrawable(getContext(), R.color.action_bar_menu_list_divider_sepia));
			menuView.findViewById(R.id.divider).setBackgroundColor(ColorHelper.getColorFromResource(getContext(), R.color.action_bar_menu_list_divider_sepia));
		} else {
			menuView.findViewById(R.id.divider).setBackgroundColor(ColorHelper.getColorFromResource(getContext(), R.color.action_bar_menu_list_divider));
			textView.setBackgroundColor(ColorHelper.getColorFromResource(getContext(), R.color.action_bar_menu_list_header));
			textView.setTextColor(ColorHelper.getColorFromResource(getContext(), R.color.action_bar_menu_list_header_text));
			listView.setDivider(ColorHelper.getColorDrawable(getContext(), R.color.action_bar_menu_list_divider));
		}
		// Must follow setDivider, which resets the height from the drawable; pins it to 1 px.
		listView.setDividerHeight(1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Dismisses first, then forwards the click; unlike DropDownButton, no row is
				// marked selected on tap.
				popupWindow.dismiss();
				if (listener != null) {
					listener.onItemClick(arg0, arg1, arg2, arg3);
				}
			}
			
		});
		popupWindow.showAsDropDown(showBelow);
	}

}
