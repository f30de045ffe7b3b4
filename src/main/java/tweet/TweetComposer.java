package tweet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds and starts a post of a tweet-shot image with its text through the system share sheet.
 */
public final class TweetComposer {

    private final Activity activity;
    private String text;
    private Uri image;

    public TweetComposer(Activity activity) {
        this.activity = activity;
    }

    public TweetComposer setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * A content URI (from the app's FileProvider); the receiving app is granted read access.
     */
    public TweetComposer setImage(Uri image) {
        this.image = image;
        return this;
    }

    public void launch() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (image != null) {
            intent.putExtra(Intent.EXTRA_STREAM, image);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
