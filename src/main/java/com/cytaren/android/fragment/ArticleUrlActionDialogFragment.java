/*
 * Shows a dialog headed by a URL whose list items save the URL as a new article, open it with a
 * viewing app, or share it as plain text. onCreate must run first: it reads the "url" argument and
 * stores the application context, and the click listener built in onCreateDialog reads both
 * fields. Each choice ends by dismissing the dialog.
 */
package com.cytaren.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.cytaren.android.R;
import com.cytaren.android.service.task.ArticleActionsTask;

/**
 * Dialog that displays the user various options for dealing with a URL.
 */
public class ArticleUrlActionDialogFragment extends DialogFragment {

  private static final String TAG = "ArticleUrlActionDialogFragment";
  private String url;
  private Context context;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    url = args.getString("url");

    setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
    // The application context, not the activity, is kept; the click listener passes it to the save
    // call and to the failure toasts.
    context = getActivity().getApplicationContext();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder artTagDialog = new AlertDialog.Builder(getActivity());

    artTagDialog.setTitle(url);
    artTagDialog.setItems(R.array.dialog_override_url_options, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int index) {
        // Indexes follow the order of R.array.dialog_override_url_options: 0 saves, 1 views, 2
        // shares; any other index only dismisses.
        if (index == 0) {
          ArticleActionsTask.saveNewArticle(context, url);
        } else if (index == 1) {
          try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
          } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, R.string.bookmark_dialog_activity_not_available, Toast.LENGTH_SHORT).show();
          }
        } else if (index == 2) {
          try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, url);

            // Wrapping in a chooser lets the user pick the share target each time.
            startActivity(Intent.createChooser(intent, getString(R.string.popover_bookmark_share_chooser_title)));
          } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, R.string.bookmark_dialog_activity_not_available, Toast.LENGTH_SHORT).show();
          }
        }
        dialog.dismiss();
      }
    });

    return artTagDialog.create();
  }
}
