/*
 * Starts implicit activities for picking a PDF and for viewing web or video URLs. Each launch is
 * wrapped so that an ActivityNotFoundException is logged through ExceptionLogger and reported as a
 * snackbar instead of propagating. The fragment variants show that snackbar on the fragment, and
 * the activity variants show it on the ThemedActivity. The PDF picker returns its result to the
 * fragment's onActivityResult under request code 1253, whichever chooser is used.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import app.analytics.GeneralEvents;

import com.cytaren.android.R;
import com.cytaren.android.ThemedActivity;

import app.logging.ExceptionLogger;

import app.support.SnackbarKt;

import notice.Notice;

public final class IntentLauncher {
    public static final IntentLauncher INSTANCE = new IntentLauncher();

    private IntentLauncher() {
    }

    // Prefers the Samsung file picker when installed, offering the generic picker alongside it.
    public final void pickPdfFile(Fragment fragment) {
        // Generic picker: GET_CONTENT filtered to the PDF MIME type and limited by OPENABLE to
        // content that can be opened as a stream.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("application/pdf");
        intent.addCategory("android.intent.category.OPENABLE");
        Intent myFilesIntent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
        myFilesIntent.putExtra("CONTENT_TYPE", "application/pdf");
        myFilesIntent.addCategory("android.intent.category.DEFAULT");
        try {
            // requireContext() throws IllegalStateException when the fragment is not attached, and
            // only ActivityNotFoundException is caught here.
            String chooserTitle = fragment.requireContext().getString(R.string.chooser_title_select_pdf);
            PackageManager packageManager = fragment.requireContext().getPackageManager();
            // resolveActivity returns null when no installed activity handles the PICK_DATA
            // intent, which selects the chooser that offers only the generic picker.
            if (packageManager.resolveActivity(myFilesIntent, 0) != null) {
                Intent chooser = Intent.createChooser(myFilesIntent, chooserTitle);
                // INITIAL_INTENTS adds the generic GET_CONTENT picker as an extra chooser entry
                // beside the PICK_DATA targets.
                chooser.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) new Intent[]{intent});
                fragment.startActivityForResult(chooser, 1253);
            } else {
                fragment.startActivityForResult(Intent.createChooser(intent, chooserTitle), 1253);
            }
        } catch (ActivityNotFoundException e) {
            ExceptionLogger.logSwallowed(e, "ImplicitIntentHandler", "Error handling file selection intent");
            SnackbarKt.showFragmentSnackbar(fragment, new Notice.ResourceMessage(R.string.no_file_explorer_activity_found_error), null, Snackbar.LENGTH_SHORT);
        }
    }

    public static final void openUrlInFragment(Fragment fragment, String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // Uri.parse does not validate the string, so a URL that nothing can open only shows up as
        // the ActivityNotFoundException below.
        intent.setData(Uri.parse(url));
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ExceptionLogger.logSwallowed(e, "ImplicitIntentHandler", "Error handling intent: url: " + url);
            SnackbarKt.showFragmentSnackbar(fragment, new Notice.ResourceMessage(R.string.bookmark_dialog_activity_not_available), null, Snackbar.LENGTH_SHORT);
        }
    }

    public static final void openUrlInActivity(ThemedActivity toolbarActivity, String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        try {
            toolbarActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ExceptionLogger.logSwallowed(e, "ImplicitIntentHandler", "Error handling intent: url: " + url);
            SnackbarKt.showActivitySnackbar(toolbarActivity, new Notice.ResourceMessage(R.string.bookmark_dialog_activity_not_available), null, Snackbar.LENGTH_SHORT);
        }
    }

    public static final void openVideoUrl(ThemedActivity toolbarActivity, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // The analytics event is logged before the launch, so it is recorded even when no video
        // handler exists; the catch block then adds a separate error event.
        GeneralEvents.logVideoIntent(url, uri);
        try {
            toolbarActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            GeneralEvents.INSTANCE.logVideoIntentError(url, uri);
            ExceptionLogger.logSwallowed(e, "ImplicitIntentHandler", "Error handling video intent: url: " + url + ", uri: " + uri);
            SnackbarKt.showActivitySnackbar(toolbarActivity, new Notice.ResourceMessage(R.string.no_video_activity_found_error), null, Snackbar.LENGTH_SHORT);
        }
    }
}
