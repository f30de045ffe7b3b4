/*
 * Actions a drawer asks of its host: set a drawer listener, close the drawer, and open a tag or a
 * folder by id, title and extras.
 */
package app.drawer;

import android.os.Bundle;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cytaren.android.api.model.Tag;

public interface DrawerCallbacks {
    void setDrawerListener(DrawerLayout.DrawerListener listener);

    void closeDrawer();

    void openTag(Tag tag);

    void openFolder(long folderId, String folderTitle, Bundle extras);
}
