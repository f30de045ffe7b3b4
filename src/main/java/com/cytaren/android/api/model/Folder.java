/*
 * Describes a folder of saved items, either one built into the app or one read from a server JSON
 * response. STATIC_FOLDERS holds the built-in folders, whose ids are zero or negative, each with
 * an icon and a string resource for its title. Folders parsed with fromJSON or fromJSONList2 have
 * neither, so they show their stored title. Two folders are equal when their folderId matches, and
 * hashCode follows that id, so hash sets and maps treat folders as keyed by id.
 */
package com.cytaren.android.api.model;

import android.content.Context;
import android.text.TextUtils;

import com.cytaren.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Folder {
    public static final String TYPE = "folder";

    public static final String KEY_FOLDER_ID = "folder_id";
    public static final String KEY_POSITION = "position";
    public static final String KEY_SYNC_TO_MOBILE = "sync_to_mobile";
    public static final String KEY_TITLE = "title";
    public static final String KEY_ORDER = "order";

    /**
     * Fixed ids for app folders run from 0 down to -9, plus -100 for deleted.
     */
    public static final long FOLDER_ID_READ_LATER = 0;
    public static final long FOLDER_ID_LIKED = -1;
    public static final long FOLDER_ID_ARCHIVED = -2;
    public static final long FOLDER_ID_FEATURE = -3;
    public static final long FOLDER_ID_VIDEO = -4;
    public static final long FOLDER_ID_SEARCH = -5;
    public static final long FOLDER_ID_BROWSE = -6;
    public static final long FOLDER_ID_DAILY = -7;
    public static final long FOLDER_ID_HIGHLIGHTS = -8;
    public static final long FOLDER_ID_FRIENDS = -9;
    public static final long FOLDER_ID_DELETED = -100;

    /**
     * A pendingStatus value; nothing in this class assigns or checks it.
     */
    public static final int FOLDER_STATUS_DELETED = -1;

    /**
     * Built-in folders with positions from 1000 downward, where Highlights and Browse both use
     * 500. The sixth argument fills canUpdateFromAPI, which is true for Home, Liked and Archive
     * only.
     */
    public static Folder[] STATIC_FOLDERS = new Folder[] {
        new Folder(FOLDER_ID_READ_LATER, "Home", "1", 1000, R.drawable.folder_readlater, true, R.string.new_read_later_folder),
        new Folder(FOLDER_ID_LIKED, "Liked", "1", 900, R.drawable.folder_liked, true, R.string.new_liked_folder),
        new Folder(FOLDER_ID_ARCHIVED, "Archive", "1", 800, R.drawable.folder_archive, true, R.string.archive_folder),
        new Folder(FOLDER_ID_VIDEO, "Videos", "1", 700, R.drawable.folder_video, false, R.string.videos_folder),
        new Folder(FOLDER_ID_HIGHLIGHTS, "Highlights", "1", 500, R.drawable.folder_highlights, false, R.string.highlights_folder),
        new Folder(FOLDER_ID_BROWSE, "Browse", "1", 500, R.drawable.folder_browse, false, R.string.browse_folder)
    };

    /**
     * Fixed when the class loads, from the array length, which is 6 here.
     */
    public static final int APP_FOLDER_COUNT = STATIC_FOLDERS.length;

    private long folderId;
    private long position;
    private String title;
    private String syncToMobile;
    private int icon;

    /**
     * Null unless set by the seven-argument constructor, in which case getLocalizedTitle uses the
     * resource instead of title.
     */
    private Integer titleResourceId = null;
    private boolean canUpdateFromAPI;

    /**
     * Stays 0 until setPendingStatus is called.
     */
    private int pendingStatus;

    public Folder() {
    }

    public Folder(long folderId) {
        this.folderId = folderId;
    }

    public Folder(long folderId, String title, String syncToMobile, long position) {
        this.folderId = folderId;
        this.title = title;
        this.syncToMobile = syncToMobile;
        this.position = position;
    }

    public Folder(long folderId, String title, String syncToMobile, long position, int icon, boolean apiUpdate, int titleResourceId) {
        this(folderId, title, syncToMobile, position);

        this.icon = icon;
        canUpdateFromAPI = apiUpdate;
        this.titleResourceId = titleResourceId;
    }    
    
    /**
     * Reads a layout keyed by "section-id" instead of folder_id and marks the folder as synced
     * with "1"; a missing key makes getLong or getString throw JSONException.
     */
    public static Folder fromJSONList2(JSONObject jsonObject) throws JSONException {
    	Folder f = new Folder();
    	
    	f.setFolderId(jsonObject.getLong("section-id"));
    	f.setPosition(jsonObject.getLong("position"));
    	f.setTitle(jsonObject.getString("title"));
    	f.setSyncToMobile("1");
    	
    	return f;
    }
    
    /**
     * Every key is required, and a missing one makes getLong or getString throw JSONException.
     */
    public static Folder fromJSON(JSONObject jsonObject) throws JSONException {
        Folder folder = new Folder();
        folder.setFolderId(jsonObject.getLong(KEY_FOLDER_ID));
        folder.setPosition(jsonObject.getLong(KEY_POSITION));
        folder.setTitle(jsonObject.getString(KEY_TITLE));
        folder.setSyncToMobile(jsonObject.getString(KEY_SYNC_TO_MOBILE));
        return folder;
    }

    public boolean canUpdateFromAPI() {
        return canUpdateFromAPI;
    }

    public int getPendingStatus() {
        return pendingStatus;
    }

    public void setPendingStatus(int pendingStatus) {
        this.pendingStatus = pendingStatus;
    }

    public int getIcon() {
        return icon;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    /**
     * Built-in folders return the string translated through the context, and other folders return
     * the raw title.
     */
    public String getLocalizedTitle(Context context) {
        if (titleResourceId == null) {
            return title;
        } else {
            return context.getString(titleResourceId.intValue());
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only the exact string "1" is true, so null, empty, "0" or "true" all give false.
     */
    public boolean isSyncToMobile() {
        if (!TextUtils.isEmpty(syncToMobile)) {
            return "1".equals(syncToMobile);
        }

        return false;
    }

    public String getSyncToMobile() {
        return syncToMobile;
    }

    public void setSyncToMobile(String syncToMobile) {
        this.syncToMobile = syncToMobile;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public String toString() {
        return "Folder: " + title;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        } else {
        	if (!(obj instanceof Folder)) return false;
            final Folder other = (Folder) obj;

            // Only folderId decides equality, so two folders with different titles but the same id
            // are equal.
            if (other.folderId != this.folderId) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits as Long.hashCode does: id 5 gives 5, and id -1 gives
        // 0xFFFFFFFF00000000, whose low 32 bits are 0.
        return (int) (folderId ^ (folderId >>> 32));
    }

}
