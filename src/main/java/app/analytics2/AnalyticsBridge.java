/*
 * Wraps one analytics API object behind the AnalyticsConnector interface, and getInstance creates
 * it once per process using double-checked locking on a volatile static field. registerListener
 * keeps registrar objects in a concurrent map keyed by name, accepts only the names "fiam" and
 * "clx", and refuses a name that is already present. logEvent turns a null bundle into an empty
 * one and passes the event to the delegate only when three c_2 checks all succeed. Every later
 * getInstance call returns the first instance that was built.
 */
package app.analytics2;

import android.content.Context;
import android.os.Bundle;

import b6.h_2;

import com.google.android.gms.internal.measurement.r2_2;
import com.google.firebase.analytics.connector.internal.c_2;
import com.google.firebase.f_2;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.Map;

import q6.a_2;

import w8.d_2;

public class AnalyticsBridge implements AnalyticsConnector {
    private final a_2 delegate;
    /**
     * Maps each listener name to its registrar object. It is a ConcurrentHashMap, so registrations
     * and lookups from different threads need no extra locking.
     */
    final Map listeners;
    private static volatile AnalyticsConnector instance;

    private AnalyticsBridge(a_2 analyticsApi) {
        h_2.l(analyticsApi);
        this.delegate = analyticsApi;
        this.listeners = new ConcurrentHashMap();
    }

    @Override
    public ConnectorHandle registerListener(String name, ConnectorListener listener) {
        h_2.l(listener);
        if (!c_2.f(name)) {
            return null;
        }
        // A second registration under a name that is already present returns null, and the first
        // registrar stays in place.
        if (this.hasListener(name)) {
            return null;
        }
        Object listenerRegistrar = null;
        a_2 analyticsApi = this.delegate;
        // Only "fiam" and "clx" get a registrar. Any other name that passes the c_2.f check falls
        // through, stores nothing and returns null.
        if ("fiam".equals(name)) {
            listenerRegistrar = new com.google.firebase.analytics.connector.internal.b_2(analyticsApi, listener);
        } else if ("clx".equals(name)) {
            listenerRegistrar = new com.google.firebase.analytics.connector.internal.d_2(analyticsApi, listener);
        }
        if (listenerRegistrar != null) {
            this.listeners.put(name, listenerRegistrar);
            return new ConnectorHandle(){};
        }
        return null;
    }

    private final boolean hasListener(String name) {
        // The empty name never counts as registered, even if the map holds an entry for it.
        return !name.isEmpty() && this.listeners.containsKey(name) && this.listeners.get(name) != null;
    }

    @Override
    public void logEvent(String name, String params, Bundle bundle) {
        // The checks and the delegate always receive a non-null Bundle, even when the caller
        // passes none.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // A failed check drops the event silently. c_2.b runs on the bundle before the delegate,
        // and it runs only once all three checks have passed.
        if (!c_2.f(name)) {
            return;
        }
        if (!c_2.c(params, bundle)) {
            return;
        }
        if (!c_2.d(name, params, bundle)) {
            return;
        }
        c_2.b(name, params, bundle);
        this.delegate.a(name, params, bundle);
    }

    public static AnalyticsConnector getInstance(f_2 firebaseApp, Context context, d_2 subscriber) {
        h_2.l(firebaseApp);
        h_2.l(context);
        h_2.l(subscriber);
        h_2.l(context.getApplicationContext());
        // The volatile field lets the unlocked first read see a fully built instance. The second
        // read, inside the lock, stops two racing threads from each creating one. Arguments given
        // after the first creation go through the checks above and are otherwise ignored.
        if (AnalyticsBridge.instance == null) {
            synchronized (AnalyticsBridge.class) {
                if (AnalyticsBridge.instance == null) {
                    // The bundle has room for the single dataCollectionDefaultEnabled flag. That
                    // flag is set only when firebaseApp.u() is true; otherwise the bundle is
                    // passed on empty.
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.u()) {
                        subscriber.a(com.google.firebase.b_2.class, Runnable::run, event -> {
                            throw null;
                        });
                        boolean dataCollectionDefaultEnabled = firebaseApp.t();
                        bundle.putBoolean("dataCollectionDefaultEnabled", dataCollectionDefaultEnabled);
                    }
                    AnalyticsBridge.instance = new AnalyticsBridge(r2_2.f(context, null, null, null, bundle).w());
                }
            }
        }
        return instance;
    }
}
