/*
 * Searches the user's bookmarks on the server and shows the results in a list. The server answers
 * with plain text: one result per line, each line a set of key=value pairs joined by '&'.
 * parseQLineArray turns that text into one map per line, and SearchListAdapter draws each map as a
 * row. onActivityCreated builds the API client from the stored token. If the subscription is
 * inactive it only shows the subwall. Otherwise it restores the saved result text, or runs the
 * search passed in the arguments. doSearch keeps the raw response text in qlineResult so
 * onSaveInstanceState can save it. Tapping a row opens the local copy of the bookmark if one
 * exists, and otherwise opens its URL in a browser.
 */
package com.cytaren.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytaren.android.BookmarkActivity;
import com.cytaren.android.CytarenApplication;
import com.cytaren.android.R;
import com.cytaren.android.api.CytarenAPI;
import com.cytaren.android.api.model.Bookmark;
import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.util.ColorHelper;
import com.cytaren.android.util.HttpClient;
import com.cytaren.android.util.Themes;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

public class SearchFragment extends BaseFragment {

    /**
     * Argument key for the initial query. It is read only when the fragment starts without saved
     * state, and a non-null value starts a search at once.
     */
    public static final String KEY_SEARCH_TEXT = "SEARCH_TEXT";
    ListView mSearchList;
    TextView mLoadingText;
    SearchListAdapter mSearchListAdapter;
    /**
     * Raw response body of the last successful search. doSearch writes it on its background thread
     * and onSaveInstanceState saves it, so recreating the fragment re-parses this text instead of
     * sending the request again.
     */
    String qlineResult;
    String mQueryText;
    /**
     * Created in onActivityCreated; doSearch calls it, so no search can run before that point.
     */
    CytarenAPI cytarenAPI;
    
    View searchFragmentView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because showSubwall and onActivityCreated look up the subwall views in
        // it after this method returns.
        searchFragmentView = inflater.inflate(R.layout.search_fragment, null);

        mSearchList = (ListView) searchFragmentView.findViewById(R.id.search_result_list);
        mLoadingText = (TextView) searchFragmentView.findViewById(R.id.loading_text);
        
        // The adapter must exist here, because the theme methods called at the end of
        // onActivityCreated call setMode on it.
        mSearchListAdapter = new SearchListAdapter(getActivity(), ((CytarenApplication) getActivity().getApplication()));
        mSearchList.setAdapter(mSearchListAdapter);

        mSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            	
            	// id comes from SearchListAdapter.getItemId, which parses the result's "id" value,
            	// so the server's bookmark id is also used as the provider row id.
            	Uri bookmarkUri = Uri.withAppendedPath(BookmarkProvider.CONTENT_URI, Long.toString(id));
                Cursor cursor = getActivity().getContentResolver().query(bookmarkUri, BookmarkProvider.DEFAULT_PROJECTION, null, null, null);

