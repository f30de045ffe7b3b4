package app.injection;

import app.articles.DigestComponent;
import app.articles.FolderComponent;
import app.articles.HighlightComponent;
import app.articles.SyncJob.SyncComponent;
import app.articles.SyncTask.ExporterProvider;
import app.articles.TagTask.SortRemoteSourceProvider;
import app.bookmarks.UnreadCounter.CounterComponent;
import app.theme2.ThemeResources.ThemeRepository;

import dagger.hilt.internal.GeneratedComponent;

import cytaren.knowledge.KnowledgeInjector;

import models.ModelFactory.ModelBuilder;

import progress.ProgressListener;

/**
 * Declares nothing itself. A concrete subclass must implement every listed provider and callback.
 * Adding an interface here obliges that subclass to implement it as well.
 */
public abstract class ServiceComponent implements
        ApplicationCallback,
        KnowledgeInjector,
        CounterComponent,
        ProgressListener,
        DigestComponent,
        FolderComponent,
        HighlightComponent,
        SyncComponent,
        ExporterProvider,
        SortRemoteSourceProvider,
        ThemeRepository,
        ModelBuilder,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        GeneratedComponent
{}
