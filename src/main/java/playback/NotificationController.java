package playback;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.cytaren.android.R;
import com.cytaren.android.texttospeech.service.TextToSpeechLocalService;

/**
 * The notification of TextToSpeechLocalService: the current item's title and progress, a play or
 * pause button, and closing the player when it is swiped away.
 */
public class NotificationController {

    private static final String CHANNEL_ID = "tts_playback";
    private static final int NOTIFICATION_ID = 4201;

    private final Context context;
    private final NotificationManagerCompat manager;

    public NotificationController(Context context) {
        this.context = context;
        this.manager = NotificationManagerCompat.from(context);
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(context.getString(R.string.app_name))
                .build());
    }

    /**
     * False while the user has turned the app's notifications off.
     */
    public boolean isActive() {
        return manager.areNotificationsEnabled();
    }

    /**
     * A new item may alert; updates of the same item replace the notification silently.
     */
    public void update(boolean isNewItem, boolean playing, int progress, TextToSpeechLocalService.PlayItem item) {
        if (item == null) {
            dismiss();
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_play_arrow_white_24dp)
                .setContentTitle(item.title)
                .setProgress(100, progress, false)
                .setOngoing(playing)
                .setOnlyAlertOnce(!isNewItem)
                .addAction(playing ? R.drawable.ic_pause_white_24dp : R.drawable.ic_play_arrow_white_24dp,
                        context.getString(playing ? R.string.tts_pause : R.string.tts_play),
                        command("com.cytaren.android.tts.play_pause", 1))
                .setDeleteIntent(command("com.cytaren.android.tts.close", 2));
        try {
            manager.notify(NOTIFICATION_ID, builder.build());
        } catch (SecurityException e) {
            // Notifications not permitted: the player goes on without one.
        }
    }

    public void dismiss() {
        manager.cancel(NOTIFICATION_ID);
    }

    private PendingIntent command(String action, int requestCode) {
        Intent intent = new Intent(context, TextToSpeechLocalService.class).setAction(action);
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
