/*
 * Helpers that act on an activity: finding the most recently added fragment, returning a Bundle to
 * the caller, and starting a share of a bookmark. finishWithResult relies on setResultBundle
 * running before finish, so the result reaches the caller.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cytaren.android.ToolbarActivity;
import com.cytaren.android.api.model.Bookmark;

import java.util.List;

import kotlin.Unit;

import share.ShareIntents;

import kotlin.jvm.internal.Intrinsics;

public abstract class NavigationUtils {
    public static final Fragment getTopFragment(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        List fragments = activity.getSupportFragmentManager().getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, "getFragments(...)");
        // The last fragment in the manager's list, or null when the list is empty.
        return (Fragment) kotlin.collections.CollectionsKt.lastOrNull(fragments);
    }

    public static final void setResultBundle(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        Intent intent = new Intent();
        // The bundle is nested under one extra, so the receiver reads it back with the key
        // navigation_result.
        intent.putExtra("navigation_result", bundle);
        Unit unit = Unit.INSTANCE;
        // -1 is Activity.RESULT_OK.
        activity.setResult(-1, intent);
    }

    public static final void finishWithResult(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        setResultBundle(activity, bundle);
        activity.finish();
    }

    public static final void shareBookmark(ToolbarActivity toolbarActivity, Bookmark mBookmark) {
        Intrinsics.checkNotNullParameter(toolbarActivity, "<this>");
        Intrinsics.checkNotNullParameter(mBookmark, "mBookmark");
        String titleToShare = mBookmark.getTitle();
        String urlToShare = mBookmark.getUrl();
        // A bookmark without a URL throws here, before any intent is built.
        Intrinsics.checkNotNullExpressionValue(urlToShare, "getUrl(...)");
        // Share text combines the title and URL (the id gives an e-mailed bookmark's read link); a
        // locally stored image goes in as a stream URI.
        String body = ShareIntents.buildShareText(titleToShare, urlToShare, mBookmark.getBookmarkId());
        Uri streamUri = ShareIntents.uriFromFileUrl(toolbarActivity, mBookmark.getImageUrl());
        // The share intent is launched through the activity's own transition-aware start method.
        toolbarActivity.startActivityWithTransition(ShareIntents.createShareIntent(body, mBookmark.getTitle(), streamUri));
    }
}
