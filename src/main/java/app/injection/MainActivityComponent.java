/*
 * Empty abstract class that merges the activity-level callback, injector and listener interfaces
 * with Hilt's ActivityComponent, the activity view-model factory entry point and the fragment
 * component builder entry point. It declares no members, so its whole contract is the union of
 * those interfaces, and any subclass must satisfy all of them at once.
 */
package app.injection;

import paywall.PaywallSitesInjector;

import app.bookmarks.tag.BookmarkEditTagInjector;
import app.settings.SettingsActivityListener;
import app.component.ToolbarActivityComponent;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class MainActivityComponent implements
        ActivityCallback,
        BookmarkCallback,
        MainActivityCallback,
        BookmarkEditTagInjector,
        PaywallSitesInjector,
        SettingsActivityListener,
        ToolbarActivityComponent,
        ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        GeneratedComponent
{}
