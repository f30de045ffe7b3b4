package app.injection;

import app.articles.DigestComponent;
import app.articles.FolderComponent;
import app.articles.HighlightComponent;
import app.articles.BookmarkContentTask.ContentDependencies;
import app.articles.Refresher.ExporterProvider;
import app.articles.TagTask.SortRemoteSourceProvider;
import app.bookmarks.UnreadCounter.CounterComponent;
import app.theme2.ThemeResources;

import dagger.hilt.internal.GeneratedComponent;

import cytaren.knowledge.KnowledgeInjector;

import app.boot.BootListener;

/**
 * Declares nothing itself. A concrete subclass must implement every listed provider and callback.
 * Adding an interface here obliges that subclass to implement it as well.
 */
public abstract class ServiceComponent implements
        ApplicationCallback,
        KnowledgeInjector,
        CounterComponent,
        BootListener,
        DigestComponent,
        FolderComponent,
        HighlightComponent,
        ContentDependencies,
        ExporterProvider,
        SortRemoteSourceProvider,
        ThemeResources.Provider,
        app.theme.ThemeSettings.ThemeRepository,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        GeneratedComponent
{}
