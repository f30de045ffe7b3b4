package app.context;

import android.content.Context;

import api.ApiFactory;
import api.ApiComponent;
import api.SortService;
import api.bookmark.HighlightStore;

import com.cytaren.android.network.NetworkMonitor;

import kotlin.jvm.internal.Intrinsics;

import network.SpeechApi;

/**
 * Hands out the network monitor and the API services.
 */
public final class NetworkModule {


    public static final NetworkModule INSTANCE = new NetworkModule();


    /**
     * Returns a fresh NetworkMonitor per call; no instance is kept here.
     */
    public final NetworkMonitor provideApiClient(Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        return new NetworkMonitor(appContext);
    }


    /**
     * Both API services come from ApiFactory; whether they are shared is decided there, not here.
     */
    public final ApiComponent provideApiService() {
        return ApiFactory.getCytarenApi();
    }


    public final SpeechApi provideTaskScheduler() {
        return ApiFactory.getSpeechApi();
    }

    /**
     * The v2 services for folder and tag sort, and for article content, upload and folder order.
     */
    public final SortService provideSortService() {
        return ApiFactory.getSortService();
    }

    public final HighlightStore provideBookmarksApi() {
        return ApiFactory.bookmarksApi();
    }

    private NetworkModule() {
    }
}