                if (cursor.moveToFirst()) { //the article is already in our local DB. Don't need to ask the server
                    Bookmark bookmark = BookmarkProvider.fromCursor(cursor);
                    Intent bookmarkIntent = new Intent(getActivity(), BookmarkActivity.class);
                    // These extras copy the stored fields of the local bookmark row, so the reader
                    // opens with its saved folder, star state and progress.
                    bookmarkIntent.putExtra("bookmark_id", id);
                    bookmarkIntent.putExtra("folder_id", bookmark.getFolderId());
                    bookmarkIntent.putExtra("starred", bookmark.isStarred());
                    bookmarkIntent.putExtra("progress", bookmark.getProgress());
                    bookmarkIntent.putExtra("title", bookmark.getTitle());
                    bookmarkIntent.putExtra("url", bookmark.getUrl());
                    startActivityForResult(bookmarkIntent, 0);
                    cursor.close();
                } else { //the article isn't in the DB. We should open the URL in a browser instead.
                    cursor.close();
                	// No local row exists, so the URL comes from the result map at the same list
                	// position.
                	Map<String, String> searchResult = mSearchListAdapter.getItem(position);
            	
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(searchResult.get("url")));
                    startActivity(i);
                }
            }
        });
        return searchFragmentView;
    }
    
    /**
     * Shows or hides the subwall overlay. It is called from onActivityCreated and from
     * onSubscribed.
     */
    public void showSubwall(boolean flag) {
        if(flag) {
            searchFragmentView.findViewById(R.id.subwall).setVisibility(View.VISIBLE);
        } else {
            searchFragmentView.findViewById(R.id.subwall).setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // mQueryText is still null if no query has been set; a null value is stored under the key
        // in that case.
        outState.putString("searchText", mQueryText);
        // qlineResult is only set after a search succeeds, so before that no result text is saved.
        if(qlineResult != null) {
            outState.putString("qlineResult", qlineResult);
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        String token = mPreferences.getToken();
        String tokenSecret = mPreferences.getTokenSecret();
        // The API client is built from the token and token secret stored in preferences, and
        // doSearch uses it to build its request.
        cytarenAPI = new CytarenAPI(token, tokenSecret);
        
        searchFragmentView.findViewById(R.id.subscribe_one_year).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().openSubscription();
            }
        });
        
        // While the subscription is inactive, nothing is restored or searched. onSubscribed only
        // hides the wall and does not start a search.
        if(!mPreferences.isSubscriptionActive()) {
            showSubwall(true);
        } else {
            showSubwall(false);
            if(savedInstanceState != null) {
                if(savedInstanceState.containsKey("qlineResult")) {
                    try {
                        qlineResult = savedInstanceState.getString("qlineResult");
                        // A restore that fails to parse leaves the adapter with its empty initial
                        // array.
                        Map<String,String>[] searchResult = parseQLineArray(qlineResult);
                        setSearchResult(searchResult);
                    } catch(Exception e) {
                        // Restoring the previous results is best effort.
                    }
                }
                if(savedInstanceState.containsKey("searchText")) {
                    mQueryText = savedInstanceState.getString("searchText");
                }
            }
            
            // The search from the arguments runs only on first creation. On recreation the saved
            // results are shown and no new request is made.
            if(savedInstanceState == null) {
                if(getArguments().getString(KEY_SEARCH_TEXT) != null) {
                    mQueryText = getArguments().getString(KEY_SEARCH_TEXT);
                    doSearch(mQueryText);
                }
            }
        }
        
        // Mode 2 is dark, 3 is storm and 1 is sepia. Any other value calls no theme method, so the
        // layout's default colors stay.
        int mode = mPreferences.getBackground();
        if (mode == 2) {
            darkMode();
        } else if (mode == 3) {
            stormMode();
        } else if (mode == 1) {
            sepiaMode();
        }
    }
    
    public void onSubscribed() {
        showSubwall(false);
    }

    @Override
    public void setFilterOption(int filter) {
    }

    @Override
    public void setSortOption(int sort) {
    }
    
    /**
     * Example: "id=42&title=Hello%20World&liked=" becomes {id=42, title=Hello World, liked=""}. A
     * key with no '=' or an empty value maps to "". If a key appears twice, the later value wins.
     * Values are URL-decoded, so an encoded '&' or '=' inside a value comes through intact.
     */
    public static Map<String, String> parseQLineMap(String qline) {
        String[] items = qline.split("&");
        HashMap<String,String> map = new HashMap<String,String>();
        for(String item : items) {
            String[] parts = item.split("=");
            String value = "";
            try {
                if(parts.length > 1) {
                    value = URLDecoder.decode(parts[1], "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support. If this catch ever ran, the
                // value would stay "".
                e.printStackTrace();
            }
            map.put(parts[0], value);            
        }
        return map;
    }
    
    /**
     * Example: "id=1&title=A\nid=2&title=B\n" gives two maps, in line order. Lines shorter than
     * two characters are skipped, which drops blank lines.
     */
    public static Map<String, String>[] parseQLineArray(String resultText) {
        List<Map> strList = new ArrayList<Map>();
        String lines[] = resultText.split("\n");
        for(String line : lines) {
            if(line.length() >= 2) {
                Map<String,String> map = parseQLineMap(line);
                strList.add(map);
            }
        }
        // Java cannot create an array of a generic type, so a raw Map array is filled from the
        // list and returned as Map<String,String>[].
        Map<String,String>[] arr = new Map[strList.size()];     
        strList.toArray(arr);
        
        return arr;
    }
    
    public void setSearchResult(Map<String,String>[] searchResults) {
        // The whole array is replaced, not merged with the earlier results.
        mSearchListAdapter.setResults(searchResults);
    }
    
    @SuppressWarnings("unchecked")
    public void doSearch(final String queryText) {
        mQueryText = queryText;
        // The loading text is only hidden again in the UI-thread callback below, after a
        // successful parse.
        mLoadingText.setText("Loading...");
        mLoadingText.setVisibility(View.VISIBLE);
        (new Thread(new Runnable() {
            @Override
            public void run() {
                // getActivity() is called on the worker thread, so the fragment must still be
                // attached when the thread starts.
                HttpClient httpClient = ((CytarenApplication) getActivity().getApplication()).getHttpClient();
                final HttpPost request = cytarenAPI.getSearchBookmarks(queryText);
                try {
                    HttpResponse response = httpClient.execute(request);
                    int code = response.getStatusLine().getStatusCode();
                    // The body is read before the status check. On a non-200 status the method
                    // returns before anything is posted to the UI thread.
                    final String qlineText = EntityUtils.toString(response.getEntity());
                    if(code != HttpStatus.SC_OK) {
                        return;
                    }
                    final Map<String,String>[] searchResults = parseQLineArray(qlineText);
                    // qlineResult is assigned only after parsing succeeds, so the text that gets
                    // saved is known to parse.
                    qlineResult = qlineText;
                    // Views may only be changed on the main thread. isAdded and isDetached are
                    // checked again because the fragment may have been removed while the request
                    // was in flight.
                    getActivity().runOnUiThread(new Runnable(){

                        @Override
                        public void run() {
                            if(isAdded() && !isDetached()) {
                                mLoadingText.setVisibility(View.GONE);
                                setSearchResult(searchResults);
                            }
                        }
                        
                    });
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch(Exception ex) {
                }
            }
            
        })).start();
    }
    
    @Override
    public void darkMode() {
        
        // Each theme method first passes its mode number to the adapter (0 light, 1 sepia, 2 dark,
        // 3 storm), then colors the list divider, the list background and the loading text.
        mSearchListAdapter.setMode(2);
        
        mSearchList.setDivider(ColorHelper.getColorDrawable(getActivity(), R.color.g_border_dark));
        mSearchList.setDividerHeight(1);
        mSearchList.setBackgroundColor(ColorHelper.getColorFromResource(getActivity(),
                R.color.g_background_dark));
        mLoadingText.setBackgroundColor(ColorHelper.getColorFromResource(getActivity(),
                R.color.g_background_dark));
        mLoadingText.setTextColor(ColorHelper.getColorFromResource(getActivity(),
                R.color.ar_title_dark));
    }

    @Override
    public void lightMode() {
        
        // Mode 0 selects the adapter's default branch, the same one used for any number it does
        // not recognize.
        mSearchListAdapter.setMode(0);

        mSearchList.setDivider(ColorHelper.getColorDrawable(getActivity(), R.color.g_border));
        mSearchList.setBackgroundColor(ColorHelper.getColorFromResource(getActivity(),
                R.color.g_background));
        mSearchList.setDividerHeight(1);
        mLoadingText.setBackgroundColor(ColorHelper.getColorFromResource(getActivity(),
                R.color.g_background));
        mLoadingText.setTextColor(ColorHelper.getColorFromResource(getActivity(),
                R.color.ar_title));
    }

    @Override
    public void stormMode() {
        
        // Storm styling matches the number 3 that onActivityCreated maps to this method.
        mSearchListAdapter.setMode(3);
        
        mSearchList.setDivider(ColorHelper.getColorDrawable(getActivity(), R.color.g_border_storm));
        mSearchList.setBackgroundColor(ColorHelper.getColorFromResource(getActivity(),
                R.color.g_background_storm));
        mSearchList.setDividerHeight(1);
        mLoadingText.setBackgroundColor(ColorHelper.getColorFromResource(getActivity(),
                R.color.g_background_storm));
        mLoadingText.setTextColor(ColorHelper.getColorFromResource(getActivity(),
                R.color.ar_title_storm));
        
    }

    @Override
    public void sepiaMode() {
        
        // Sepia styling matches the number 1 that onActivityCreated maps to this method.
        mSearchListAdapter.setMode(1);
        
        mSearchList.setDivider(ColorHelper.getColorDrawable(getActivity(), R.color.g_border_sepia));
        mSearchList.setDividerHeight(1);
        mSearchList.setBackgroundColor(ColorHelper.getColorFromResource(getActivity(),
                R.color.g_background_sepia));
        mLoadingText.setBackgroundColor(ColorHelper.getColorFromResource(getActivity(),
                R.color.g_background_sepia));
        mLoadingText.setTextColor(ColorHelper.getColorFromResource(getActivity(),
                R.color.ar_title_sepia));
    }

    @Override
    public boolean handleServiceBroadcast(Intent intent) {
        return false;
    }

    @Override
    public boolean handleBackKey() {
        return false;
    }
    
    /**
     * Adapts an array of result maps to list rows. It starts with an empty array, so getCount is 0
     * until setResults is called.
     */
    public static class SearchListAdapter extends BaseAdapter {
        Context mContext;
        LayoutInflater inflater;
        Map[] searchResults = new Map[0];
        CytarenApplication mApplication;
        /**
         * Theme number set by setMode: 1 sepia, 2 dark, 3 storm, and anything else light.
         */
        int colorMode;
        
        public SearchListAdapter(Context context, CytarenApplication application) {
            mContext = context;
            inflater = LayoutInflater.from(mContext);
            mApplication = application;
        }
        public void setResults(Map[] searchResults) {
            this.searchResults = searchResults;
            // The whole array is swapped, so the list is invalidated rather than just notified of
            // a change.
            notifyDataSetInvalidated();
        }

        public void setMode(int mode) {
            this.colorMode = mode;
            // Only colors change, so notifyDataSetChanged is enough to redraw the visible rows
            // with the new mode.
            notifyDataSetChanged();
        }
        
        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused. Because of that, every view below is reset for each row,
            // including the background and colors.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.search_result_row, null);
            }
            
            TextView bookmarkTitle = (TextView) convertView.findViewById(R.id.search_row_title);
            Map<String,String> searchResult = getItem(position);
            
            TextView bookmarkDescription = (TextView) convertView.findViewById(R.id.search_snippet);
            TextView bookmarkUrl = (TextView) convertView.findViewById(R.id.search_source_label);
            TextView bookmarkDate = (TextView) convertView.findViewById(R.id.search_time_ago);
            
            ImageView bookmarkFolderView = (ImageView) convertView.findViewById(R.id.search_folder_icon);
            // "liked" takes priority over "archived"; each is set only when its value is "1".
            // Every other case, with or without a folder title, gets the generic icon.
            if(searchResult.get("liked").equals("1")) {
                bookmarkFolderView.setImageResource(R.drawable.folder_liked);
            } else if(searchResult.get("archived").equals("1")) {
                bookmarkFolderView.setImageResource(R.drawable.folder_archive);
            } else if(searchResult.get("folder_title").equals("")) {
                bookmarkFolderView.setImageResource(R.drawable.folder_generic);
            } else {
                bookmarkFolderView.setImageResource(R.drawable.folder_generic);
            }  
            
            bookmarkTitle.setText(searchResult.get("title"));
            bookmarkUrl.setText(searchResult.get("source_label"));
            bookmarkDescription.setText(searchResult.get("snippet"));
            bookmarkDate.setText(searchResult.get("time_ago"));
            
            bookmarkTitle.setTypeface(mApplication.getCurrentTypeface(false));
            bookmarkUrl.setTypeface(mApplication.getCurrentTypeface(false));
            bookmarkDescription.setTypeface(mApplication.getCurrentTypeface(false));
            bookmarkDate.setTypeface(mApplication.getCurrentTypeface(false));

            // The flags are ORed onto the current ones, so flags already set on the TextView stay.
            bookmarkTitle.setPaintFlags(bookmarkTitle.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG
                    | Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

            bookmarkUrl.setPaintFlags(bookmarkUrl.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG
                    | Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

            bookmarkDescription.setPaintFlags(bookmarkDescription.getPaintFlags()
                    | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

            bookmarkDate.setPaintFlags(bookmarkDate.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG
                    | Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            
            // The background and color filter are set in every branch, so a recycled row never
            // keeps the colors of an earlier mode.
            if (colorMode == 2) {
                convertView.setBackgroundResource(R.drawable.bookmark_row_background_dark);
                bookmarkTitle.setTextColor(ColorHelper.getColorFromResource(mContext,
                        R.color.ar_title_dark));
                bookmarkDescription.setTextColor(ColorHelper.getColorFromResource(mContext,
                        R.color.ar_description_dark));
                bookmarkDate.setTextColor(ColorHelper.getColorFromResource(mContext,
                        R.color.ar_description_dark));
                bookmarkFolderView.setColorFilter(Themes.getIconColor(mContext, 2));
            } else if (colorMode == 1) {
                convertView.setBackgroundResource(R.drawable.bookmark_row_background_sepia);
                bookmarkTitle.setTextColor(ColorHelper.getColorFromResource(mContext,
                        R.color.ar_title_sepia));
                bookmarkDescription.setTextColor(ColorHelper.getColorFromResource(mContext,
                        R.color.ar_description_sepia));
                bookmarkDate.setTextColor(ColorHelper.getColorFromResource(mContext,
                        R.color.ar_description_sepia));
                bookmarkFolderView.setColorFilter(Themes.getIconColor(mContext, 1));
            } else if (colorMode == 3) {
                convertView.setBackgroundResource(R.drawable.bookmark_row_background_storm);
                bookmarkTitle.setTextColor(ColorHelper.getColorFromResource(mContext,
                        R.color.ar_title_storm));
                bookmarkDescription.setTextColor(ColorHelper.getColorFromResource(mContext,
                        R.color.ar_description_storm));
                bookmarkDate.setTextColor(ColorHelper.getColorFromResource(mContext,
                        R.color.ar_description_storm));
                bookmarkFolderView.setColorFilter(Themes.getIconColor(mContext, 3));
            } else {
                convertView.setBackgroundResource(R.drawable.bookmark_row_background);
                bookmarkTitle.setTextColor(ColorHelper.getColorFromResource(mContext,
                        R.color.ar_title));
                bookmarkDescription.setTextColor(ColorHelper.getColorFromResource(mContext,
                        R.color.ar_description));
                bookmarkDate.setTextColor(ColorHelper.getColorFromResource(mContext,
                        R.color.ar_description));
                bookmarkFolderView.setColorFilter(Themes.getIconColor(mContext, 0));
            }
            return convertView;
        }
        
        @Override
        public int getCount() {
            return searchResults.length;
        }

        @Override
        public Map<String,String> getItem(int position) {
            return searchResults[position];
        }

        @Override
        public long getItemId(int position) {
            // Example: a result with "id=42" gives 42, the value onItemClick uses to look up the
            // local bookmark.
            return Long.parseLong((String)searchResults[position].get("id"));
        }
        
    }
}
