/*
 * Parses the server's meta record, turning its lists of deleted item ids and deleted highlight ids
 * into comma-separated strings.
 */
package com.cytaren.android.api.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Meta {
    public static final String TYPE = "meta";
    
    public static final String KEY_DELETE_IDS = "delete_ids";
    public static final String KEY_DELETE_HIGHLIGHT_IDS = "delete_highlight_ids";
    
    /**
     * Stay empty when the response lacks the matching key.
     */
    private String deleteIds = "";
    private String deleteHighlightIds = "";
    
    public String getDeleteIds() {
    	return deleteIds;
    }
    
    public String getDeleteHighlightIds() {
    	return deleteHighlightIds;
    }
    
    public static Meta fromJSON(JSONObject jsonObject) {
    	
    	Meta meta = new Meta();
    	
    	// Appends each id with ", " between them, so [12, 34, 56] gives "12, 34, 56". An entry
    	// that cannot be read as a long is skipped.
    	if(jsonObject.has(KEY_DELETE_IDS)) {
    		
    		JSONArray ids = jsonObject.optJSONArray(KEY_DELETE_IDS);
    		
    		meta.deleteIds = "";
    		
    		for(int i=0;i<ids.length();i++) {
    			try {
    				meta.deleteIds += ids.getLong(i);
    				
    				if(i<(ids.length()-1))
    					meta.deleteIds += ", ";
    			} catch (JSONException ex) { }    			
    		}    		    		
    	} 
    	
    	// Same joining as above, applied to highlight ids.
    	if(jsonObject.has(KEY_DELETE_HIGHLIGHT_IDS)) {
    		
    		JSONArray ids = jsonObject.optJSONArray(KEY_DELETE_HIGHLIGHT_IDS);
    		
    		meta.deleteHighlightIds = "";
    		
    		for(int i=0;i<ids.length();i++) {
    			try {
    				meta.deleteHighlightIds += ids.getLong(i);
    				
    				if(i<(ids.length()-1))
    					meta.deleteHighlightIds += ", ";
    			} catch (JSONException ex) { }    			
    		}    		    		
    	}    	
    	
    	return meta;
    }
   
}
