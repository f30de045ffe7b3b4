package com.cytaren.android.util;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The one Apache HttpClient that the older API clients and tasks share (they only call execute);
 * the old task service is handed it when it starts.
 */
public class HttpClient extends DefaultHttpClient {
}
