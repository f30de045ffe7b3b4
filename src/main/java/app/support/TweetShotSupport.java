package app.support;

import android.content.Context;
import android.content.Intent;

/**
 * Tells whether a highlight can be shared as an image ("tweet shot"): some installed app must
 * accept an image sent with ACTION_SEND.
 */
public final class TweetShotSupport {

    private TweetShotSupport() {
    }

    public static boolean isSupported(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png");
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
