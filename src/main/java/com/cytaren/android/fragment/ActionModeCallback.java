/*
 * Runs the contextual action mode for the folders list. When the mode is created it registers
 * itself with its FoldersFragment and shows a themed title view. When prepared it inflates the
 * delete menu and tints its icons. Any item click goes to the fragment's delete confirmation, and
 * teardown clears the fragment's mode reference and its selection.
 */
package com.cytaren.android.fragment;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;

import com.cytaren.android.R;

class ActionModeCallback implements ActionMode.Callback {
    final FoldersFragment fragment;

    ActionModeCallback(FoldersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        FoldersFragment.setActionMode(this.fragment, mode);
        // The title view is inflated without a parent and then set as the mode's custom view, so
        // the theme text color applies to it.
        TextView title = (TextView) this.fragment.getActivity().getLayoutInflater().inflate(R.layout.action_mode_title, null);
        title.setText(R.string.folders_action_mode_title);
        title.setTextColor(this.fragment.themeSettings.getTextColorCurrent());
        mode.setCustomView(title);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // The reference is cleared before the selection is cleared, so clearSelection finds no
        // mode and does not call finish on the mode being destroyed.
        FoldersFragment.setActionMode(this.fragment, null);
        FoldersFragment.onActionModeFinished(this.fragment);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The clicked item is not checked, so every menu item leads to the delete confirmation.
        FoldersFragment.onDeleteRequested(this.fragment);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.folders_action_mode, menu);
        // The same theme color filter is applied to every inflated icon.
        ColorFilter filter = this.fragment.themeSettings.getIconColorFilter();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable drawable = item.getIcon();
            drawable.setColorFilter(filter);
            item.setIcon(drawable);
        }
        return true;
    }
}
