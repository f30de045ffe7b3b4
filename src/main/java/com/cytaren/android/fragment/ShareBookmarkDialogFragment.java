/*
 * Shows a list dialog for one bookmark: share its URL, open it in a browser and, when the argument
 * flag is set, move it to another folder. onCreate reads the URL, the flag and, only with the
 * flag, the bookmark and folder ids. onCreateDialog builds two or three entries, and its click
 * handler shifts the index so share and open are always 0 and 1 and the move entry becomes -1.
 * onDismiss passes the dismissal on to the host activity when it implements OnDismissListener.
 */
package com.cytaren.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cytaren.android.R;

public class ShareBookmarkDialogFragment extends DialogFragment {

    /**
     * Boolean argument key. When true, the move-to-folder entry is added as the first item and the
     * bookmark and folder ids are read.
     */
    public static final String KEY_SHOW_MOVE_TO_FOLDER = "show move to folder";

    private String bookmarkUrl;
    private boolean showMoveToFolder = false; // true if the move-to-folder option is offered
    private long bookmarkId;
    private long folderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        if (b != null) {
            bookmarkUrl = b.getString("url");
            showMoveToFolder = b.getBoolean(KEY_SHOW_MOVE_TO_FOLDER, showMoveToFolder);
            if (showMoveToFolder) {
                // Without the flag these ids are not read; they stay 0 and no entry uses them.
                bookmarkId = b.getLong("bookmark_id");
                folderId = b.getLong("folder_id");
            }
        }

        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        String[] items;

        // The move entry must stay first, because the click handler's position shift assumes it is
        // at index 0.
        if (showMoveToFolder) {
            items = new String[] { getString(R.string.popover_bookmark_move_to_folder),
                    getString(R.string.popover_bookmark_share),
                    getString(R.string.popover_bookmark_open_in_browser) };
        } else {
            items = new String[] { getString(R.string.popover_bookmark_share),
                    getString(R.string.popover_bookmark_open_in_browser) };
        }

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                if (showMoveToFolder) {
                    // Example: with the move entry shown, tapping index 2 (open in browser)
                    // becomes 1, and index 0 becomes -1.
                    position--;
                }

                if (position == -1) {
                    MoveToFolderDialogFragment dialogFragment = new MoveToFolderDialogFragment();
                    Bundle args = new Bundle();
                    // MoveToFolderDialogFragment receives a one-element array, and the bookmark's
                    // current folder is excluded from its choices.
                    args.putLongArray("bookmark_id", new long[] { bookmarkId });
                    args.putBoolean("show_read_later_folder", true);
                    args.putLong("exclude_folder_id", folderId);
                    dialogFragment.setArguments(args);
                    dialogFragment.show(getFragmentManager(), "move_to_folder_dialog");
                } else if (position == 0) {
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    // The URL is sent as plain text through a chooser, so the user picks the
                    // receiving app.
                    i.putExtra(android.content.Intent.EXTRA_TEXT, bookmarkUrl);
                    startActivity(Intent.createChooser(i,
                            getString(R.string.popover_bookmark_share_chooser_title)));
                } else if (position == 1) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(bookmarkUrl));
                    startActivity(i);
                }

                // Every item dismisses the dialog, which runs onDismiss and notifies the host
                // activity.
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.dialog_cancel_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity parentActivity = getActivity();
        // instanceof is false for null, so only a host activity that implements OnDismissListener
        // is told about the dismissal.
        if (parentActivity != null && parentActivity instanceof DialogInterface.OnDismissListener) {
            DialogInterface.OnDismissListener activity = (DialogInterface.OnDismissListener) parentActivity;
            activity.onDismiss(dialog);
        }
    }

}
