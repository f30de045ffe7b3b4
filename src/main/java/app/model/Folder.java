/*
 * Represents one folder, parsed from JSON or built in code, alongside a fixed table of built-in
 * folders that have zero or negative ids and take their display names from string resources.
 * Identity rests on id alone. The two JSON readers differ only on a missing "public" key: fromJson
 * rejects it and fromJSON treats the folder as not public.
 */
package app.model;

import android.text.TextUtils;

import app.support.AppResources;

import com.cytaren.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Folder {
    private int sortOrder;
    private long id = 0;
    private String name = null;
    private String syncToMobile = null;
    private long position = 0;
    private boolean isPublic = false;
    private boolean showInMenu;
    private int iconRes = 0;
    private Integer titleResId = null;
    private int pendingStatus;
    /**
     * Only the two JSON readers use this, and they then fill the fields through setters.
     */
    private Folder() {
    }

    public static Folder fromJson(JSONObject json) throws JSONException {
        Folder folder = new Folder();
        folder.setId(json.getLong("folder_id"));
        folder.setPosition(json.getLong("position"));
        folder.setName(json.getString("title"));
        folder.setSyncToMobile(json.getString("sync_to_mobile"));
        // json.get throws JSONException when "public" is absent. An Integer makes the folder
        // public only when it is 1, Boolean true maps to 1, and any other type, such as the string
        // "1", leaves it not public.
        folder.setPublic(json.get("public") instanceof Integer ? json.getInt("public") : json.get("public") instanceof Boolean ? json.getBoolean("public") ? 1 : 0 : 0);
        return folder;
    }

    /**
     * Reads a folder of the sync reply. folder_id, position, title and sync_to_mobile are required
     * (JSONException otherwise); "public" is read as in fromJson when present. The optional
     * "count" is left to the caller.
     */
    public static Folder fromJSON(JSONObject json) throws JSONException {
        Folder folder = new Folder();
        folder.setId(json.getLong("folder_id"));
        folder.setPosition(json.getLong("position"));
        folder.setName(json.getString("title"));
        folder.setSyncToMobile(json.getString("sync_to_mobile"));
        Object isPublic = json.opt("public");
        // opt yields null for a missing key, which falls through to 0 instead of throwing.
        folder.setPublic(isPublic instanceof Integer ? (Integer) isPublic : isPublic instanceof Boolean ? (Boolean) isPublic ? 1 : 0 : 0);
        return folder;
    }

    /**
     * Every entry of DEFAULT_FOLDERS has id 0 or below, so this returns false for each of them.
     */
    public static boolean isPositiveId(long folderId) {
        return folderId > 0;
    }

    public long getId() {
        return this.id;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public boolean isPublic() {
        return this.isPublic;
    }

    public String getDisplayName() {
        // Folders from the private constructor carry a string resource and show its text. All
        // others show the stored name, which may be null.
        return this.titleResId == null ? this.name : AppResources.getString(this.titleResId);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Two folders with the same id are equal even if their names or positions differ; hashCode
        // matches this.
        return (obj instanceof Folder) && ((Folder) obj).id == this.id;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Folds the long id into an int. For example, id -1 becomes 0xFFFFFFFF00000000 after the
        // xor and casts to 0, the same hash as id 0.
        return (int) (this.id ^ (this.id >>> 32));
    }

    public long getPosition() {
        return this.position;
    }

    public String getSyncToMobile() {
        return this.syncToMobile;
    }

    public String getName() {
        return this.name;
    }

    public boolean isSyncEnabled() {
        // Only the exact string "1" enables sync; null, empty, "0" and "true" all give false.
        return !TextUtils.isEmpty(this.syncToMobile) ? "1".equals(this.syncToMobile) : false;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPublic(int isPublic) {
        // Any value other than 1, including 2 or -1, leaves the folder not public.
        this.isPublic = isPublic == 1;
    }

    /**
     * FolderProvider's pending_status column; -1 marks a folder deleted locally.
     */
    public void setPendingStatus(int pendingStatus) {
        this.pendingStatus = pendingStatus;
    }

    public void setSortOrder(int index) {
        this.sortOrder = index;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setSyncToMobile(String syncToMobile) {
        this.syncToMobile = syncToMobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override // java.lang.Object
    public String toString() {
        return "Folder: " + this.name;
    }

    public Folder(long folderId) {
        this.id = folderId;
    }

    public Folder(long folderId, String name, String syncToMobile, long position, boolean isPublic) {
        this(folderId);
        this.name = name;
        this.syncToMobile = syncToMobile;
        this.position = position;
        this.isPublic = isPublic;
    }

    /**
     * Serves DEFAULT_FOLDERS. The boxed titleResId switches getDisplayName to the resource string,
     * and isPublic is always false.
     */
    private Folder(long folderId, String name, String syncToMobile, long position, int iconRes, boolean showInMenu, int titleResId) {
        this(folderId, name, syncToMobile, position, false);
        this.iconRes = iconRes;
        this.showInMenu = showInMenu;
        this.titleResId = Integer.valueOf(titleResId);
    }

    /**
     * Built-in folders with ids 0, -1, -2, -4, -8 and -10 and positions falling from 1000 to 400.
     * Only the first three set showInMenu.
     */
    public static final Folder[] DEFAULT_FOLDERS = {new Folder(0, "Home", "1", 1000, R.drawable.ic_home, true, R.string.new_read_later_folder), new Folder(-1, "Liked", "1", 900, R.drawable.ic_like, true, R.string.new_liked_folder), new Folder(-2, "Archive", "1", 800, R.drawable.ic_archive, true, R.string.archive_folder), new Folder(-4, "Videos", "1", 700, R.drawable.ic_video, false, R.string.videos_folder), new Folder(-8, "Highlights", "1", 500, R.drawable.ic_note, false, R.string.highlights_folder), new Folder(-10, "Tags", "1", 400, R.drawable.ic_tag, false, R.string.browse_tags)};
}
