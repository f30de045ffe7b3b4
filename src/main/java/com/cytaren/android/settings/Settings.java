package com.cytaren.android.settings;

import android.content.Context;

import com.cytaren.android.util.Analytics;
import com.cytaren.android.util.Preferences;

/**
 * The settings store under the name the oldest widgets use: the same preferences file as
 * {@link Preferences}, with the reading theme read as {@link #getTheme()} and the Send to Kindle
 * share switch.
 */
public class Settings extends Preferences {

    public static final String KEY_SEND_TO_KINDLE = "send_to_kindle";

    public Settings(Context context, Analytics analytics) {
        super(context, analytics);
    }

    /**
     * Theme ids: 0 light, 1 sepia, 2 dark, 3 storm (the BACKGROUND_* values).
     */
    public int getTheme() {
        return getBackground();
    }

    public boolean isSendToKindleEnabled() {
        return getSharedPrefs().getBoolean(KEY_SEND_TO_KINDLE, false);
    }
}
