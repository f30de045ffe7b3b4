package com.cytaren.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.cytaren.android.R;
import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.service.task.DownloadBookmarkTask;

/**
 * Shown when a bookmark has no offline copy. It offers opening the URL in a browser or downloading
 * the article, and drops the browser option when there is no URL.
 */
public class NotAvailableOfflineDialogFragment extends DialogFragment {

	private static final String TAG = "NotAvailableOfflineDialogFragment";

	private long folderId;
	private long bookmarkId;
	private String url;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		folderId = args.getLong("folder_id");
		bookmarkId = args.getLong("bookmark_id");
		url = args.getString("url");

		setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());

		context = getActivity().getApplicationContext();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.bookmark_dialog_not_available_message);

		// The option at 0 is for opening the browser. The option at 1 is for
		// downloading the article to read offline later. Without a URL there
		// is nothing to open in the browser, so we remove the first option
		// of the array.
		String[] options = getResources().getStringArray(R.array.bookmark_dialog_not_available_options);
		if (url == null) {
			String[] optionsWithoutBrowserEntry = new String[options.length - 1];
			for (int i = 1; i < options.length; i++) {
				optionsWithoutBrowserEntry[i - 1] = options[i];
			}

			options = optionsWithoutBrowserEntry;
		}

		builder.setItems(options, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// When url is null the options were shifted down by one, so index 0 means
				// download. These index checks must stay in step with the trimming above.
				if (url != null && id == 0) {
					// Open the bookmark's URL in a web browser
					Intent i;
					try {
						i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(i);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(context, R.string.bookmark_dialog_activity_not_available, Toast.LENGTH_SHORT).show();
					}
				} else if (id == 1 || (url == null && id == 0)) {
					// Download bookmark content to read offline later
					DownloadBookmarkTask.downloadBookmarkContent(getActivity(), bookmarkId, url, true);

					Uri bookmarkUri = Uri.withAppendedPath(BookmarkProvider.CONTENT_URI, Long.toString(bookmarkId));

					ContentValues cv = new ContentValues();
					// Writes the downloading placeholder into the bookmark's description column
					// through the provider.
					cv.put("description", getString(R.string.bookmarks_downloading_placeholder));

					context.getContentResolver().update(bookmarkUri, cv, null, null);
				}
				dismiss();
			}
		});

		return builder.create();
	}

}
