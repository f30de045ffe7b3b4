/*
 * Offers to delete a bookmark and, unless turned off by an argument, to move it to the archive.
 * onCreate reads the bookmark id and the archive flag, and it captures the activity and the target
 * fragment. The item listener then reports the choice to whichever of the two implements
 * DeleteBookmarkDialogListener, preferring the activity. Dismissal is forwarded to the activity
 * when it implements OnDismissListener.
 */
package com.cytaren.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.cytaren.android.R;

/**
 * Dialog to show options for deleting a bookmark and optionally
 * moving it to the archive folder.
 */
public class DeleteBookmarkDialogFragment extends DialogFragment {

    /**
     * Argument key; when the key is absent, the archive item stays shown because the field's
     * default, true, is passed as the fallback.
     */
    public static final String KEY_SHOW_MOVE_TO_ARCHIVE = "show move to archive";

    private boolean showMoveToArchiveButton = true;
    /**
     * Read from the "bookmark_id" argument; it stays 0 when no arguments were set.
     */
    private long bookmarkId;

    private Activity activity;
    private Fragment fragment;

    /**
     * An interface that handles the delete and archive function of the dialog.
     */
    public interface DeleteBookmarkDialogListener {
        void onDelete(long bookmarkId);
        void onArchive(long bookmarkId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if (args != null) {
            this.bookmarkId = args.getLong("bookmark_id");
            this.showMoveToArchiveButton = args.getBoolean(KEY_SHOW_MOVE_TO_ARCHIVE, showMoveToArchiveButton);
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());

        activity = getActivity();
        // The target fragment is only the fallback receiver, used when the activity does not
        // implement the listener.
        fragment = getTargetFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int option) {
                // The dialog is dismissed before the choice is reported. If neither the activity
                // nor the target fragment implements the listener, the choice is dropped.
                dialog.dismiss();
                if (option == 0) {
                    if (activity != null && activity instanceof DeleteBookmarkDialogListener) {
                        ((DeleteBookmarkDialogListener) activity).onDelete(bookmarkId);
                    } else if (fragment != null && fragment instanceof DeleteBookmarkDialogListener) {
                        ((DeleteBookmarkDialogListener) fragment).onDelete(bookmarkId);
                    }
                } else {
                    // Every option other than 0 counts as archive; index 1 exists only when the
                    // archive item is shown.
                    if (activity != null && activity instanceof DeleteBookmarkDialogListener) {
                        ((DeleteBookmarkDialogListener) activity).onArchive(bookmarkId);
                    } else if (fragment != null && fragment instanceof DeleteBookmarkDialogListener) {
                        ((DeleteBookmarkDialogListener) fragment).onArchive(bookmarkId);
                    }
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        String[] options;
        // Yields one item (delete) or two items (delete, then move to archive). Their positions
        // match the option numbers tested in the listener.
        if (showMoveToArchiveButton) {
            options = new String[]{getString(R.string.popover_bookmark_delete), getString(R.string.popover_bookmark_move_to_archive)};
        } else {
            options = new String[]{getString(R.string.popover_bookmark_delete)};
        }
        builder.setItems(options, listener);
        // Cancel only dismisses the dialog, so no listener method is called.
        builder.setNegativeButton(R.string.dialog_cancel_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal, whether from an item, from cancel, or from the framework, so
        // the activity is told every time the dialog closes.
        if (activity != null && activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }
}
