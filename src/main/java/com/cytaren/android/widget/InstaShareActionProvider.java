/*
 * Extends the share provider so its share submenu gains one extra item whenever a setting enables
 * it; the item's click handler receives this provider, which also holds a runnable set through a
 * setter.
 */
package com.cytaren.android.widget;

import android.content.Context;
import androidx.appcompat.widget.ShareActionProvider;
import android.view.MenuItem;
import android.view.SubMenu;

import com.cytaren.android.R;
import com.cytaren.android.settings.Settings;

public class InstaShareActionProvider extends ShareActionProvider {
    Settings mPreferences;
    Runnable mSendToKindleListener;
    Context mContext;
    
    public InstaShareActionProvider(Context context) {
        super(context);
        mContext = context;
        mPreferences = new Settings(context, null);
    }
    
    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        super.onPrepareSubMenu(subMenu);
        // Read on every preparation, so a changed setting shows on the next opening of the
        // submenu.
        if (mPreferences.isSendToKindleEnabled()) {
            MenuItem skIntent = subMenu.add(0, 0, 0, "Send to Kindle");
            skIntent.setIcon(mContext.getResources().getDrawable(R.drawable.send_to_kindle));
            skIntent.setOnMenuItemClickListener(new SendToKindleClickListener(this));
        }   
    }
    
    public void setSendToKindleListener(Runnable listener) {
        mSendToKindleListener = listener;
    }
}
