/*
 * Checks once whether the CHECK_TTS_DATA intent can be launched and caches the answer for later
 * calls.
 */
package app.speech;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import app.analytics.GeneralEvents;

import kotlin.jvm.internal.Intrinsics;

public final class TtsDataChecker {
    /**
     * Null until a check with a non-null activity has run; after that, every call returns it.
     */
    private Boolean cachedAvailable;

    public final boolean isAvailable(final Activity activity) {
        Boolean cached = this.cachedAvailable;
        if (cached != null) {
            return cached;
        } else if (activity == null) {
            return false;
        } else {
            Boolean available = Boolean.TRUE;

            try {
                // Availability means only that launching the intent did not throw.
                this.launchCheckData(activity);
            } catch (ActivityNotFoundException e) {
                GeneralEvents.INSTANCE.logTtsUnsupported();
                available = Boolean.FALSE;
            } catch (SecurityException e) {
                available = Boolean.FALSE;
            }

            this.cachedAvailable = available;
            return available;
        }

    }

    private final void launchCheckData(Activity activity) {
        Intent intent = (new Intent()).setAction("android.speech.tts.engine.CHECK_TTS_DATA");
        Intrinsics.checkNotNullExpressionValue(intent, "setAction(...)");
        activity.startActivityForResult(intent, 124645);
    }
}
