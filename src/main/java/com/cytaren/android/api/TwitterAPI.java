/*
 * Fetches a tweet's text from the Twitter REST API using application-only authentication.
 * getTweetContent first asks getBearerToken for a token, which either hands back the token cached
 * in the static fields or posts the client credentials to the token endpoint on a newly started
 * thread. The token callback then runs the status lookup on that same thread. Results arrive
 * through Handler.Callback as a Message whose obj is the string result, or as an empty Message
 * with a null obj on failure, and callbacks run on the worker thread rather than the caller's.
 */
package com.cytaren.android.api;

import android.os.Handler;
import android.os.Message;

import com.cytaren.android.util.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class TwitterAPI {

	/**
	 * Sent after "Basic " in the Authorization header of the token request.
	 */
	private static final String BEARER_TOKEN_CRED = "YOUR_TWITTER_CLIENT_CREDENTIALS";
	/**
	 * Token cache shared by all callers; the last-update value is the System.currentTimeMillis()
	 * time the token was stored, and 0 means never.
	 */
	private static String BEARER_TOKEN = null;
	private static long BEARER_TOKEN_LAST_UPDATE = 0l;
	
	public static void getBearerToken(final HttpClient client, final Handler.Callback callback) {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// Reuse the cached token for up to 15 minutes
				if(BEARER_TOKEN != null && ((System.currentTimeMillis() - BEARER_TOKEN_LAST_UPDATE) < (1000*60*15))) {
					// Cache hit: a token stored 899999 ms ago, just under 1000*60*15, is still
					// returned, while at 900000 ms the else branch fetches a new one.
					Message resMsg = new Message();
					resMsg.obj = BEARER_TOKEN;
					
					if(callback != null)
						callback.handleMessage(resMsg);
				} else {
					try {
						HttpPost request = new HttpPost("https://api.twitter.com/oauth2/token");
						
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						
						// The client-credentials grant is sent as a UTF-8 form body.
						params.add(new BasicNameValuePair("grant_type","client_credentials"));
						
						UrlEncodedFormEntity data = new UrlEncodedFormEntity(params, "UTF-8");
						
						request.setHeader("Authorization","Basic " + BEARER_TOKEN_CRED);
						request.setEntity(data);
						
						HttpResponse res = client.execute(request);
						String result = EntityUtils.toString(res.getEntity());
						JSONObject json = new JSONObject(result);
						
						// Without an access_token the cache is left as it was, so the callback
						// gets the previously cached token, which may be null.
						if(json.has("access_token")) {
							BEARER_TOKEN = json.getString("access_token");
							BEARER_TOKEN_LAST_UPDATE = System.currentTimeMillis();
						}
						
						Message resMsg = new Message();
						resMsg.obj = BEARER_TOKEN;
						
						if(callback != null)
							callback.handleMessage(resMsg);							
						
					} catch (Exception ex) {
						// Any network or JSON error yields an empty Message whose null obj signals
						// failure.
						ex.printStackTrace();
						
						if(callback != null)
							callback.handleMessage(new Message());
					}
				}								
			}
		}).start();		
	}
	
	public static void getTweetContent(final HttpClient client, final String id, final Handler.Callback callback) {
		
		getBearerToken(client, new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message message) {
				
				// A null obj means getBearerToken failed, and the failure is passed on as an empty
				// Message.
				if(message.obj == null && callback != null) {
					Message msg = new Message();
					callback.handleMessage(msg);									
				} else if(message.obj != null) {
				
					try {
						
						HttpGet request = new HttpGet("https://api.twitter.com/1.1/statuses/show.json?id=" + id);
						request.setHeader("Authorization","Bearer " + message.obj);
						
						HttpResponse res = client.execute(request);
						
						String result = EntityUtils.toString(res.getEntity());
						
						System.out.println(result);
						System.out.println(result);
						System.out.println(result);
						System.out.println(result);
					
						JSONObject json = new JSONObject(result);
						
						// Only the text field is forwarded; a body without it, such as an error
						// response, yields an empty Message.
						if(json.has("text")) {
							
							Message msg = new Message();
							msg.obj = json.getString("text");
							
							if(callback != null)
								callback.handleMessage(msg);							
						} else if(callback != null) {
							callback.handleMessage(new Message());
						}
					} catch(Exception ex) {
						ex.printStackTrace();
						
						if (callback != null) {
							Message msg = new Message();
							callback.handleMessage(msg);									
						}	
					}
				}			
				
				// getBearerToken ignores this return value.
				return false;
			}
		});		
	}	
}
