/*
 * Builds the app's dependency graph in the Dagger and Hilt component style. Builder takes an
 * ApplicationContextModule and returns ApplicationComponentImpl, whose context feeds every
 * binding. From that root, retainedComponentBuilder leads to ActivityRetainedComponentImpl, then
 * to ActivityComponentImpl, then to FragmentComponentImpl; serviceComponentBuilder leads to
 * ServiceComponentImpl; and each activity's view model factory builds ViewModelComponentImpl
 * instances. Shared objects come from the application component's DoubleCheck providers, which
 * create an object on the first get and reuse it, while the create* and get* helpers build a new
 * object on every call. Nested SwitchingProvider classes map a numeric id to one constructor call,
 * and the inject methods fill fields on activities, fragments, services, receivers and the
 * application through static injector helpers.
 */
package com.cytaren.android;

import android.app.Activity;
import android.app.Service;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;

import androidx.fragment.app.Fragment;
import androidx.media3.exoplayer.ExoPlayer;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.cytaren.android.adapter.BookmarkRowClickDelegate;
import com.cytaren.android.audio.player.AudioPlayerViewModel;
import com.cytaren.android.database.AppDatabase;
import com.cytaren.android.deeplinks.DeeplinkViewModel;
import com.cytaren.android.feature.languagedetection.LanguageDetector;
import com.cytaren.android.feature.supernote.SupernoteDigestChangeReceiver;
import com.cytaren.android.feature.supernote.SupernoteDigestExporter;
import com.cytaren.android.fragment.BaseFragment;
import com.cytaren.android.fragment.BookmarkListInjector;
import com.cytaren.android.fragment.BookmarksFragment;
import com.cytaren.android.fragment.FragmentInjector;
import com.cytaren.android.fragment.BaseFragmentInjector;
import com.cytaren.android.fragment.HighlightsFragment;
import com.cytaren.android.fragment.HighlightsFragmentInjector;
import com.cytaren.android.util.fonts.FontSelector;
import app.util.AppPreferences;
import com.cytaren.android.fragment.add.AddBottomSheetViewModel;
import com.cytaren.android.fragment.articleurl.ArticleUrlActionDialogFragment;
import com.cytaren.android.fragment.articleurl.ArticleUrlActionViewModel;
import com.cytaren.android.fragment.bookmarknotes.BookmarkNotesBottomSheetFragment;
import com.cytaren.android.fragment.bookmarknotes.BookmarkNotesBottomSheetViewModel;
import com.cytaren.android.fragment.norbelor.BookmarkEditTagActivity;
import com.cytaren.android.fragment.norbelor.BookmarkEditTagViewModel;
import com.cytaren.android.fragment.drawer.DrawerFragment;
import com.cytaren.android.fragment.drawer.DrawerViewModel;
import com.cytaren.android.fragment.editarticle.ArticleEditBottomSheetFragment;
import com.cytaren.android.fragment.editarticle.ArticleEditBottomSheetViewModel;
import com.cytaren.android.fragment.editfolder.FolderEditBottomSheetViewModel;
import com.cytaren.android.fragment.highlights.NotesFragment;
import com.cytaren.android.fragment.highlights.NotesViewModel;
import com.cytaren.android.fragment.movetofolder.MoveToFolderBottomSheetFragment;
import com.cytaren.android.fragment.movetofolder.MoveToFolderViewModel;
import com.cytaren.android.fragment.notavailable.NotAvailableOfflineDialogFragment;
import com.cytaren.android.fragment.notavailable.NotAvailableOfflineViewModel;
import com.cytaren.android.fragment.note.NoteInputBottomSheetFragment;
import com.cytaren.android.fragment.paywall.PaywallSitesActivity;
import com.cytaren.android.fragment.paywall.PaywallSitesViewModel;
import com.cytaren.android.fragment.paywall.browser.PaywallSitesBrowserBottomSheet;
import com.cytaren.android.fragment.paywall.browser.PaywallSitesBrowserViewModel;
import com.cytaren.android.fragment.playlist.PlaylistBottomSheetFragment;
import com.cytaren.android.fragment.playlist.PlaylistViewModel;
import com.cytaren.android.fragment.search.SearchFragment;
import com.cytaren.android.fragment.search.SearchViewModel;
import com.cytaren.android.fragment.lormetec.LormeTecBottomSheetViewModel;
import com.cytaren.android.fragment.tagedit.TagEditViewModel;
import com.cytaren.android.fragment.voices.VoicesFragment;
import com.cytaren.android.fragment.voices.VoicesViewModel;
import com.cytaren.android.network.NetworkMonitor;
import com.cytaren.android.network.v2.SortRemoteSource;
import com.cytaren.android.provider.ArticleLocalDataSource;
import com.cytaren.android.provider.ArticleRepository;
import com.cytaren.android.provider.BookmarkRepository;
import com.cytaren.android.provider.DatabaseRepository;
import com.cytaren.android.provider.FolderLocalDataSource;
import com.cytaren.android.provider.FolderRepository;
import com.cytaren.android.provider.HighlightRepository;
import com.cytaren.android.provider.PaywallSiteRepository;
import com.cytaren.android.provider.SearchRepository;
import com.cytaren.android.provider.TagsRepository;
import com.cytaren.android.provider.VoiceRepository;
import com.cytaren.android.receiver.BootReceiver;
import com.cytaren.android.receiver.BootReceiverMembersInjector;
import com.cytaren.android.settings.SettingsActivity;
import com.cytaren.android.settings.SettingsFragment;
import com.cytaren.android.settings.SettingsViewModel;
import com.cytaren.android.texttospeech.audio.AudioFocusManager;
import com.cytaren.android.texttospeech.coordinator.SampleSpeechCoordinator;
import com.cytaren.android.texttospeech.media.PlaylistMediaSessionService;
import com.cytaren.android.texttospeech.network.SpeechLocalSource;
import com.cytaren.android.texttospeech.network.SpeechRemoteSource;
import com.cytaren.android.texttospeech.network.SpeechRepository;
import com.cytaren.android.texttospeech.player.sample.SystemSamplePlayer;
import com.cytaren.android.texttospeech.player.sample.StreamingSampleSpeechPlayer;
import com.cytaren.android.texttospeech.playlist.PlaylistManager;
import com.cytaren.android.util.fonts.FontFactory;
import com.cytaren.android.util.fonts.FontManager;
import com.cytaren.android.widget.NoContentFragmentInjector;
import com.cytaren.android.widget.NoContentViewPager;
import com.cytaren.android.widget.OffscreenWebViewModel;

import app.featureflags.FeatureFlagsKt;
import app.featureflags.AddSheetClassLookup;
import app.featureflags.AddSheetClassNames;

import app.ui.appearance.AppearanceViewModel;
import appearance.AppearanceViewModelKeyModule;
import appearance.AppearanceViewModelKeys;
import appearance.AppearanceViewModelNames;

import app.articleedit.FeatureToggle;
import app.articleedit.ArticleEditViewModelKeys;
import app.articleedit.ArticleEditViewModelClassNames;

import articleurl.ArticleUrlViewModelKeyModule;
import articleurl.ArticleUrlViewModelKeys;
import articleurl.ArticleUrlViewModelNames;

import app.tts.TtsVoiceProvider;

import audioplayer.AudioPlayerViewModelKeyModule;
import audioplayer.AudioPlayerViewModelKeys;
import audioplayer.AudioPlayerViewModelNames;

import app.dialogs.BaseBottomSheetFragment;
import app.dialogs.BottomSheetDialogBase;
import app.theme.ThemeSettings;
import app.util.AppPreferences;
import app.dialogs.BottomSheetInjections;
import app.dialogs.FragmentFieldInjector;
import app.dialogs.ThemedFragment;
import app.dialogs.ThemedDialogFragment;
import app.dialogs.ThemeInjector;

import bookmarknotes.BookmarkNotesInjector;
import bookmarknotes.BookmarkNotesViewModelKeyModule;
import bookmarknotes.BookmarkNotesViewModelKeys;
import bookmarknotes.BookmarkNotesViewModelNames;

import app.bookmarks.tag.NorbeLorFlags;
import app.bookmarks.tag.NorbeLorFragmentRef;
import app.bookmarks.tag.NorbeLorFragmentNames;

import app.injection.BookmarkActivityComponent;
import app.injection.BookmarkFeatureFlags;
import app.injection.BookmarkViewModelKeys;
import app.injection.BookmarkViewModelNames;
import app.injection.MainActivityComponent;
import app.injection.MainFragmentComponent;
import app.injection.MainViewModelKeys;
import app.injection.MainViewModelNames;
import app.injection.ReaderComponent;
import app.injection.ServiceComponent;
import app.injection.SettingsComponent;

import app.data.dao.PaywallSiteDao;
import app.data.dao.AiVoiceDao;
import app.data.dao.DefaultVoiceDao;

import api.bookmark.ArticleFetcher;
import app.bookmarks.BookmarkContentRepository;
import app.bookmarks.SaveDelayProvider;
import app.bookmarks.UnreadCounter;
import app.bookmarks.UserLocalSource;
import app.bookmarks.UserLocalSourceWrapper;

import deeplinks.DeeplinkViewModelKeyModule;
import deeplinks.DeeplinkViewModelKeys;
import deeplinks.DeeplinkViewModelNames;

import dialogs.BookmarkTagFragment;
import dialogs.NotAvailableViewModelKeyModule;
import dialogs.NotAvailableViewModelKeys;
import dialogs.NotAvailableViewModelNames;

import app.drawer.DrawerViewModelTag;
import app.drawer.DrawerViewModelClassName;

import app.folders.FolderEditBottomSheetConstants;
import app.folders.FolderEditBottomSheetTags;

import typography.FontRepository;

import app.style.StyleRepository;
import app.theme.DarkModeRepository;
import app.theme.SystemThemeSync;

import app.notes.injection.NotesFragmentSetters;
import highlights.NotesViewModelKeyModule;
import app.notes.injection.NotesViewModelNameHolder;
import app.notes.injection.NotesViewModelNames;

import ink.drawing.InkControllerSelector;
import ink.drawing.InkStorage;
import ink.drawing.NoOpInkController;

import java.io.File;
import java.util.Map;
import java.util.Set;

import supernote.DigestRepository;
import cytaren.knowledge.KnowledgeStore;

import app.storage.WiktionaryDbHelper;
import knowledge.SupernoteReceiverInjector;

import app.tts.session.ServiceFieldInjector;
import app.tts.session.PlaylistMediaSessionFactory;

import app.context.AppDatabaseProvider;
import app.context.ContentResolverProvider;
import app.context.TagDaoProvider;
import app.context.NetworkModule;
import app.context.ApiClientProvider;
import app.context.PowerManagerProvider;
import app.context.SharedPreferencesProvider;
import app.context.ResourcesProvider;
import app.context.ApiServiceProvider;
import app.context.ArticleDaoProvider;
import app.context.TaskSchedulerProvider;
import app.context.HighlightDaoProvider;

import movetofolder.MoveToFolderViewModelKeyModule;
import movetofolder.MoveToFolderViewModelKeys;
import movetofolder.MoveToFolderViewModelNames;

import noteinput.NoteInputInjector;

import app.view.OffscreenModelRefs;
import app.view.OffscreenModelNames;

import paywall.PaywallSitesViewModelKeyModule;
import paywall.PaywallSitesViewModelKeys;
import paywall.PaywallSitesViewModelNames;

import paywallbrowser.PaywallSitesBrowserViewModelKeyModule;
import paywallbrowser.PaywallSitesBrowserViewModelKeys;
import paywallbrowser.PaywallSitesBrowserViewModelNames;

import app.ipc.DrawPathService;
import app.ipc.PenWindowController;

import app.speech.TtsDataChecker;
import app.speech.SpeechRateRepository;
import app.speech.ArticleSpeaker;
import app.speech.VoiceSelector;

