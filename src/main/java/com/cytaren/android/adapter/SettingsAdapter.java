/*
 * Lists setting rows held in memory, in the order addRow appends them, with item ids equal to
 * positions. getView reuses convertView, so it resets title visibility, gravity, typeface and
 * value visibility before styling by type; otherwise a recycled row would keep what an earlier row
 * set. Header and footer rows get the header background, and all others get the normal row
 * drawable. TEXT and MORE rows with a non-empty value show that value upper-cased.
 */
package com.cytaren.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytaren.android.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsAdapter extends BaseAdapter {
    Context             mContext;
    List<SettingRow>    mRows = new ArrayList<SettingRow>();

    public SettingsAdapter(Context context) {
        mContext = context;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = null;
        
        if(convertView == null) {
            row = LayoutInflater.from(mContext).inflate(R.layout.setting_row, null);
        } else {
            row = convertView;
        }
        
        SettingRow setting = getItem(position);
        
        TextView titleView = (TextView)row.findViewById(R.id.title);
        TextView valueView = (TextView)row.findViewById(R.id.value);
        // These defaults are reset on every call because a recycled row keeps the previous row's
        // state.
        valueView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTypeface(Typeface.DEFAULT);
        
        if(setting.type == SettingRow.TYPE_HEADER) {
            row.setBackgroundResource(R.color.settings_header_background);
            titleView.setTextColor(mContext.getResources().getColor(R.color.settings_header_text_view));
            titleView.setGravity(Gravity.BOTTOM);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        } else if(setting.type == SettingRow.TYPE_FOOTER) {
            row.setBackgroundResource(R.color.settings_header_background);
            titleView.setTextColor(mContext.getResources().getColor(R.color.settings_footer_text_view));
            // Footer rows show no title, only the header background color.
            titleView.setVisibility(View.GONE);
            titleView.setGravity(Gravity.BOTTOM);
        } else {
            row.setBackgroundResource(R.drawable.settings_row_background);
            titleView.setTextColor(mContext.getResources().getColor(R.color.settings_name_text_view));
            titleView.setGravity(Gravity.CENTER_VERTICAL);
        }
        
        // For example, a TYPE_TEXT row with value "on" shows "ON" and moves the title to the top.
        // A null or empty value, or any other row type, keeps the value hidden.
        if(setting.value != null && !setting.value.isEmpty() && (setting.type == SettingRow.TYPE_TEXT || setting.type == SettingRow.TYPE_MORE)) {
            valueView.setText(setting.value.toUpperCase());
            valueView.setVisibility(View.VISIBLE);
            titleView.setGravity(Gravity.TOP);
        }
        
        titleView.setText(setting.title);
        
        return row;
    }

    @Override
    public SettingRow getItem(int position) {
        // An out-of-range position throws from List.get.
        return mRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return mRows.size();
    }
    
    /**
     * Appends in call order, which is also display order; it does not call notifyDataSetChanged.
     */
    public void addRow(int type, String title, String value) {
        SettingRow row = new SettingRow();
        row.title = title;
        row.value = value;
        row.type = type;
        mRows.add(row);
    }
    
    /**
     * Row types. getView only tells HEADER, FOOTER, TEXT and MORE apart; every other type gets the
     * default row styling.
     */
    public static class SettingRow {
        public static final int TYPE_HEADER = 0;
        public static final int TYPE_THEMES = 1;
        public static final int TYPE_TEXT   = 2;
        public static final int TYPE_TOGGLE = 3;
        public static final int TYPE_SOCIAL = 4;
        public static final int TYPE_FOOTER = 5;
        public static final int TYPE_MORE   = 6;
        
        String title;
        String value;
        int    type;
    }
}
