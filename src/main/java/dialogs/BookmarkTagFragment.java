package dialogs;

import app.dialogs.ThemedFragment;

/**
 * The tag picker fragment as the DI graph knows it: a ThemedFragment that receives only
 * ThemeResources (see TagListener). No screen of this version shows one.
 */
public abstract class BookmarkTagFragment extends ThemedFragment {
}