import playlist.PlaylistFragmentInjector;
import playlist.PlaylistViewModelKeyModule;
import playlist.PlaylistViewModelKeys;
import playlist.PlaylistViewModelNames;

import app.support.PreferenceStore;
import app.support.WakeLockHelper;

import search.SearchFragmentSetters;
import search.SearchViewModelKeyModule;
import search.SearchViewModelKeys;
import search.SearchViewModelNames;

import playerfactory.SystemSpeechPlayerFactory;
import playerfactory.StreamingSpeechPlayerFactory;

import app.settings.SettingsFragmentBinder;
import app.settings.SettingsFeatureFlags;
import app.settings.SettingsViewModelTag;
import app.settings.SettingsViewModelClassName;

import lormetec.LormeTecViewModelKeyModule;
import app.lormetec.LormeTecViewModelAliases;
import app.lormetec.LormeTecViewModelNames;

import api.bookmark.OrderSubmitter;

import app.tts.di.TtsModule;
import app.tts.di.MainHandlerProvider;
import app.tts.di.FallbackTextToSpeechProvider;
import app.tts.di.SystemSpeechPlayerFactoryProvider;
import app.tts.di.IntroEarconFileProvider;
import app.tts.di.StreamingSpeechPlayerFactoryProvider;
import app.tts.di.SpeechCoordinatorFactoryProvider;
import app.tts.di.OutroEarconFileProvider;
import app.tts.di.TextToSpeechHelperProvider;
import app.tts.di.PlaylistManagerProvider;
import app.tts.di.ExoPlayerProvider;
import app.tts.di.SpeechCoordinatorProvider;
import app.tts.di.TextToSpeechProvider;

import speech.SpeechCoordinatorFactory;

import app.tagedit.keys.TagEditKeys;
import app.tagedit.keys.TagEditKeysLegacy;

import task.TaskStateTracker;

import app.theme2.ThemeRepository;
import app.theme2.ThemeManager;
import app.theme2.ThemeResources;

import app.voices.VoicesFeature;
import app.voices.VoicesViewModelNameRef;
import app.voices.VoicesViewModelNameHolder;

/**
 * Being abstract, the outer class is never instantiated. Callers start from builder(), and
 * everything else is a nested class reached through the object it returns.
 */
public abstract class DaggerAppComponent {

    /**
     * Returns a fresh Builder each time. Two calls therefore lead, after build, to two separate
     * application graphs whose DoubleCheck singletons are not shared.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the single required module. build may be called more than once on the same Builder.
     * Each call makes a new ApplicationComponentImpl over the same ApplicationContextModule, with
     * its own set of cached bindings.
     */
    public static final class Builder {
        /**
         * Stays null until applicationContextModule is called. build checks it, so a graph whose
         * providers would read a null module is never created.
         */
        private ApplicationContextModule appModule;

        private Builder() {
        }

        /**
         * checkNotNull throws NullPointerException on a null argument, so the error surfaces here
         * rather than later in build. Calling this again replaces the earlier module. Returning
         * this allows chaining, as in builder().applicationContextModule(m).build().
         */
        public Builder applicationContextModule(ApplicationContextModule appModule) {
            this.appModule = (ApplicationContextModule) Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * The ApplicationContextModule set here is the only source of Context for every binding,
         * through ApplicationContextModule_ProvideContextFactory.provideContext(appModule).
         */
        public ServiceComponent build() {
            // checkBuilderRequirement throws IllegalStateException when the module was never set,
            // so a missing applicationContextModule call fails before any provider exists.
            Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
            return new ApplicationComponentImpl(appModule);
        }
    }

