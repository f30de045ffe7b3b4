/*
 * Wraps a measurement delegate behind AnalyticsBridge as one lazily built instance per process.
 * getInstance checks its arguments and, on first use only, builds a one-flag Bundle and passes it
 * to AppMeasurementSdk.getInstance to obtain the delegate. logEvent and registerListener both gate
 * their input through zzd checks before touching the delegate. registerListener stores one wrapper
 * per accepted listener type in registeredListeners, a concurrent map that all callers share.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.internal.zzd;
import com.google.firebase.FirebaseApp;

import events.DownloadScheduler;

import gmsclient.Preconditions;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

import measurement.MeasurementApi;

public class AnalyticsConnector implements AnalyticsBridge {

    /**
     * Volatile is needed for the double-checked lock below: threads that read this without the
     * lock must see a fully built instance once it is published.
     */
    private static volatile AnalyticsBridge instance;
    /**
     * Keys are listener type strings, only "fiam" or "clx" as put by registerListener; values are
     * the wrapper objects built for them.
     */
    final Map registeredListeners;
    private final MeasurementApi delegate;


    private AnalyticsConnector(MeasurementApi analytics) {
        Preconditions.checkNotNull(analytics);
        this.delegate = analytics;
        this.registeredListeners = new ConcurrentHashMap<>();
    }

    public static AnalyticsBridge getInstance(FirebaseApp firebaseApp, Context context, DownloadScheduler subscriber) {
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());

        // The unlocked check skips the class lock after creation, and the second check inside the
        // lock stops two racing threads from both building one. Later calls return the first
        // instance whatever app, context or subscriber they pass.
        if (instance == null) {
            synchronized (AnalyticsConnector.class) {

                if (instance == null) {
                    Bundle bundle = new Bundle(1);

                    // The bundle holds at most this one flag; when isDefaultApp() is false it stays empty.
                    if (firebaseApp.isDefaultApp()) {
                        subscriber.subscribe(com.google.firebase.DataCollectionDefaultChange.class, Runnable::run, event -> {
                            throw null;
                        });

                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
                    }

                    instance = new AnalyticsConnector(AppMeasurementSdk.getInstance(context, null, null, null, bundle));
                }
            }
        }

        return instance;
    }

    /**
     * A type counts as registered only when it is non-empty and its key maps to a non-null value.
     */
    private boolean hasListener(String listener) {
        return !listener.isEmpty() && registeredListeners.containsKey(listener) && registeredListeners.get(listener) != null;
    }

    @Override
    public void logEvent(String type, String name, Bundle ext) {
        // A null extras bundle becomes an empty one, so the checks and the delegate never receive
        // null.
        Bundle event = ext == null ? new Bundle() : ext;

        // When any of the three zzd checks fails the event is dropped silently: nothing reaches
        // the delegate and no error is raised.
        if (!zzd.zzf(type) || !zzd.zza(name, event) || !zzd.zzb(type, name, event)) {
            return;
        }

        zzd.zza(type, name, event);
        delegate.logEvent(type, name, event);
    }

    @Override
    public AnalyticsBridge.Handle registerListener(String listenerType, AnalyticsBridge.Listener listener) {
        Preconditions.checkNotNull(listener);

        // Null means refusal here and below: a rejected type, a type already holding a wrapper, or
        // any type other than "fiam" and "clx".
        if (!zzd.zzf(listenerType)) {
            return null;
        }

        if (hasListener(listenerType)) {
            return null;
        }

        MeasurementApi analyticsDelegate = delegate;

        // This local shadows the delegate field, which is why the field was first copied into
        // analyticsDelegate for the wrappers.
        Object delegate = null;

        if ("fiam".equals(listenerType)) {
            delegate = new com.google.firebase.analytics.connector.internal.zzc(analyticsDelegate, listener);
        } else if ("clx".equals(listenerType)) {
            delegate = new com.google.firebase.analytics.connector.internal.zze(analyticsDelegate, listener);
        }

        if (delegate == null) {
            return null;
        }

        // The map entry is written only after a wrapper was built, so a second registration of the
        // same type is refused by hasListener.
        registeredListeners.put(listenerType, delegate);

        // The returned handle carries no state or methods of its own.
        return new AnalyticsBridge.Handle() {

        };
    }
}
