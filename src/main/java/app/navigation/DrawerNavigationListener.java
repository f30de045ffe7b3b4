/*
 * Callback contract for a drawer: it registers drawer listeners, reports drawer closing, opened
 * bookmark items with extras, and tag selection.
 */
package app.navigation;

import android.os.Bundle;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cytaren.android.api.model.Tag;

public interface DrawerNavigationListener {
    void addDrawerListener(DrawerLayout.DrawerListener l);

    void onDrawerClosed();

    void onItemOpened(long bookmarkId, String url, Bundle extras);

    void onTagSelected(Tag tag);
}