    /**
     * The retained component built here is the parent that ActivityComponentBuilderImpl and
     * ViewModelComponentBuilderImpl receive. Activities and view models reached through it
     * therefore share one getActivityRetainedLifecycle source.
     */
    private static final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {

        private final ApplicationComponentImpl applicationComponent;

        /**
         * Null until savedStateHandleHolder is called, and build refuses to go on without it.
         */
        private SavedStateHandleHolder retainedManager;

        private ActivityRetainedComponentBuilderImpl(ApplicationComponentImpl applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        /**
         * Fails fast with NullPointerException on null and returns this, so the holder and build
         * can be chained.
         */
        @Override
        public ActivityRetainedComponentBuilderImpl savedStateHandleHolder(
                SavedStateHandleHolder retainedManager) {
            this.retainedManager = (SavedStateHandleHolder) Preconditions.checkNotNull(retainedManager);
            return this;
        }

        @Override
        public BookmarkActivityComponent build() {
            // An IllegalStateException here means savedStateHandleHolder was skipped. Each
            // successful build makes a new ActivityRetainedComponentImpl with its own cached
            // ActivityRetainedLifecycle. All of them share the same applicationComponent.
            Preconditions.checkBuilderRequirement(retainedManager,
                    SavedStateHandleHolder.class);
            return new ActivityRetainedComponentImpl(applicationComponent,
                    retainedManager);
        }
    }

    /**
     * Created by ActivityRetainedComponentImpl.activityComponentBuilder, so both parents are fixed
     * when the builder is made. Only the Activity is supplied afterwards.
     */
    private static final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {

        private final ApplicationComponentImpl applicationComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private Activity activity;

        private ActivityComponentBuilderImpl(ApplicationComponentImpl applicationComponent,
                                             ActivityRetainedComponentImpl activityRetainedComponent) {
            this.applicationComponent = applicationComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public ActivityComponentBuilderImpl activity(Activity activity) {
            this.activity = (Activity) Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public MainActivityComponent build() {
            // Throws IllegalStateException when activity was never called. Each build creates a
            // new ActivityComponentImpl that shares both parent components by reference.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityComponentImpl(applicationComponent,
                    activityRetainedComponent, activity);
        }
    }

    /**
     * The fragment component keeps the activity component so that getHiltInternalFactoryFactory
     * can delegate to it.
     */
    private static final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {

        private final ApplicationComponentImpl applicationComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ActivityComponentImpl activityComponent;

        /**
         * Required by build and set only through fragment, which rejects null.
         */
        private Fragment fragment;

        private FragmentComponentBuilderImpl(ApplicationComponentImpl applicationComponent,
                                             ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent) {
            this.applicationComponent = applicationComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }

        @Override
        public FragmentComponentBuilderImpl fragment(Fragment fragment) {
            this.fragment = (Fragment) Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public MainFragmentComponent build() {
            // Throws IllegalStateException if fragment was not set. Each build yields a separate
            // FragmentComponentImpl, and all three parents are passed by reference, so fragments
            // of the same activity share them.
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentComponentImpl(applicationComponent,
                    activityRetainedComponent, activityComponent, fragment);
        }
    }

    /**
     * Made fresh by ActivityComponentImpl.getHiltInternalFactoryFactory and handed to Hilt's
     * factory. Both savedStateHandle and viewModelLifecycle must be called on it before build.
     */
    private static final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {

        private final ApplicationComponentImpl applicationComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private androidx.lifecycle.SavedStateHandle savedStateHandle;

        private ViewModelLifecycle lifecycle;

        private ViewModelComponentBuilderImpl(ApplicationComponentImpl applicationComponent,
                                              ActivityRetainedComponentImpl activityRetainedComponent) {
            this.applicationComponent = applicationComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public ViewModelComponentBuilderImpl savedStateHandle(androidx.lifecycle.SavedStateHandle savedStateHandle) {
            this.savedStateHandle = (androidx.lifecycle.SavedStateHandle) Preconditions.checkNotNull(savedStateHandle);
            return this;
        }

        @Override
        public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle lifecycle) {
            this.lifecycle = (ViewModelLifecycle) Preconditions.checkNotNull(lifecycle);
            return this;
        }

        @Override
        public ReaderComponent build() {
            // The two values are checked separately, and the SavedStateHandle check runs first.
            // Whichever setter was skipped names its own class in the IllegalStateException.
            Preconditions.checkBuilderRequirement(savedStateHandle,
                    androidx.lifecycle.SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(lifecycle,
                    ViewModelLifecycle.class);
            // Each build gives a new ViewModelComponentImpl. Every view model requested through
            // the factory therefore gets its own component and its own SavedStateHandle.
            return new ViewModelComponentImpl(applicationComponent,
                    activityRetainedComponent, savedStateHandle, lifecycle);
        }
    }

    /**
     * Builds a component for one Service. Its only parent is the application component, so
     * services reach no activity or retained bindings.
     */
    private static final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {

        private final ApplicationComponentImpl applicationComponent;

        private Service service;

        private ServiceComponentBuilderImpl(ApplicationComponentImpl applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        @Override
        public ServiceComponentBuilderImpl service(Service service) {
            this.service = (Service) Preconditions.checkNotNull(service);
            return this;
        }

        @Override
        public SettingsComponent build() {
            // Throws IllegalStateException if service was not set. Each build makes a new
            // ServiceComponentImpl.
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceComponentImpl(applicationComponent, service);
        }
    }

    /**
     * Holds one Provider per view model, and getHiltViewModelMap exposes them by class name. The
     * providers are not wrapped in DoubleCheck, so every get constructs a new view model. The
     * repositories a view model receives come either from the application component's cached
     * providers or from the create* helpers below, which build new objects on each call.
     */
    private static final class ViewModelComponentImpl extends ReaderComponent {

        private final ApplicationComponentImpl applicationComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        /**
         * Points at this instance so initialize can hand it to each SwitchingProvider. Through it,
         * get reaches savedStateHandle and the create* helpers.
         */
        private final ViewModelComponentImpl viewModelComponent = this;

        /**
         * These fields are assigned only in initialize and stay null before the constructor calls
         * it. Each field's SwitchingProvider id must match the case in SwitchingProvider.get that
         * builds that view model, and also the class-name key it is stored under in
         * getHiltViewModelMap.
         */
        Provider addBottomSheetViewModelProvider;

        Provider articleEditViewModelProvider;

        Provider articleUrlViewModelProvider;

        Provider audioPlayerViewModelProvider;

        Provider norbeLorViewModelProvider;

        Provider bookmarkNotesViewModelProvider;

        Provider bookmarkViewModelProvider;

        Provider deeplinkViewModelProvider;

        Provider drawerViewModelProvider;

        Provider folderEditViewModelProvider;

        Provider mainViewModelProvider;

        Provider moveToFolderViewModelProvider;

        Provider notAvailableViewModelProvider;

        Provider notesViewModelProvider;

        Provider offscreenWebViewModelProvider;

        Provider paywallBrowserViewModelProvider;

        Provider paywallViewModelProvider;

        Provider playlistViewModelProvider;

        Provider searchViewModelProvider;

        Provider settingsViewModelProvider;

        Provider lormeTecViewModelProvider;

        Provider appearanceViewModelProvider;

        Provider tagEditViewModelProvider;

        Provider voicesViewModelProvider;

        /**
         * Kept for SwitchingProvider, which reaches it through viewModelComponent. Case 11 is the
         * only case that reads it, passing it to MoveToFolderViewModel.
         */
        private final androidx.lifecycle.SavedStateHandle savedStateHandle;

        /**
         * The three fields are assigned before initialize runs. The providers created there read
         * them lazily on get, so they hold valid values whenever a provider is called.
         */
        ViewModelComponentImpl(ApplicationComponentImpl applicationComponent,
                               ActivityRetainedComponentImpl activityRetainedComponent,
                               androidx.lifecycle.SavedStateHandle savedStateHandleParam, ViewModelLifecycle lifecycleParam) {
            this.applicationComponent = applicationComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.savedStateHandle = savedStateHandleParam;

            initialize(savedStateHandleParam, lifecycleParam);

        }

        /**
         * Ids 0 through 23 follow field order; for example, articleEditViewModelProvider gets id 1
         * and case 1 returns an ArticleEditBottomSheetViewModel. Because Provider.get returns
         * Object, swapping two ids would still compile and would hand back the wrong view model
         * for a class key.
         */
        private void initialize(final androidx.lifecycle.SavedStateHandle savedStateHandleParam, final ViewModelLifecycle lifecycleParam) {
            this.addBottomSheetViewModelProvider = new SwitchingProvider(applicationComponent, activityRetainedComponent, viewModelComponent, 0);
            this.articleEditViewModelProvider = new SwitchingProvider(applicationComponent, activityRetainedComponent, viewModelComponent, 1);
            this.articleUrlViewModelProvider = new SwitchingProvider(applicationComponent, activityRetainedComponent, viewModelComponent, 2);
            this.audioPlayerViewModelProvider = new SwitchingProvider(applicationComponent, activityRetainedComponent, viewModelComponent, 3);
            this.norbeLorViewModelProvider = new SwitchingProvider(applicationComponent, activityRetainedComponent, viewModelComponent, 4);
            this.bookmarkNotesViewModelProvider = new SwitchingProvider(applicationComponent, activityRetainedComponent, viewModelComponent, 5);
            this.bookmarkViewModelProvider = new SwitchingProvider(applicationComponent, activityRetainedComponent, viewModelComponent, 6);
            this.deeplinkViewModelProvider = new SwitchingProvider(applicationComponent, activityRetainedComponent, viewModelComponent, 7);
            this.drawerViewModelProvider = new SwitchingProvider(applicationComponent, activityRetainedComponent, viewModelComponent, 8);
            this.folderEditViewModelProvider = new SwitchingProvider(applicationComponent, activityRetainedComponent, viewModelComponent, 9);
            this.mainViewModelProvider = new SwitchingProvider(applicationComponent, activityRetainedComponent, viewModelComponent, 10);
            this.moveToFolderViewModelProvider = new SwitchingProvider(applicationComponent, activityRetainedComponent, viewModelComponent, 11);
            this.notAvailableViewModelProvider = new SwitchingProvider(applicationComponent, activityRetainedComponent, viewModelComponent, 12);
            this.notesViewModelProvider = new SwitchingProvider(applicationComponent, activityRetainedComponent, viewModelComponent, 13);
            this.offscreenWebViewModelProvider = new SwitchingProvider(applicationComponent, activityRetainedComponent, viewModelComponent, 14);
            this.paywallBrowserViewModelProvider = new SwitchingProvider(applicationComponent, activityRetainedComponent, viewModelComponent, 15);
            this.paywallViewModelProvider = new SwitchingProvider(applicationComponent, activityRetainedComponent, viewModelComponent, 16);
            this.playlistViewModelProvider = new SwitchingProvider(applicationComponent, activityRetainedComponent, viewModelComponent, 17);
            this.searchViewModelProvider = new SwitchingProvider(applicationComponent, activityRetainedComponent, viewModelComponent, 18);
            this.settingsViewModelProvider = new SwitchingProvider(applicationComponent, activityRetainedComponent, viewModelComponent, 19);
            this.lormeTecViewModelProvider = new SwitchingProvider(applicationComponent, activityRetainedComponent, viewModelComponent, 20);
            this.appearanceViewModelProvider = new SwitchingProvider(applicationComponent, activityRetainedComponent, viewModelComponent, 21);
            this.tagEditViewModelProvider = new SwitchingProvider(applicationComponent, activityRetainedComponent, viewModelComponent, 22);
            this.voicesViewModelProvider = new SwitchingProvider(applicationComponent, activityRetainedComponent, viewModelComponent, 23);
        }

        /**
         * Builds a new map on each call, sized for 24 entries. ImmutableMap.Builder.build throws
         * IllegalArgumentException if two put calls share a key, so every name constant here must
         * be distinct. The map stores providers, not view models, so nothing is constructed until
         * the matching provider's get runs.
         */
        @Override
        public Map getHiltViewModelMap() {
            return LazyClassKeyMap.of(ImmutableMap.<String, Object>builderWithExpectedSize(24).put(AddSheetClassNames.addBottomSheetViewModelName, addBottomSheetViewModelProvider).put(ArticleEditViewModelClassNames.viewModelClassName, articleEditViewModelProvider).put(ArticleUrlViewModelNames.CLASS_NAME, articleUrlViewModelProvider).put(AudioPlayerViewModelNames.CLASS_NAME, audioPlayerViewModelProvider).put(NorbeLorFragmentNames.fragmentClassName, norbeLorViewModelProvider)
                    .put(BookmarkNotesViewModelNames.CLASS_NAME, bookmarkNotesViewModelProvider).put(BookmarkViewModelNames.BOOKMARK_VIEW_MODEL_CLASS, bookmarkViewModelProvider).put(DeeplinkViewModelNames.CLASS_NAME, deeplinkViewModelProvider).put(DrawerViewModelClassName.KEY_COPY, drawerViewModelProvider).put(FolderEditBottomSheetTags.viewModelTag, folderEditViewModelProvider).put(MainViewModelNames.MAIN_VIEW_MODEL_CLASS, mainViewModelProvider)
                    .put(MoveToFolderViewModelNames.CLASS_NAME, moveToFolderViewModelProvider).put(NotAvailableViewModelNames.CLASS_NAME, notAvailableViewModelProvider).put(NotesViewModelNames.viewModelClassName, notesViewModelProvider).put(OffscreenModelNames.className, offscreenWebViewModelProvider).put(PaywallSitesBrowserViewModelNames.CLASS_NAME, paywallBrowserViewModelProvider).put(PaywallSitesViewModelNames.CLASS_NAME, paywallViewModelProvider)
                    .put(PlaylistViewModelNames.CLASS_NAME, playlistViewModelProvider).put(SearchViewModelNames.CLASS_NAME, searchViewModelProvider).put(SettingsViewModelClassName.KEY_COPY, settingsViewModelProvider).put(LormeTecViewModelNames.viewModelClassName, lormeTecViewModelProvider).put(AppearanceViewModelNames.CLASS_NAME, appearanceViewModelProvider).put(TagEditKeysLegacy.TAG, tagEditViewModelProvider)
                    .put(VoicesViewModelNameHolder.viewModelClassName, voicesViewModelProvider).build());
        }

        /**
         * Empty, so no view model here is built through an assisted factory. All 24 come from
         * getHiltViewModelMap.
         */
        @Override
        public Map getHiltViewModelAssistedMap() {
            return ImmutableMap.of();
        }

        // Creates the view model bound to the given id.
        private static final class SwitchingProvider implements Provider {

            private final ApplicationComponentImpl applicationComponent;

            private final ActivityRetainedComponentImpl activityRetainedComponent;

            private final ViewModelComponentImpl viewModelComponent;

            /**
             * Fixed by the creating component and never changed. It is the only input that decides
             * which case of get runs.
             */
            private final int id;

            SwitchingProvider(ApplicationComponentImpl applicationComponent,
                              ActivityRetainedComponentImpl activityRetainedComponent,
                              ViewModelComponentImpl viewModelComponent, int id) {
                this.applicationComponent = applicationComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.viewModelComponent = viewModelComponent;
                this.id = id;
            }

            /**
             * Each case calls one constructor. Shared arguments come from applicationComponent
             * providers cast to their type. Other arguments come from helper methods that build
             * new objects per call, so two view models never share a helper-built repository.
             */
            @Override
            public Object get() {
                switch (id) {
                    case 0:

                        // Case 0 builds three fresh objects: an ArticleRepository and a
                        // FolderRepository from this component's helpers, and a UserLocalSource
                        // from createNetworkHelper, which itself wraps a new PreferenceStore.
                        return new AddBottomSheetViewModel(viewModelComponent.createArticleRepository(), viewModelComponent.createFolderRepository(), applicationComponent.createNetworkHelper());

                    case 1:

                        return new ArticleEditBottomSheetViewModel(viewModelComponent.createArticleRepository());

                    case 2:

                        return new ArticleUrlActionViewModel();

                    case 3:

                        // Both arguments are application-wide: id 15 supplies the PlaylistManager
                        // and id 14 the SpeechRateRepository. Cases 3, 17, 19 and 23 therefore all
                        // see the same PlaylistManager object.
                        return new AudioPlayerViewModel((PlaylistManager) applicationComponent.playlistManagerProvider.get(), (SpeechRateRepository) applicationComponent.playbackPreferencesProvider.get());

                    case 4:

                        return new BookmarkEditTagViewModel(viewModelComponent.createTagsRepositoryVm());

                    case 5:

                        return new BookmarkNotesBottomSheetViewModel((HighlightRepository) applicationComponent.highlightRepositoryProvider.get());

                    case 6:

                        return new BookmarkViewModel(applicationComponent.createBookmarkRepository());

                    case 7:

                        return new DeeplinkViewModel(viewModelComponent.createSearchHelper(), viewModelComponent.createArticleRepository(), (HighlightRepository) applicationComponent.highlightRepositoryProvider.get());

                    case 8:

                        // DrawerViewModel mixes lifetimes. Its FolderRepository, TagsRepository
                        // and PreferenceStore are new per call, while its ArticleLocalDataSource
                        // is the shared instance from id 36.
                        return new DrawerViewModel(viewModelComponent.createFolderRepository(), viewModelComponent.createTagsRepositoryVm(), (ArticleLocalDataSource) applicationComponent.articleLocalDataSourceProvider.get(), applicationComponent.createAccountStore());

                    case 9:

                        return new FolderEditBottomSheetViewModel(viewModelComponent.createFolderRepository());

                    case 10:

                        return new MainViewModel((TaskStateTracker) applicationComponent.taskStateTrackerProvider.get(), applicationComponent.createAccountStore());

                    case 11:

                        return new MoveToFolderViewModel(viewModelComponent.createFolderRepository(), viewModelComponent.savedStateHandle);

                    case 12:

                        return new NotAvailableOfflineViewModel(applicationComponent.createBookmarkRepository());

                    case 13:

                        return new NotesViewModel(viewModelComponent.createArticleRepository(), (HighlightRepository) applicationComponent.highlightRepositoryProvider.get(), applicationComponent.createAccountStore());

                    case 14:

                        return new OffscreenWebViewModel(applicationComponent.createBookmarkRepository());

                    case 15:

                        return new PaywallSitesBrowserViewModel(applicationComponent.getPaywallRepository());

                    case 16:

                        return new PaywallSitesViewModel(applicationComponent.getPaywallRepository());

                    case 17:

                        return new PlaylistViewModel((PlaylistManager) applicationComponent.playlistManagerProvider.get());

                    case 18:

                        return new SearchViewModel(applicationComponent.createNetworkHelper(), (SearchRepository) applicationComponent.bindsSearchRepositoryProvider.get(), viewModelComponent.createFolderRepository());

                    case 19:

                        return new SettingsViewModel(viewModelComponent.createDatabaseRepository(), (PlaylistManager) applicationComponent.playlistManagerProvider.get());

                    case 20:

                        return new LormeTecBottomSheetViewModel(applicationComponent.createNetworkHelper(), viewModelComponent.createArticleHelper(), viewModelComponent.createArticleRepository(), viewModelComponent.createFolderRepository());

                    case 21:

                        // AppearanceViewModel gets a new DarkModeRepository and a new
                        // StyleRepository built from SharedPreferences and Resources, plus the
                        // cached FontManager of id 1.
                        return new AppearanceViewModel(new DarkModeRepository(applicationComponent.getSharedPreferences()), viewModelComponent.createFontsViewModelHelper(), (FontManager) applicationComponent.fontManagerProvider.get());

                    case 22:

                        return new TagEditViewModel(viewModelComponent.createTagsRepositoryVm());

                    case 23:

                        // VoicesViewModel takes the application Context directly and the shared
                        // PlaylistManager and NetworkMonitor (ids 15 and 31). It also gets three
                        // new objects: a SampleSpeechCoordinator, a UserLocalSourceWrapper and a
                        // VoiceRepository. The coordinator in turn wraps the cached sample players
                        // of ids 42 and 44.
                        return new VoicesViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.appModule), (PlaylistManager) applicationComponent.playlistManagerProvider.get(), viewModelComponent.createSpeechCoordinator(), viewModelComponent.createSearchHelper(), applicationComponent.createVoiceRepository(), (NetworkMonitor) applicationComponent.networkMonitorProvider.get());

                    default:
                        // Reached only when a provider was created with an id outside 0 to 23. The
                        // AssertionError carries that id.
                        throw new AssertionError(id);
                }
            }
        }

        /**
         * Returns a new ArticleRepository on each call; only the ArticleLocalDataSource of id 36
         * is shared. The Context and ContentResolver are obtained from the application module each
         * time.
         */
        ArticleRepository createArticleRepository() {
            return new ArticleRepository(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.appModule), applicationComponent.getContentResolver(), (ArticleLocalDataSource) applicationComponent.articleLocalDataSourceProvider.get());
        }

        /**
         * Unlike the other helpers, this one also receives the cached AppDatabase of id 3. Case 19
         * is its only caller.
         */
        DatabaseRepository createDatabaseRepository() {
            return new DatabaseRepository(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.appModule), applicationComponent.createAccountStore(), applicationComponent.getContentResolver(), (AppDatabase) applicationComponent.appDatabaseProvider.get());
        }

        /**
         * Used by cases 0, 8, 9, 11, 18 and 20. Each gets its own FolderRepository around the
         * cached FolderLocalDataSource of id 40 and a new PreferenceStore.
         */
        FolderRepository createFolderRepository() {
            return new FolderRepository(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.appModule), (FolderLocalDataSource) applicationComponent.folderLocalDataSourceProvider.get(), applicationComponent.createAccountStore());
        }

        /**
         * Builds a SaveDelayProvider from Resources and a new PreferenceStore. Case 20 is its only
         * caller.
         */
        SaveDelayProvider createArticleHelper() {
            return new SaveDelayProvider(applicationComponent.getResources(), applicationComponent.createAccountStore());
        }

        /**
         * Both players are cached at application level, so every SampleSpeechCoordinator made here
         * drives the same SystemSamplePlayer and StreamingSampleSpeechPlayer; only the coordinator
         * is new. Case 23 is the only caller.
         */
        SampleSpeechCoordinator createSpeechCoordinator() {
            return new SampleSpeechCoordinator((SystemSamplePlayer) applicationComponent.sampleSpeechPlayerProvider.get(), (StreamingSampleSpeechPlayer) applicationComponent.streamingSampleSpeechPlayerProvider.get());
        }

        /**
         * Takes the same inputs as createArticleHelper, Resources and a new PreferenceStore, but
         * returns a StyleRepository. Case 21 is its caller.
         */
        StyleRepository createFontsViewModelHelper() {
            return new StyleRepository(applicationComponent.getResources(), applicationComponent.createAccountStore());
        }

        /**
         * Used by cases 4, 8 and 22. Each call makes a new TagsRepository from the Context, the
         * ContentResolver and a new PreferenceStore, with nothing cached.
         */
        TagsRepository createTagsRepositoryVm() {
            return new TagsRepository(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.appModule), applicationComponent.getContentResolver(), applicationComponent.createAccountStore());
        }

