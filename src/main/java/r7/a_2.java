/*
 * Declares a, taking an Activity and a ReviewInfo, and b; both return j_2.
 */
package r7;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;

import t6.j_2;

public interface a_2 {
    j_2 a(Activity activity, ReviewInfo reviewInfo);

    j_2 b();
}
