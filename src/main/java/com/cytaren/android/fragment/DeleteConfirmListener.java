/*
 * Handles the delete confirmation dialog click. It turns off selection mode, refreshes the
 * adapter, dismisses the dialog and ends any open action mode, then starts DeleteBookmarksTask
 * with the ids and context held here.
 */
package com.cytaren.android.fragment;

import android.content.Context;
import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final BookmarksFragment fragment;
    /**
     * Read later by DeleteBookmarksTask on a background thread.
     */
    final Long[] ids;
    final Context context;

    DeleteConfirmListener(BookmarksFragment fragment, Long[] ids, Context context) {
        this.fragment = fragment;
        this.ids = ids;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BookmarksFragment.getBookmarksAdapter(fragment).setSelectionMode(false);
        BookmarksFragment.getBookmarksAdapter(fragment).notifyDataSetChanged();
        dialog.dismiss();

        if (BookmarksFragment.getActionMode(fragment) != null) {
            BookmarksFragment.getActionMode(fragment).finish();
            BookmarksFragment.setActionMode(fragment, null);
            BookmarksFragment.getBookmarksAdapter(fragment).setSelectionMode(false);
        }

        // Starts only after the UI reset, so the list redraws before the rows are actually
        // removed.
        new DeleteBookmarksTask(this).execute(new Void[]{});
    }
}
