package app.injection;

import app.dialogs.BottomSheetInjector;
import app.dialogs.FragmentInjector;
import app.dialogs.ThemedDialogInjector;
import app.dialogs.ThemedFragmentInjector;

import lists.ListFragmentListener;

import app.drawer.DrawerFragmentListener;

import app.notes.injection.NotesFragmentInjector;

import app.settings.SettingsFragmentListener;

import article.ArticleListener;

import com.cytaren.android.widget.ScrollChangedCallback;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

import export.ExportInjector;

import folders.FolderListener;

import highlights.HighlightInjector;

import imports.ImportInjector;
import imports.ImportListener;

import search.SearchInjector;

import searchresults.SearchListener;

import tags.TagListener;

import web.WebInjector;

/**
 * Has no body, so one concrete subclass must implement every listed injector, listener and builder
 * method. Adding an interface here obliges that subclass to implement it as well. Removing one
 * takes that method away from any caller that reaches it through this type.
 */
public abstract class MainFragmentComponent implements
        BottomSheetInjector,
        FragmentInjector,
        ThemedFragmentInjector,
        ThemedDialogInjector,
        FolderListener,
        ListFragmentListener,
        DrawerFragmentListener,
        ExportInjector,
        NotesFragmentInjector,
        HighlightInjector,
        ImportInjector,
        ImportListener,
        SearchInjector,
        SearchListener,
        ArticleListener,
        TagListener,
        WebInjector,
        SettingsFragmentListener,
        ScrollChangedCallback,
        FragmentComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        GeneratedComponent
{}