        /**
         * Wraps a new UserLocalSource, so cases 7 and 23 each get their own.
         */
        UserLocalSourceWrapper createSearchHelper() {
            return new UserLocalSourceWrapper(applicationComponent.createNetworkHelper());
        }
    }

    /**
     * Serves one activity. Its inject methods fill the theme, font and preference fields of each
     * supported activity type. getHiltInternalFactoryFactory hands view model creation to Hilt,
     * and fragmentComponentBuilder starts child components that share this instance.
     */
    private static final class ActivityComponentImpl extends MainActivityComponent {

        private final ApplicationComponentImpl applicationComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        /**
         * Self reference given to FragmentComponentBuilderImpl, so each fragment component can
         * call back into this activity component.
         */
        private final ActivityComponentImpl activityComponent = this;

        ActivityComponentImpl(ApplicationComponentImpl applicationComponent,
                              ActivityRetainedComponentImpl activityRetainedComponent,
                              Activity activityParam) {
            this.applicationComponent = applicationComponent;
            this.activityRetainedComponent = activityRetainedComponent;

        }

        /**
         * This map is rebuilt on every call, once per getHiltInternalFactoryFactory call. Keys come
         * from *ViewModelKeys.CLASS_NAME, while getHiltViewModelMap uses *ViewModelNames.CLASS_NAME.
         * Both list the same 24 view models in the same order, and ImmutableMap rejects duplicate
         * keys here as well.
         */
        public Map getViewModelKeys() {
            return LazyClassKeyMap.of(ImmutableMap.<String, Boolean>builderWithExpectedSize(24).put(AddSheetClassLookup.addBottomSheetViewModelClass, FeatureFlagsKt.isEnabled()).put(ArticleEditViewModelKeys.viewModelClassName, FeatureToggle.isEnabled()).put(ArticleUrlViewModelKeys.CLASS_NAME, ArticleUrlViewModelKeyModule.provide())
                    .put(AudioPlayerViewModelKeys.CLASS_NAME, AudioPlayerViewModelKeyModule.provide()).put(NorbeLorFragmentRef.fragmentClassName, NorbeLorFlags.isEnabled()).put(BookmarkNotesViewModelKeys.CLASS_NAME, BookmarkNotesViewModelKeyModule.provide()).put(BookmarkViewModelKeys.BOOKMARK_VIEW_MODEL_CLASS, BookmarkFeatureFlags.isEnabled())
                    .put(DeeplinkViewModelKeys.CLASS_NAME, DeeplinkViewModelKeyModule.provide()).put(DrawerViewModelTag.KEY, app.drawer.FeatureFlags.isEnabled()).put(FolderEditBottomSheetConstants.viewModelName, app.folders.FeatureFlags.isEnabled()).put(MainViewModelKeys.MAIN_VIEW_MODEL_CLASS, app.injection.FeatureFlags.isEnabled())
                    .put(MoveToFolderViewModelKeys.CLASS_NAME, MoveToFolderViewModelKeyModule.provide()).put(NotAvailableViewModelKeys.CLASS_NAME, NotAvailableViewModelKeyModule.provide()).put(NotesViewModelNameHolder.viewModelClassName, NotesViewModelKeyModule.provide()).put(OffscreenModelRefs.className, app.view.FeatureFlags.isEnabled())
                    .put(PaywallSitesBrowserViewModelKeys.CLASS_NAME, PaywallSitesBrowserViewModelKeyModule.provide()).put(PaywallSitesViewModelKeys.CLASS_NAME, PaywallSitesViewModelKeyModule.provide()).put(PlaylistViewModelKeys.CLASS_NAME, PlaylistViewModelKeyModule.provide()).put(SearchViewModelKeys.CLASS_NAME, SearchViewModelKeyModule.provide())
                    .put(SettingsViewModelTag.KEY, SettingsFeatureFlags.isEnabled()).put(LormeTecViewModelAliases.viewModelClassName, LormeTecViewModelKeyModule.provide()).put(AppearanceViewModelKeys.CLASS_NAME, AppearanceViewModelKeyModule.provide()).put(TagEditKeys.TAG, app.tagedit.keys.FeatureFlags.isEnabled())
                    .put(VoicesViewModelNameRef.viewModelClassName, VoicesFeature.isAvailable()).build());
        }

        /**
         * Each call makes a new key map and a new ViewModelComponentBuilderImpl tied to this
         * activity's retained component. Hilt's factory uses the key map to decide which classes
         * it creates. It uses the builder to make a ViewModelComponentImpl, whose
         * getHiltViewModelMap then supplies the provider for the requested class.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                        getViewModelKeys(),
                        new ViewModelComponentBuilderImpl(applicationComponent,
                                activityRetainedComponent));
        }

        /**
         * These activity entry points only forward to private helpers. inject(ToolbarActivity) is
         * the one that sets its fields inline.
         */
        @Override
        public void onMainActivity(MainActivity mainActivity) {
            injectMainActivity(mainActivity);
        }

        @Override
        public void inject(PaywallSitesActivity paywallSitesActivity) {
            injectPaywallSitesActivity(paywallSitesActivity);
        }

        @Override
        public void onBookmark(BookmarkActivity bookmarkActivity) {
            injectBookmarkActivity(bookmarkActivity);
        }

        @Override
        public void onActivityReady(SettingsActivity settingsActivity) {
            injectSettingsActivity(settingsActivity);
        }

        @Override
        public void onEvent(ThemedActivity themedActivity) {
            injectBaseActivity(themedActivity);
        }

        @Override
        public void inject(BookmarkEditTagActivity bookmarkEditTagActivity) {
            injectBookmarkEditTagActivity(bookmarkEditTagActivity);
        }

        /**
         * Sets four fields through ToolbarActivityInjector, using objects unlike those given to
         * ThemedActivityInjector. It passes a ThemeSettings from getSettings instead of
         * ThemeResources, and a SystemThemeSync built from Resources and a new DarkModeRepository.
         * Only the FontManager is shared with other activities.
         */
        @Override
        public void inject(ToolbarActivity toolbarActivity) {
            ToolbarActivityInjector.setThemeSettings(toolbarActivity, applicationComponent.getSettings());
            ToolbarActivityInjector.setFontManager(toolbarActivity, (FontManager) applicationComponent.fontManagerProvider.get());
            ToolbarActivityInjector.setSession(toolbarActivity, applicationComponent.createAccountStore());
            ToolbarActivityInjector.setAppInitializer(toolbarActivity, new SystemThemeSync(applicationComponent.getResources(), new DarkModeRepository(applicationComponent.getSharedPreferences())));
        }

        /**
         * Returns a new builder on each call. The caller must still supply the fragment before
         * build.
         */
        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            return new FragmentComponentBuilderImpl(applicationComponent,
                    activityRetainedComponent, activityComponent);
        }

        /**
         * MainActivity, PaywallSitesActivity, SettingsActivity, ThemedActivity and
         * BookmarkEditTagActivity all get the same four ThemedActivityInjector calls: a new
         * PreferenceStore plus the cached ThemeResources, FontManager and ThemeManager of ids 33,
         * 1 and 34. Changing these base fields means editing each helper.
         */
        private MainActivity injectMainActivity(MainActivity instance) {
            ThemedActivityInjector.injectPreferenceStore(instance, applicationComponent.createAccountStore());
            ThemedActivityInjector.injectThemeResources(instance, (ThemeResources) applicationComponent.themeResourcesProvider.get());
            ThemedActivityInjector.injectFontManager(instance, (FontManager) applicationComponent.fontManagerProvider.get());
            ThemedActivityInjector.injectThemeManager(instance, (ThemeManager) applicationComponent.themeManagerProvider.get());
            return instance;
        }

        private PaywallSitesActivity injectPaywallSitesActivity(PaywallSitesActivity instance) {
            ThemedActivityInjector.injectPreferenceStore(instance, applicationComponent.createAccountStore());
            ThemedActivityInjector.injectThemeResources(instance, (ThemeResources) applicationComponent.themeResourcesProvider.get());
            ThemedActivityInjector.injectFontManager(instance, (FontManager) applicationComponent.fontManagerProvider.get());
            ThemedActivityInjector.injectThemeManager(instance, (ThemeManager) applicationComponent.themeManagerProvider.get());
            return instance;
        }

