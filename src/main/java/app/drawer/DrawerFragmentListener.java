/*
 * Single-method hook that receives a DrawerFragment to attach.
 */
package app.drawer;

import com.cytaren.android.fragment.drawer.DrawerFragment;

public interface DrawerFragmentListener {
  void attachDrawer(DrawerFragment drawerFragment);
}
