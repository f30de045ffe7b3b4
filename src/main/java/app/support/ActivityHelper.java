/*
 * Static helpers for activities: finding the top fragment, returning a result Bundle to the
 * caller, hiding the keyboard and sharing a bookmark. setResultBundle and finishWithResult wrap
 * the whole Bundle in an Intent under one extra key, so the receiving side reads it back from
 * "navigation_result". The Kotlin null checks throw at once when a required argument is null.
 */
package app.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import share.ShareIntents;
import com.cytaren.android.ThemedActivity;
import com.cytaren.android.api.model.Bookmark;

import java.util.List;

public abstract class ActivityHelper {
    public static final Fragment getFirstFragment(androidx.fragment.app.FragmentActivity host) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(host, "<this>");
        List list = host.getSupportFragmentManager().getFragments();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(list, "getFragments(...)");
        // Returns the most recently added fragment, the last one in the manager's list, or null
        // when the activity holds no fragments.
        return (Fragment) kotlin.collections.CollectionsKt.lastOrNull(list);
    }

    public static final void setResultBundle(Activity activity, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle, "bundle");
        Intent intent = new Intent();
        // The Bundle travels as a single nested extra, so the receiver must read
        // "navigation_result" and unpack it.
        intent.putExtra("navigation_result", bundle);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // -1 is Activity.RESULT_OK.
        activity.setResult(-1, intent);
    }

    public static final void finishWithResult(Activity activity, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle, "bundle");
        // The result has to be set before finish so that it is delivered to the calling activity.
        setResultBundle(activity, bundle);
        activity.finish();
    }

    /**
     * Hides the soft keyboard shown for the activity's focused view; does nothing without focus.
     */
    public static final void hideKeyboard(Activity activity) {
        android.view.View focused = activity.getCurrentFocus();
        if (focused != null) {
            KeyboardKt.hideKeyboard(focused);
        }
    }

    /**
     * Builds share text from title and URL (the id gives the read link of an e-mailed bookmark),
     * attaches an image URI resolved from the bookmark's image URL, and starts the share intent animated.
     */
    public static final void shareBookmark(ThemedActivity themedActivity, Bookmark mBookmark) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(themedActivity, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mBookmark, "mBookmark");

        String string = mBookmark.getTitle();
        String url = mBookmark.getUrl();
        // Only the URL is null-checked here; the title and image URL go on to ShareIntents as they
        // are.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(url, "getUrl(...)");

        String str = ShareIntents.buildShareText(string, url, mBookmark.getBookmarkId());
        Uri uri = ShareIntents.uriFromFileUrl(themedActivity, mBookmark.getImageUrl());
        themedActivity.startActivityAnimated(ShareIntents.createShareIntent(str, mBookmark.getTitle(), uri));
    }
}