        /**
         * Begins with the same four theme fields as the other activities and then sets six
         * bookmark-specific ones. All of these except the WakeLockHelper are application-wide
         * cached instances.
         */
        private BookmarkActivity injectBookmarkActivity(BookmarkActivity instance) {
            ThemedActivityInjector.injectPreferenceStore(instance, applicationComponent.createAccountStore());
            ThemedActivityInjector.injectThemeResources(instance, (ThemeResources) applicationComponent.themeResourcesProvider.get());
            ThemedActivityInjector.injectFontManager(instance, (FontManager) applicationComponent.fontManagerProvider.get());
            ThemedActivityInjector.injectThemeManager(instance, (ThemeManager) applicationComponent.themeManagerProvider.get());
            // The dictionary set here is the single WiktionaryDbHelper cached per application
            // component, so every BookmarkActivity and the application share it.
            BookmarkActivityInjector.injectDictionary(instance, (WiktionaryDbHelper) applicationComponent.configStoreProvider.get());
            BookmarkActivityInjector.injectPlaylistManager(instance, (PlaylistManager) applicationComponent.playlistManagerProvider.get());
            // networkEventSourceProvider is id 35, which returns a TtsDataChecker.
            // BookmarksFragment receives the same instance.
            BookmarkActivityInjector.injectTtsSupport(instance, (TtsDataChecker) applicationComponent.networkEventSourceProvider.get());
            BookmarkActivityInjector.injectSpeechHelper(instance, (SpeechRateRepository) applicationComponent.playbackPreferencesProvider.get());
            // Each injected activity gets a new WakeLockHelper wrapping the system PowerManager.
            BookmarkActivityInjector.injectSpeechSettings(instance, createBookmarkHelper());
            BookmarkActivityInjector.injectPresenter(instance, (InkStorage) applicationComponent.inkStorageProvider.get());
            return instance;
        }

