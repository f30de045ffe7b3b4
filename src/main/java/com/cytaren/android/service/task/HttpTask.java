/*
 * Holds the pieces of one HTTP job, all set once by the constructor: a Context, the Intent that
 * requested it, an Apache HttpUriRequest and an HttpClient; getIntent returns that same request
 * Intent.
 */
package com.cytaren.android.service.task;

import android.content.Context;
import android.content.Intent;

import com.cytaren.android.util.HttpClient;

import org.apache.http.client.methods.HttpUriRequest;

public class HttpTask extends BaseTask {
	public static final String TAG = "CytarenHttp";

	Intent mRequestIntent;
	Context mContext;
	HttpUriRequest mHttpRequest;
	HttpClient mHttpClient;
	
	
	public HttpTask(Context context, Intent requestIntent, HttpUriRequest httpRequest, HttpClient httpClient){
		mContext = context;
		mRequestIntent = requestIntent;		
		mHttpRequest = httpRequest;
		mHttpClient = httpClient;
	}
	
	public Intent execute() throws Exception { 
		return null;
	}
	
	@Override
	public void run(){
	}
	
	@Override
	public Intent getIntent(){
		return mRequestIntent;
	}
}
