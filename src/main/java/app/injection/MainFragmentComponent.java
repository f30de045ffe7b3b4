/*
 * Empty abstract class that merges the fragment-level injector, listener and component interfaces,
 * covering dialogs and sheets, folders, playlists, the drawer, notes, offline notices, article
 * editing, search, voices, tags, sync, settings, lists and the no-content view, with Hilt's
 * FragmentComponent and its view-model factory entry point. It adds no members, so its contract is
 * exactly the union of those interfaces. Two interfaces declaring the same method signature merge
 * into one method here, while the same signature with conflicting return types would stop this
 * class from compiling.
 */
package app.injection;

import app.dialogs.BottomSheetInjector;
import app.dialogs.SheetInjector;
import app.dialogs.FragmentInjector;
import app.dialogs.ThemedDialogInjector;
import app.dialogs.ThemedFragmentInjector;

import playlistinjection.PlaylistComponent;

import app.drawer.DrawerFragmentListener;

import app.notes.injection.NotesFragmentInjector;

import app.settings.SettingsFragmentListener;

import di.ArticleUrlDialogInjector;

import com.cytaren.android.widget.NoContentFragmentInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

import noteinput.NoteInputInjector;

import folders.MoveToFolderComponent;

import notesinjection.BookmarkNotesInjector;

import offline.NotAvailableDialogComponent;
import offline.NotAvailableOfflineComponent;
import articleedit.ArticleEditComponent;

import searchinjection.SearchComponent;

import app.voices.VoicesFragmentInjector;

import tags.TagListener;

import app.dialogs.ListFragmentInjector;
import paywallinjection.BookmarkSync;

public abstract class MainFragmentComponent implements
        BottomSheetInjector,
        SheetInjector,
        FragmentInjector,
        ThemedFragmentInjector,
        ThemedDialogInjector,
        MoveToFolderComponent,
        PlaylistComponent,
        DrawerFragmentListener,
        NoteInputInjector,
        NotesFragmentInjector,
        BookmarkNotesInjector,
        NotAvailableOfflineComponent,
        NotAvailableDialogComponent,
        ArticleEditComponent,
        SearchComponent,
        VoicesFragmentInjector,
        ArticleUrlDialogInjector,
        TagListener,
        BookmarkSync,
        SettingsFragmentListener,
        NoContentFragmentInjector,
        ListFragmentInjector,
        FragmentComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        GeneratedComponent
{}