        private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
            ThemedActivityInjector.injectPreferenceStore(instance, applicationComponent.createAccountStore());
            ThemedActivityInjector.injectThemeResources(instance, (ThemeResources) applicationComponent.themeResourcesProvider.get());
            ThemedActivityInjector.injectFontManager(instance, (FontManager) applicationComponent.fontManagerProvider.get());
            ThemedActivityInjector.injectThemeManager(instance, (ThemeManager) applicationComponent.themeManagerProvider.get());
            return instance;
        }

        private ThemedActivity injectBaseActivity(ThemedActivity instance) {
            ThemedActivityInjector.injectPreferenceStore(instance, applicationComponent.createAccountStore());
            ThemedActivityInjector.injectThemeResources(instance, (ThemeResources) applicationComponent.themeResourcesProvider.get());
            ThemedActivityInjector.injectFontManager(instance, (FontManager) applicationComponent.fontManagerProvider.get());
            ThemedActivityInjector.injectThemeManager(instance, (ThemeManager) applicationComponent.themeManagerProvider.get());
            return instance;
        }

        private BookmarkEditTagActivity injectBookmarkEditTagActivity(BookmarkEditTagActivity instance) {
            ThemedActivityInjector.injectPreferenceStore(instance, applicationComponent.createAccountStore());
            ThemedActivityInjector.injectThemeResources(instance, (ThemeResources) applicationComponent.themeResourcesProvider.get());
            ThemedActivityInjector.injectFontManager(instance, (FontManager) applicationComponent.fontManagerProvider.get());
            ThemedActivityInjector.injectThemeManager(instance, (ThemeManager) applicationComponent.themeManagerProvider.get());
            return instance;
        }

        /**
         * PowerManager is obtained from the application context through PowerManagerProvider on
         * each call and is not cached in this component.
         */
        WakeLockHelper createBookmarkHelper() {
            return new WakeLockHelper(applicationComponent.getPowerManager());
        }
    }

    /**
     * Parent of the activity and view model components built from it. It provides the shared
     * ActivityRetainedLifecycle and the builder for activity components.
     */
    private static final class ActivityRetainedComponentImpl extends BookmarkActivityComponent {

        private final ApplicationComponentImpl applicationComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent = this;

        /**
         * Wrapped in DoubleCheck, so the first getActivityRetainedLifecycle call creates the
         * lifecycle and later calls return that same object. A different retained component gets a
         * different one.
         */
        Provider singletonBuilderProvider;

        ActivityRetainedComponentImpl(ApplicationComponentImpl applicationComponent,
                                      SavedStateHandleHolder retainedManagerParam) {
            this.applicationComponent = applicationComponent;

            initialize(retainedManagerParam);

        }

        private void initialize(final SavedStateHandleHolder retainedManagerParam) {
            this.singletonBuilderProvider = DoubleCheck.provider(new SwitchingProvider(applicationComponent, activityRetainedComponent, 0));
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return (ActivityRetainedLifecycle) singletonBuilderProvider.get();
        }

        /**
         * Every activity component built from here shares this retained component. Through
         * getHiltInternalFactoryFactory, they also pass it on to the view model components they
         * create.
         */
        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityComponentBuilderImpl(applicationComponent,
                    activityRetainedComponent);
        }

        // Creates the binding with the given id; only id 0 exists.
        private static final class SwitchingProvider implements Provider {

            private final ApplicationComponentImpl applicationComponent;

            private final ActivityRetainedComponentImpl activityRetainedComponent;

            private final int id;

            SwitchingProvider(ApplicationComponentImpl applicationComponent,
                              ActivityRetainedComponentImpl activityRetainedComponent, int id) {
                this.applicationComponent = applicationComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.id = id;
            }

            @Override
            public Object get() {
                switch (id) {
                    case 0:

                        return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

                    default:
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Injects the fragments, bottom sheets and dialogs of one activity. Most helpers set a new
     * PreferenceStore and the cached ThemeResources, and some also set the cached FontManager,
     * through FragmentInjector or BottomSheetInjections before adding type-specific fields. The
     * row-click delegate and its repositories are built new for each injected fragment.
     */
    private static final class FragmentComponentImpl extends MainFragmentComponent {

        private final ApplicationComponentImpl applicationComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ActivityComponentImpl activityComponent;

        private final FragmentComponentImpl fragmentComponent = this;

        FragmentComponentImpl(ApplicationComponentImpl applicationComponent,
                              ActivityRetainedComponentImpl activityRetainedComponent,
                              ActivityComponentImpl activityComponent, final Fragment fragmentParam) {
            this.applicationComponent = applicationComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;

        }

        /**
         * Fragments therefore get their view models from the same key map source and retained
         * component as their activity. A new map and a new builder are made on every call.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return activityComponent.getHiltInternalFactoryFactory();
        }

        @Override
        public void inject(BaseFragment baseFragment) {
            injectBaseFragment(baseFragment);
        }

        @Override
        public void injectBaseBottomSheetFragment(BaseBottomSheetFragment baseBottomSheetFragment) {
            injectBaseBottomSheetFragment2(baseBottomSheetFragment);
        }

        /**
         * Sets the two fields directly rather than through an injector class. Both the
         * AppPreferences and the ThemeSettings are new objects reading SharedPreferences from the
         * application context.
         */
        @Override
        public void injectSheet(BottomSheetDialogBase sheet) {
            sheet.preferences = new AppPreferences(applicationComponent.getSharedPreferences());
            sheet.themes = applicationComponent.getSettings();
        }

        @Override
        public void inject(ThemedFragment themedFragment) {
            injectThemedFragment(themedFragment);
        }

        @Override
        public void inject(BookmarksFragment bookmarksFragment) {
            injectBookmarksFragment(bookmarksFragment);
        }

        @Override
        public void attachDrawer(DrawerFragment drawerFragment) {
            injectDrawerFragment(drawerFragment);
        }

        @Override
        public void inject(SearchFragment searchFragment) {
            injectSearchFragment(searchFragment);
        }

        @Override
        public void inject(PlaylistBottomSheetFragment playlistBottomSheetFragment) {
            injectPlaylistFragment(playlistBottomSheetFragment);
        }

        @Override
        public void inject(MoveToFolderBottomSheetFragment moveToFolderBottomSheetFragment) {
            injectMoveToFolderFragment(moveToFolderBottomSheetFragment);
        }

        @Override
        public void injectNotesFragment(NotesFragment notesFragment) {
            injectNotesFragment2(notesFragment);
        }

        @Override
        public void inject(ArticleUrlActionDialogFragment articleUrlActionDialogFragment) {
            injectArticleUrlFragment(articleUrlActionDialogFragment);
        }

        @Override
        public void inject(NoteInputBottomSheetFragment noteInputBottomSheetFragment) {
            injectNoteInputFragment(noteInputBottomSheetFragment);
        }

        @Override
        public void inject(BookmarkNotesBottomSheetFragment bookmarkNotesBottomSheetFragment) {
            injectBookmarkNotesFragment(bookmarkNotesBottomSheetFragment);
        }

        @Override
        public void inject(PaywallSitesBrowserBottomSheet paywallSitesBrowserBottomSheet) {
            injectPaywallBrowserSheet(paywallSitesBrowserBottomSheet);
        }

        @Override
        public void inject(NotAvailableOfflineDialogFragment notAvailableOfflineDialogFragment) {
            injectNotAvailableOfflineFragment(notAvailableOfflineDialogFragment);
        }

        /**
         * Sets only theme settings. ThemeInjector receives a new ThemeSettings from getSettings,
         * not the cached ThemeResources that most other fragments get.
         */
        @Override
        public void injectFragment(ThemedDialogFragment themedDialogFragment) {
            ThemeInjector.setFragmentThemes(themedDialogFragment, applicationComponent.getSettings());
        }

        @Override
        public void injectFragment(NoContentViewPager.NoContentFragment noContentFragment) {
            injectNoContentFragment(noContentFragment);
        }

        @Override
        public void inject(ArticleEditBottomSheetFragment articleEditBottomSheetFragment) {
            injectArticleEditFragment(articleEditBottomSheetFragment);
        }

        @Override
        public void inject(BookmarkTagFragment norbeLorFragment) {
            injectNorbeLorFragment(norbeLorFragment);
        }

        @Override
        public void onFragmentReady(SettingsFragment settingsFragment) {
            injectSettingsFragment(settingsFragment);
        }

        @Override
        public void inject(VoicesFragment voicesFragment) {
            injectVoicesFragment(voicesFragment);
        }

        @Override
        public void injectListFragment(HighlightsFragment highlightsFragment) {
            injectHighlightsFragment(highlightsFragment);
        }

        /**
         * The middle version's highlights list gets the BaseFragment fields under both versions'
         * names, and its row click delegate.
         */
        private HighlightsFragment injectHighlightsFragment(HighlightsFragment instance) {
            // Runs the BaseFragment helper first, so the three FragmentInjector fields are set
            // before the BaseFragmentInjector calls below, and both groups end up populated.
            injectBaseFragment(instance);
            BaseFragmentInjector.injectPreferencesManager(instance, new AppPreferences(applicationComponent.getSharedPreferences()));
            BaseFragmentInjector.injectThemeManager(instance, applicationComponent.getSettings());
            // FontSelector pairs the cached FontFactory of id 2 with a new FontRepository. It is a
            // separate object from the FontManager injected into the same fragment by
            // injectBaseFragment.
            BaseFragmentInjector.injectFontManager(instance, new FontSelector((FontFactory) applicationComponent.fontFactoryProvider.get(), applicationComponent.createFontHelper()));
            HighlightsFragmentInjector.injectClickDelegate(instance, createRowClickDelegate());
            return instance;
        }

        /**
         * Called by inject(BaseFragment) and injectHighlightsFragment. Other fragment helpers
         * repeat the same three calls inline instead of calling this.
         */
        private BaseFragment injectBaseFragment(BaseFragment instance) {
            FragmentInjector.injectPreferenceStore(instance, applicationComponent.createAccountStore());
            FragmentInjector.injectThemeResources(instance, (ThemeResources) applicationComponent.themeResourcesProvider.get());
            FragmentInjector.injectFontManager(instance, (FontManager) applicationComponent.fontManagerProvider.get());
            return instance;
        }

        /**
         * Bottom sheets get only the PreferenceStore and ThemeResources. No FontManager is set
         * through BottomSheetInjections in any helper here.
         */
        private BaseBottomSheetFragment injectBaseBottomSheetFragment2(BaseBottomSheetFragment instance) {
            BottomSheetInjections.injectPreferenceStore(instance, applicationComponent.createAccountStore());
            BottomSheetInjections.injectThemeResources(instance, (ThemeResources) applicationComponent.themeResourcesProvider.get());
            return instance;
        }

        private ThemedFragment injectThemedFragment(ThemedFragment instance) {
            FragmentFieldInjector.injectThemeResources(instance, (ThemeResources) applicationComponent.themeResourcesProvider.get());
            return instance;
        }

        /**
         * Besides the three base fields, this fragment gets a new BookmarkRowClickDelegate plus
         * the cached TtsDataChecker of id 35 and PlaylistManager of id 15.
         */
        private BookmarksFragment injectBookmarksFragment(BookmarksFragment instance) {
            FragmentInjector.injectPreferenceStore(instance, applicationComponent.createAccountStore());
            FragmentInjector.injectThemeResources(instance, (ThemeResources) applicationComponent.themeResourcesProvider.get());
            FragmentInjector.injectFontManager(instance, (FontManager) applicationComponent.fontManagerProvider.get());
            BookmarkListInjector.injectRowClickDelegate(instance, createRowClickDelegate());
            BookmarkListInjector.injectSpeechAvailability(instance, (TtsDataChecker) applicationComponent.networkEventSourceProvider.get());
            BookmarkListInjector.injectPlaylistManager(instance, (PlaylistManager) applicationComponent.playlistManagerProvider.get());
            return instance;
        }

        private DrawerFragment injectDrawerFragment(DrawerFragment instance) {
            FragmentInjector.injectPreferenceStore(instance, applicationComponent.createAccountStore());
            FragmentInjector.injectThemeResources(instance, (ThemeResources) applicationComponent.themeResourcesProvider.get());
            FragmentInjector.injectFontManager(instance, (FontManager) applicationComponent.fontManagerProvider.get());
            return instance;
        }

        private SearchFragment injectSearchFragment(SearchFragment instance) {
            FragmentInjector.injectPreferenceStore(instance, applicationComponent.createAccountStore());
            FragmentInjector.injectThemeResources(instance, (ThemeResources) applicationComponent.themeResourcesProvider.get());
            FragmentInjector.injectFontManager(instance, (FontManager) applicationComponent.fontManagerProvider.get());
            SearchFragmentSetters.injectRowClickDelegate(instance, createRowClickDelegate());
            return instance;
        }

        /**
         * The FontManager is set through PlaylistFragmentInjector, because the shared bottom sheet
         * calls set only the preference store and theme.
         */
        private PlaylistBottomSheetFragment injectPlaylistFragment(
                PlaylistBottomSheetFragment instance) {
            BottomSheetInjections.injectPreferenceStore(instance, applicationComponent.createAccountStore());
            BottomSheetInjections.injectThemeResources(instance, (ThemeResources) applicationComponent.themeResourcesProvider.get());
            PlaylistFragmentInjector.injectFontManager(instance, (FontManager) applicationComponent.fontManagerProvider.get());
            return instance;
        }

        private MoveToFolderBottomSheetFragment injectMoveToFolderFragment(
                MoveToFolderBottomSheetFragment instance) {
            BottomSheetInjections.injectPreferenceStore(instance, applicationComponent.createAccountStore());
            BottomSheetInjections.injectThemeResources(instance, (ThemeResources) applicationComponent.themeResourcesProvider.get());
            return instance;
        }

        private NotesFragment injectNotesFragment2(NotesFragment instance) {
            FragmentInjector.injectPreferenceStore(instance, applicationComponent.createAccountStore());
            FragmentInjector.injectThemeResources(instance, (ThemeResources) applicationComponent.themeResourcesProvider.get());
            FragmentInjector.injectFontManager(instance, (FontManager) applicationComponent.fontManagerProvider.get());
            NotesFragmentSetters.injectRowClickDelegate(instance, createRowClickDelegate());
            NotesFragmentSetters.injectInkStorage(instance, (InkStorage) applicationComponent.inkStorageProvider.get());
            return instance;
        }

        private ArticleUrlActionDialogFragment injectArticleUrlFragment(
                ArticleUrlActionDialogFragment instance) {
            FragmentFieldInjector.injectThemeResources(instance, (ThemeResources) applicationComponent.themeResourcesProvider.get());
            return instance;
        }

        /**
         * The InkControllerSelector of id 37 and the InkStorage of id 13 are application-wide, so
         * every note input sheet uses the same selector and storage objects.
         */
        private NoteInputBottomSheetFragment injectNoteInputFragment(
                NoteInputBottomSheetFragment instance) {
            BottomSheetInjections.injectPreferenceStore(instance, applicationComponent.createAccountStore());
            BottomSheetInjections.injectThemeResources(instance, (ThemeResources) applicationComponent.themeResourcesProvider.get());
            NoteInputInjector.injectInkControllerSelector(instance, (InkControllerSelector) applicationComponent.bindsInkControllerSelectorProvider.get());
            NoteInputInjector.injectInkStorage(instance, (InkStorage) applicationComponent.inkStorageProvider.get());
            return instance;
        }

        private BookmarkNotesBottomSheetFragment injectBookmarkNotesFragment(
                BookmarkNotesBottomSheetFragment instance) {
            BottomSheetInjections.injectPreferenceStore(instance, applicationComponent.createAccountStore());
            BottomSheetInjections.injectThemeResources(instance, (ThemeResources) applicationComponent.themeResourcesProvider.get());
            BookmarkNotesInjector.injectFontManager(instance, (FontManager) applicationComponent.fontManagerProvider.get());
            BookmarkNotesInjector.injectInkStorage(instance, (InkStorage) applicationComponent.inkStorageProvider.get());
            return instance;
        }

        private PaywallSitesBrowserBottomSheet injectPaywallBrowserSheet(
                PaywallSitesBrowserBottomSheet instance) {
            BottomSheetInjections.injectPreferenceStore(instance, applicationComponent.createAccountStore());
            BottomSheetInjections.injectThemeResources(instance, (ThemeResources) applicationComponent.themeResourcesProvider.get());
            return instance;
        }

        private NotAvailableOfflineDialogFragment injectNotAvailableOfflineFragment(
                NotAvailableOfflineDialogFragment instance) {
            FragmentFieldInjector.injectThemeResources(instance, (ThemeResources) applicationComponent.themeResourcesProvider.get());
            return instance;
        }

        private NoContentViewPager.NoContentFragment injectNoContentFragment(
                NoContentViewPager.NoContentFragment instance) {
            NoContentFragmentInjector.injectPreferenceStore(instance, applicationComponent.createAccountStore());
            NoContentFragmentInjector.injectThemeResources(instance, (ThemeResources) applicationComponent.themeResourcesProvider.get());
            return instance;
        }

        private ArticleEditBottomSheetFragment injectArticleEditFragment(
                ArticleEditBottomSheetFragment instance) {
            BottomSheetInjections.injectPreferenceStore(instance, applicationComponent.createAccountStore());
            BottomSheetInjections.injectThemeResources(instance, (ThemeResources) applicationComponent.themeResourcesProvider.get());
            return instance;
        }

        private BookmarkTagFragment injectNorbeLorFragment(BookmarkTagFragment instance) {
            FragmentFieldInjector.injectThemeResources(instance, (ThemeResources) applicationComponent.themeResourcesProvider.get());
            return instance;
        }

        /**
         * SettingsFragment receives only a PreferenceStore. No theme or font fields are set for it
         * here.
         */
        private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
            SettingsFragmentBinder.injectPreferenceStore(instance, applicationComponent.createAccountStore());
            return instance;
        }

        private VoicesFragment injectVoicesFragment(VoicesFragment instance) {
            FragmentInjector.injectPreferenceStore(instance, applicationComponent.createAccountStore());
            FragmentInjector.injectThemeResources(instance, (ThemeResources) applicationComponent.themeResourcesProvider.get());
            FragmentInjector.injectFontManager(instance, (FontManager) applicationComponent.fontManagerProvider.get());
            return instance;
        }

        /**
         * Built the same way as ViewModelComponentImpl.createArticleRepository. Each call gives a
         * new repository around the cached ArticleLocalDataSource of id 36.
         */
        ArticleRepository createArticleRepositoryFragment() {
            return new ArticleRepository(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.appModule), applicationComponent.getContentResolver(), (ArticleLocalDataSource) applicationComponent.articleLocalDataSourceProvider.get());
        }

        /**
         * Used by the bookmarks, search, notes and highlights helpers. Each injection gets its own
         * delegate with a new UserLocalSource and a new ArticleRepository.
         */
        BookmarkRowClickDelegate createRowClickDelegate() {
            return new BookmarkRowClickDelegate(applicationComponent.createNetworkHelper(), createArticleRepositoryFragment());
        }
    }

    /**
     * PlaylistMediaSessionService is the only type it can inject. All its bindings come straight
     * from the application component.
     */
    private static final class ServiceComponentImpl extends SettingsComponent {

        private final ApplicationComponentImpl applicationComponent;

        private final ServiceComponentImpl serviceComponent = this;

        ServiceComponentImpl(ApplicationComponentImpl applicationComponent, Service serviceParam) {
            this.applicationComponent = applicationComponent;
        }

        @Override
        public void inject(PlaylistMediaSessionService service) {
            injectPlaylistService(service);
        }

        /**
         * The speech helper (id 46) and PlaylistManager (id 15) are cached, shared objects.
         */
        private PlaylistMediaSessionService injectPlaylistService(PlaylistMediaSessionService instance) {
            ServiceFieldInjector.injectSpeechHelper(instance, (PlaylistMediaSessionFactory) applicationComponent.speechHelperProvider.get());
            ServiceFieldInjector.injectPlaylistManager(instance, (PlaylistManager) applicationComponent.playlistManagerProvider.get());
            // MainHandlerProvider.get() is called again for each injection, and its result is not
            // cached by this component.
            ServiceFieldInjector.injectAudioSession(instance, MainHandlerProvider.get());
            return instance;
        }
    }

    /**
     * Root of the graph and holder of every application-wide binding. Its 47 provider fields are
     * each a DoubleCheck around a SwitchingProvider with a distinct id from 0 to 46. Each shared
     * object is created on first use and then reused. Helper methods such as createAccountStore
     * and getResources instead derive a fresh object from the application context on each call.
     */
    private static final class ApplicationComponentImpl extends ServiceComponent {

        /**
         * The only source of Context. Every provideContext call in this file passes this module,
         * including calls from child components through applicationComponent.appModule.
         */
        private final ApplicationContextModule appModule;

        private final ApplicationComponentImpl applicationComponent = this;

        /**
         * A field yields whatever the SwitchingProvider case for its id returns, cast at the read
         * site. For example, clockProvider is id 8 and yields an ArticleFetcher, and
         * networkMonitorProvider is id 31 and yields the result of ApiClientProvider.getApiClient.
         */
        Provider configStoreProvider;

        Provider fontFactoryProvider;

        Provider fontManagerProvider;

        Provider appDatabaseProvider;

        Provider taskStateTrackerProvider;

        Provider highlightRepositoryProvider;

        Provider unreadCounterProvider;

        Provider folderDaoProvider;

        Provider clockProvider;

        Provider sortRemoteSourceProvider;

        Provider orderSubmitterProvider;

        Provider knowledgeStoreProvider;

        Provider supernoteDigestExporterProvider;

        Provider inkStorageProvider;

        Provider playbackPreferencesProvider;

        Provider playbackStateSourceProvider;

        Provider voiceDaoProvider;

        Provider speechDaoProvider;

        Provider textToSpeechProvider;

        Provider audioOutputSourceImplProvider;

        Provider audioManagerProvider;

        Provider audioFocusManagerProvider;

        Provider sessionControllerProvider;

        Provider speechCacheProvider;

        Provider speechPlaybackProvider;

        Provider speechRemoteSourceProvider;

        Provider speechLocalSourceProvider;

        Provider speechRepositoryProvider;

        Provider speechFileSourceProvider;

        Provider networkMonitorProvider;

        Provider syncSchedulerProvider;

        Provider languageDetectorProvider;

        Provider playlistManagerProvider;

        Provider themeResourcesProvider;

        Provider themeManagerProvider;

        Provider networkEventSourceProvider;

        Provider articleLocalDataSourceProvider;

        Provider drawPathServiceProvider;

        Provider penWindowControllerProvider;

        Provider bindsInkControllerSelectorProvider;

        Provider folderLocalDataSourceProvider;

        Provider bindsSearchRepositoryProvider;

        Provider sampleTextToSpeechProvider;

        Provider sampleSpeechPlayerProvider;

        Provider exoPlayerProvider;

        Provider streamingSampleSpeechPlayerProvider;

        Provider speechHelperProvider;

        /**
         * Sets the first 25 providers. Splitting the setup across two methods does not change
         * behavior, because no provider's get can run before the constructor has finished both.
         * Ids are not assigned in field order; for instance, knowledgeStoreProvider is id 12 while
         * supernoteDigestExporterProvider is id 11.
         */
        private void initFirstBindings(final ApplicationContextModule appModuleParam) {
            // The id passed to each SwitchingProvider picks the case in SwitchingProvider.get. It
            // must match the type the field is cast to wherever it is read, or that cast throws
            // ClassCastException. For example, configStoreProvider is id 0, case 0 returns a
            // WiktionaryDbHelper (the dictionary), and injectApplication casts the result to
            // WiktionaryDbHelper. Giving this field id 2 would hand a FontFactory to that cast.
            this.configStoreProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 0));
            this.fontFactoryProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 2));
            this.fontManagerProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 1));
            this.appDatabaseProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 3));
            this.taskStateTrackerProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 4));
            this.highlightRepositoryProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 5));
            this.unreadCounterProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 6));
            this.folderDaoProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 7));
            this.clockProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 8));
            this.sortRemoteSourceProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 9));
            this.orderSubmitterProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 10));
            this.knowledgeStoreProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 12));
            this.supernoteDigestExporterProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 11));
            this.inkStorageProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 13));
            this.playbackPreferencesProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 14));
            this.playbackStateSourceProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 18));
            this.voiceDaoProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 19));
            this.speechDaoProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 20));
            this.textToSpeechProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 22));
            this.audioOutputSourceImplProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 21));
            this.audioManagerProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 24));
            this.audioFocusManagerProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 23));
            this.sessionControllerProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 17));
            this.speechCacheProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 26));
            this.speechPlaybackProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 27));
        }

        /**
         * Sets the other 22 providers. Bindings in the two methods read each other freely. For
         * example, case 16 behind syncSchedulerProvider, set here, reads
         * sessionControllerProvider, which initFirstBindings sets. This works only because every
         * read happens lazily in get.
         */
        private void initSecondBindings(final ApplicationContextModule appModuleParam) {
            this.speechRemoteSourceProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 29));
            this.speechLocalSourceProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 30));
            this.speechRepositoryProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 28));
            this.speechFileSourceProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 25));
            this.networkMonitorProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 31));
            this.syncSchedulerProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 16));
            this.languageDetectorProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 32));
            // The first get creates a chain of shared objects. Case 15 asks id 16, which needs id
            // 17 (itself needing 18, 23 and 24), id 25 (needing 26, 27 and 28, with 28 needing 29
            // and 30), id 14 and id 31, plus ids 19 to 22 through createVoiceRepository. Case 15
            // also reads id 32 and, through createBookmarkRepository, id 8. Later gets return the
            // cached PlaylistManager without touching any of these.
            this.playlistManagerProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 15));
            this.themeResourcesProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 33));
            this.themeManagerProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 34));
            this.networkEventSourceProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 35));
            this.articleLocalDataSourceProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 36));
            this.drawPathServiceProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 39));
            this.penWindowControllerProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 38));
            this.bindsInkControllerSelectorProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 37));
            this.folderLocalDataSourceProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 40));
            this.bindsSearchRepositoryProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 41));
            this.sampleTextToSpeechProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 43));
            this.sampleSpeechPlayerProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 42));
            // exoPlayerProvider (id 45, StreamingSpeechModule) is read by case 44, where its
            // result is cast to ExoPlayer.
            this.exoPlayerProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 45));
            this.streamingSampleSpeechPlayerProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 44));
            this.speechHelperProvider = DoubleCheck
                    .provider(new SwitchingProvider(applicationComponent, 46));
        }

        /**
         * Stores the module before creating the providers. The order of the two init calls does
         * not matter, because providers read fields only when get runs.
         */
        ApplicationComponentImpl(ApplicationContextModule appModuleParam) {
            this.appModule = appModuleParam;
            initFirstBindings(appModuleParam);
            initSecondBindings(appModuleParam);
        }

        /**
         * Returns the cached SortRemoteSource of id 9, which is created on the first call.
         */
        @Override
        public SortRemoteSource getSortRemoteSource() {
            return (SortRemoteSource) sortRemoteSourceProvider.get();
        }

        @Override
        public void inject(SupernoteDigestChangeReceiver supernoteDigestChangeReceiver) {
            injectSupernoteReceiver(supernoteDigestChangeReceiver);
        }

        /**
         * getSupernoteDigestExporter and supernoteDigestExporter both return the same cached
         * object of id 11.
         */
        @Override
        public SupernoteDigestExporter getSupernoteDigestExporter() {
            return (SupernoteDigestExporter) supernoteDigestExporterProvider.get();
        }

        @Override
        public ServiceComponentBuilder serviceComponentBuilder() {
            // Each call returns a new builder, and every service component built through these
            // builders shares this application component.
            return new ServiceComponentBuilderImpl(applicationComponent);
        }

        @Override
        public void onBootReceived(BootReceiver bootReceiver) {
            injectBootReceiver(bootReceiver);
        }

        /**
         * Returns the cached ThemeResources of id 33, the same object injected into activities and
         * fragments.
         */
        @Override
        public ThemeResources themeResources() {
            return (ThemeResources) themeResourcesProvider.get();
        }

        /**
         * Not cached: each call wraps a new DarkModeRepository over SharedPreferences. The sheet,
         * dialog, toolbar and highlights injections each get their own ThemeSettings this way.
         */
        @Override
        public ThemeSettings getSettings() {
            return new ThemeSettings(new DarkModeRepository(getSharedPreferences()));
        }

        /**
         * Returns the cached UnreadCounter of id 6, shared by all callers.
         */
        @Override
        public UnreadCounter bindUnreadCounter() {
            return (UnreadCounter) unreadCounterProvider.get();
        }

        @Override
        public void onApplication(CytarenApplication cytarenApplication) {
            injectApplication(cytarenApplication);
        }

        /**
         * Returns the cached InkStorage of id 13, the same object set on BookmarkActivity and the
         * note fragments.
         */
        @Override
        public InkStorage getInkStorage() {
            return (InkStorage) inkStorageProvider.get();
        }

        @Override
        public SupernoteDigestExporter supernoteDigestExporter() {
            return (SupernoteDigestExporter) supernoteDigestExporterProvider.get();
        }

        /**
         * No entries are contributed, so Hilt keeps its default fragment getContext behavior.
         */
        @Override
        public Set getDisableFragmentGetContextFix() {
            return ImmutableSet.of();
        }

        /**
         * Each call returns the shared fetcher of id 8. createBookmarkRepository wraps it in a new
         * BookmarkContentRepository for every BookmarkRepository.
         */
        @Override
        public ArticleFetcher bindBookmarkRemoteSource() {
            return (ArticleFetcher) clockProvider.get();
        }

        @Override
        public PaywallSiteRepository getPaywallRepository() {
            // Returns a new PaywallSiteRepository on each call, backed by the cached binding of id
            // 7. View model cases 15 and 16 each call this, so the browser and list view models
            // hold separate repositories over the same cached object.
            return new PaywallSiteRepository(ApplicationContextModule_ProvideContextFactory.provideContext(appModule), (PaywallSiteDao) folderDaoProvider.get());
        }

        /**
         * The older content task's video store: a new BookmarkContentRepository on each call, as
         * createBookmarkRepository builds it.
         */
        @Override
        public BookmarkContentRepository getVideoStore() {
            return new BookmarkContentRepository(bindBookmarkRemoteSource(), getContentResolver());
        }

        /**
         * Each call returns a new builder, so every retained component shares this application
         * component but gets its own lifecycle.
         */
        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            return new ActivityRetainedComponentBuilderImpl(applicationComponent);
        }

        /**
         * Returns the cached OrderSubmitter of id 10, built around the bookmarks API from
         * NetworkModule.
         */
        @Override
        public OrderSubmitter bindFolderSorter() {
            return (OrderSubmitter) orderSubmitterProvider.get();
        }

        /**
         * Sets five application fields. Four are cached bindings (ids 0, 1, 3 and 4), and the
         * session is a new PreferenceStore. Because ids 0 and 3 are cached, the dictionary and
         * database given to the application are the same objects later handed to activities and to
         * the DAO bindings.
         */
        private CytarenApplication injectApplication(CytarenApplication instance) {
            CytarenApplicationInjector.injectRepository(instance, (WiktionaryDbHelper) configStoreProvider.get());
            CytarenApplicationInjector.injectSession(instance, createAccountStore());
            CytarenApplicationInjector.injectFontManager(instance, (FontManager) fontManagerProvider.get());
            CytarenApplicationInjector.injectDatabase(instance, (AppDatabase) appDatabaseProvider.get());
            CytarenApplicationInjector.injectSecondaryStore(instance, (TaskStateTracker) taskStateTrackerProvider.get());
            return instance;
        }

        private SupernoteDigestChangeReceiver injectSupernoteReceiver(
                SupernoteDigestChangeReceiver instance) {
            // Each injection gives the receiver a new DigestRepository wrapping the cached
            // HighlightRepository of id 5.
            SupernoteReceiverInjector.inject(instance, createHighlightChangeHandler());
            return instance;
        }

        /**
         * BootReceiver gets only a new PreferenceStore, so this injection creates no cached
         * binding.
         */
        private BootReceiver injectBootReceiver(BootReceiver instance) {
            BootReceiverMembersInjector.injectSyncSettings(instance, createAccountStore());
            return instance;
        }

        /**
         * Takes the same arguments as ViewModelComponentImpl.createTagsRepositoryVm. Case 41 calls
         * it while building the cached SearchRepository, so that TagsRepository lives as long as
         * the SearchRepository does.
         */
        TagsRepository createTagsRepository() {
            return new TagsRepository(ApplicationContextModule_ProvideContextFactory.provideContext(appModule), getContentResolver(), createAccountStore());
        }

        DigestRepository createHighlightChangeHandler() {
            return new DigestRepository((HighlightRepository) highlightRepositoryProvider.get());
        }

        /**
         * Called from almost every binding. Each call wraps SharedPreferences in a new
         * PreferenceStore, so no two injected objects share a PreferenceStore instance, even when
         * they read the same preferences.
         */
        PreferenceStore createAccountStore() {
            return new PreferenceStore(getSharedPreferences());
        }

        /**
         * Obtained through ResourcesProvider from the application context on each call; nothing is
         * stored in the component.
         */
        Resources getResources() {
            return ResourcesProvider.getResources(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
        }

        /**
         * Each call builds a new VoiceRepository and UserLocalSource. The objects of ids 19 and 20
         * and the TtsVoiceProvider of id 21 (which holds the TextToSpeech of id 22) are shared.
         * Cases 16, 17, 42 and 44 and view model case 23 call it, so several VoiceRepository
         * objects exist side by side.
         */
        VoiceRepository createVoiceRepository() {
            return new VoiceRepository(createNetworkHelper(), (DefaultVoiceDao) voiceDaoProvider.get(), (AiVoiceDao) speechDaoProvider.get(), (TtsVoiceProvider) audioOutputSourceImplProvider.get());
        }

        /**
         * Every PreferenceStore, AppPreferences, DarkModeRepository, ThemeRepository and
         * FontRepository in this file is built from the result of this call.
         */
        SharedPreferences getSharedPreferences() {
            return SharedPreferencesProvider.getSharedPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
        }

        /**
         * Used by view model cases 0, 18 and 20 and by createSearchHelper, createVoiceRepository
         * and createRowClickDelegate. Each call wraps a new PreferenceStore.
         */
        UserLocalSource createNetworkHelper() {
            return new UserLocalSource(createAccountStore());
        }

        /**
         * Used only by case 16. It combines a new VoiceRepository with the cached NetworkMonitor
         * of id 31.
         */
        VoiceSelector createSyncRepository() {
            return new VoiceSelector(createVoiceRepository(), (NetworkMonitor) networkMonitorProvider.get());
        }

        PowerManager getPowerManager() {
            return PowerManagerProvider.getPowerManager(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
        }

        /**
         * Cases 33 and 34 each call this, so ThemeResources and ThemeManager hold separate
         * ThemeRepository objects built from SharedPreferences.
         */
        ThemeRepository createPrefsStore() {
            return new ThemeRepository(getSharedPreferences());
        }

        /**
         * Each call builds a new BookmarkContentRepository and a new PreferenceStore along with the
         * repository. Case 15 uses this once per get().
         */
        BookmarkRepository createBookmarkRepository() {
            return new BookmarkRepository(ApplicationContextModule_ProvideContextFactory.provideContext(appModule), new BookmarkContentRepository(bindBookmarkRemoteSource(), getContentResolver()), createAccountStore(), getContentResolver());
        }

        /**
         * Obtained from the application context on each call. Some constructions call it more than
         * once, such as case 41 and createBookmarkRepository.
         */
        ContentResolver getContentResolver() {
            return ContentResolverProvider.getContentResolver(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
        }

        /**
         * Returns a new FontRepository on each call, so case 1 and the FontSelector in
         * injectHighlightsFragment each get their own.
         */
        FontRepository createFontHelper() {
            return new FontRepository(getSharedPreferences());
        }

        // Creates the application-wide binding with the given id.
        private static final class SwitchingProvider implements Provider {

            private final ApplicationComponentImpl applicationComponent;

            private final int id;

            SwitchingProvider(ApplicationComponentImpl applicationComponent, int id) {
                this.applicationComponent = applicationComponent;
                this.id = id;
            }

            /**
             * Each case builds one application-wide object. Because every id is wrapped once in
             * DoubleCheck, a case runs at most once per component. A case that reads another
             * provider triggers that provider's creation first if it has not run yet.
             */
            @Override
            public Object get() {
                switch (id) {
                    case 0:

                        return new WiktionaryDbHelper(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.appModule));

                    case 1:

                        // FontManager depends on id 2, so the first get of fontManagerProvider
                        // also creates and caches the FontFactory that injectHighlightsFragment
                        // later reuses.
                        return new FontManager((FontFactory) applicationComponent.fontFactoryProvider.get(), applicationComponent.createFontHelper());

                    case 2:

                        return new FontFactory(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.appModule));

                    case 3:

                        return AppDatabaseProvider.getAppDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.appModule));

                    case 4:

                        return new TaskStateTracker();

                    case 5:

                        return new HighlightRepository(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.appModule), applicationComponent.getContentResolver());

                    case 6:

                        return new UnreadCounter(applicationComponent.getContentResolver(), applicationComponent.createAccountStore());

                    case 7:

                        return TagDaoProvider.getTagDao((AppDatabase) applicationComponent.appDatabaseProvider.get());

                    case 8:

                        return new ArticleFetcher(NetworkModule.INSTANCE.provideBookmarksApi());

                    case 9:

                        // NetworkModule is called inside each of cases 8, 9 and 10. The bindings do
                        // not pass its result through a shared field.
                        return new SortRemoteSource(NetworkModule.INSTANCE.provideSortService());

                    case 10:

                        return new OrderSubmitter(NetworkModule.INSTANCE.provideBookmarksApi());

                    case 11:

                        // Needs id 12 first. The KnowledgeStore it receives is the same one any
                        // later get on knowledgeStoreProvider returns.
                        return new SupernoteDigestExporter(applicationComponent.createAccountStore(), (KnowledgeStore) applicationComponent.knowledgeStoreProvider.get(), applicationComponent.getContentResolver());

                    case 12:

                        return new KnowledgeStore(applicationComponent.createAccountStore(), applicationComponent.getContentResolver());

                    case 13:

                        return new InkStorage(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.appModule));

                    case 14:

                        return new SpeechRateRepository(applicationComponent.createAccountStore());

                    case 15:

                        // The BookmarkRepository passed here comes from createBookmarkRepository
                        // and lives as long as the cached PlaylistManager. View models that call
                        // createBookmarkRepository get different instances.
                        return PlaylistManagerProvider.get(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.appModule), (SpeechCoordinatorFactory) applicationComponent.syncSchedulerProvider.get(), applicationComponent.createBookmarkRepository(), (LanguageDetector) applicationComponent.languageDetectorProvider.get());

                    case 16:

                        // The first call pulls in ids 17, 25, 14 and 31, plus a new VoiceSelector
                        // from createSyncRepository. Id 31 is passed twice, once inside the
                        // VoiceSelector and once directly, and both are the same cached object.
                        return SpeechCoordinatorProvider.get((SystemSpeechPlayerFactory) applicationComponent.sessionControllerProvider.get(), (StreamingSpeechPlayerFactory) applicationComponent.speechFileSourceProvider.get(), (SpeechRateRepository) applicationComponent.playbackPreferencesProvider.get(), applicationComponent.createSyncRepository(), (NetworkMonitor) applicationComponent.networkMonitorProvider.get());

                    case 17:

                        // Combines the cached ArticleSpeaker of id 18 and AudioFocusManager of id
                        // 23 with a VoiceRepository made just for this factory.
                        return SystemSpeechPlayerFactoryProvider.get((ArticleSpeaker) applicationComponent.playbackStateSourceProvider.get(), applicationComponent.createVoiceRepository(), (AudioFocusManager) applicationComponent.audioFocusManagerProvider.get());

                    case 18:

                        return TextToSpeechHelperProvider.get(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.appModule));

                    case 19:

                        return HighlightDaoProvider.getHighlightDao((AppDatabase) applicationComponent.appDatabaseProvider.get());

                    case 20:

                        return ArticleDaoProvider.getArticleDao((AppDatabase) applicationComponent.appDatabaseProvider.get());

                    case 21:

                        // Wraps the cached TextToSpeech of id 22. This TtsVoiceProvider is itself
                        // cached as id 21 and shared by every VoiceRepository.
                        return new TtsVoiceProvider((TextToSpeech) applicationComponent.textToSpeechProvider.get());

                    case 22:

                        return TextToSpeechProvider.get(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.appModule));

                    case 23:

                        return new AudioFocusManager((AudioManager) applicationComponent.audioManagerProvider.get());

                    case 24:

                        return TtsModule.INSTANCE.getAudioManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.appModule));

                    case 25:

                        // Both File arguments are cached, created by ids 26 and 27 from the
                        // application context. The SpeechRepository of id 28 is the same one given
                        // to case 44.
                        return StreamingSpeechPlayerFactoryProvider.get(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.appModule), (File) applicationComponent.speechCacheProvider.get(), (File) applicationComponent.speechPlaybackProvider.get(), (SpeechRepository) applicationComponent.speechRepositoryProvider.get());

                    case 26:

                        return IntroEarconFileProvider.get(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.appModule));

                    case 27:

                        return OutroEarconFileProvider.get(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.appModule));

                    case 28:

                        // Only this case reads ids 29 and 30, so the remote and local speech
                        // sources are created when the SpeechRepository is first requested.
                        return new SpeechRepository((SpeechRemoteSource) applicationComponent.speechRemoteSourceProvider.get(), (SpeechLocalSource) applicationComponent.speechLocalSourceProvider.get());

                    case 29:

                        return new SpeechRemoteSource(TaskSchedulerProvider.getTaskScheduler());

                    case 30:

                        return new SpeechLocalSource();

                    case 31:

                        return ApiClientProvider.getApiClient(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.appModule));

                    case 32:

                        return new LanguageDetector();

                    case 33:

                        return new ThemeResources(applicationComponent.createPrefsStore());

                    case 34:

                        return new ThemeManager(applicationComponent.getResources(), applicationComponent.createPrefsStore());

                    case 35:

                        return new TtsDataChecker();

                    case 36:

                        return new ArticleLocalDataSource(applicationComponent.getContentResolver(), applicationComponent.createAccountStore());

                    case 37:

                        // The NoOpInkController is created only here, so caching id 37 keeps one
                        // per component. The PenWindowController comes from id 38, which in turn
                        // needs id 39.
                        return new InkControllerSelector(new NoOpInkController(), (PenWindowController) applicationComponent.penWindowControllerProvider.get());

                    case 38:

                        return new PenWindowController(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.appModule), (DrawPathService) applicationComponent.drawPathServiceProvider.get());

                    case 39:

                        return new DrawPathService(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.appModule));

                    case 40:

                        return new FolderLocalDataSource(applicationComponent.getContentResolver());

                    case 41:

                        // Cached as id 41, so the TagsRepository and PreferenceStore built at this
                        // moment live with it. It also holds the cached ArticleLocalDataSource of
                        // id 36 and an ApiService from ApiServiceProvider, whose call takes no
                        // context.
                        return new SearchRepository(applicationComponent.createTagsRepository(), ApiServiceProvider.getApiService(), applicationComponent.createAccountStore(), applicationComponent.getContentResolver(), (ArticleLocalDataSource) applicationComponent.articleLocalDataSourceProvider.get());

                    case 42:

                        // Uses the TextToSpeech from id 43, a separate provider from id 22, which
                        // backs TtsVoiceProvider.
                        return new SystemSamplePlayer((TextToSpeech) applicationComponent.sampleTextToSpeechProvider.get(), applicationComponent.getResources(), applicationComponent.createVoiceRepository());

                    case 43:

                        return FallbackTextToSpeechProvider.get(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.appModule));

                    case 44:

                        // The ExoPlayer argument comes from id 45 and the SpeechRepository from id 28;
                        // the VoiceRepository is new for this case.
                        return new StreamingSampleSpeechPlayer((ExoPlayer) applicationComponent.exoPlayerProvider.get(), applicationComponent.getResources(), applicationComponent.createVoiceRepository(), (SpeechRepository) applicationComponent.speechRepositoryProvider.get());

                    case 45:

                        return ExoPlayerProvider.get(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.appModule));

                    case 46:

                        // The only case here whose provider call takes no argument. Its cached
                        // result goes to each PlaylistMediaSessionService through
                        // speechHelperProvider.
                        return SpeechCoordinatorFactoryProvider.get();

                    default:
                        // Reached only when a SwitchingProvider is created with an id outside 0 to
                        // 46. The AssertionError carries that id.
                        throw new AssertionError(id);
                }
            }
        }
    }
}
