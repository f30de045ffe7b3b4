/*
 * Launches other apps' activities through implicit intents to view a URL, view a video URL, or
 * pick a PDF file. openUrlInBrowser, openVideoUrl and pickPdf catch ActivityNotFoundException, log
 * it through ExceptionLogger and show the user a resource message; openVideoUrl also records
 * analytics before launching and on failure. The PDF picker prefers a file-manager pick action
 * whenever some activity resolves it, still offering the generic content picker beside it. The
 * picked file is delivered to the fragment under request code 1253.
 */
package app.support;

import app.analytics.GeneralEvents;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.cytaren.android.R;
import com.cytaren.android.ThemedActivity;

import kotlin.jvm.internal.Intrinsics;

import app.logging.ExceptionLogger;

import notice.Notice;

public final class ImplicitIntentHandler {
    /**
     * The three URL methods are static; pickPdf is the one instance method and is reached through
     * this instance.
     */
    public static final ImplicitIntentHandler instance = new ImplicitIntentHandler();

    private ImplicitIntentHandler() {
    }

    public static final void openUrl(Fragment fragment, String url) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(url, "url");
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        // Nothing is caught here, so an ActivityNotFoundException reaches the caller when no app
        // can view the URL.
        fragment.startActivity(intent);
    }

    public static final void openUrlInBrowser(ThemedActivity activity, String url) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(url, "url");
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ExceptionLogger.logThrown(e, "ImplicitIntentHandler", "Error handling intent: url: " + url);
            // The user sees a message instead of a crash, and the current screen stays as it was.
            SnackbarKt.showActivityMessage(activity, new Notice.ResourceMessage(R.string.bookmark_dialog_activity_not_available));
        }
    }

    public static final void openVideoUrl(ThemedActivity activity, String url) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(url, "url");
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // Logged before launching, so each call is recorded, including calls that then fail.
        GeneralEvents.logVideoIntent(url, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            GeneralEvents.INSTANCE.logVideoIntentError(url, uri);
            ExceptionLogger.logThrown(e, "ImplicitIntentHandler", "Error handling video intent: url: " + url + ", uri: " + uri);
            SnackbarKt.showActivityMessage(activity, new Notice.ResourceMessage(R.string.no_video_activity_found_error));
        }
    }

    public final void pickPdf(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intent getContentIntent = new Intent("android.intent.action.GET_CONTENT");
        getContentIntent.setType("application/pdf");
        getContentIntent.addCategory("android.intent.category.OPENABLE");
        // An action only some file managers handle; it is used only if resolveActivity below finds
        // an activity for it.
        Intent myFilesIntent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
        myFilesIntent.putExtra("CONTENT_TYPE", "application/pdf");
        myFilesIntent.addCategory("android.intent.category.DEFAULT");
        try {
            String string = fragment.requireContext().getString(R.string.chooser_title_select_pdf);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            PackageManager packageManager = fragment.requireContext().getPackageManager();
            Intrinsics.checkNotNull(packageManager);
            Intent chooser;
            // When the file-manager action resolves, it becomes the chooser's main target, and
            // GET_CONTENT is added through EXTRA_INITIAL_INTENTS so both appear. Otherwise the
            // chooser wraps GET_CONTENT alone.
            if (packageManager.resolveActivity(myFilesIntent, 0) != null) {
                chooser = Intent.createChooser(myFilesIntent, string);
                chooser.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) new Intent[]{getContentIntent});
            } else {
                chooser = Intent.createChooser(getContentIntent, string);
            }
            // The result comes back to this fragment's onActivityResult with request code 1253, so
            // the code handling it must use the same number.
            fragment.startActivityForResult(chooser, 1253);
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught; requireContext throws
            // IllegalStateException for a detached fragment, and that propagates.
            ExceptionLogger.logThrown(e, "ImplicitIntentHandler", "Error handling file selection intent");
            SnackbarKt.showFragmentSnackbar(fragment, new Notice.ResourceMessage(R.string.no_file_explorer_activity_found_error), null, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT);
        }
    }
}
