package app.injection;

import activity.ActivityInjector;

import app.bookmarks.tag.BookmarkEditTagInjector;
import app.settings.SettingsActivityListener;

import builders.Builders.ActivityComponentBuilder;

import components.ComponentLifecycle;

import dagger.hilt.android.internal.managers.g_2;

import entrypoints.MainActivityEntryPoint;

/**
 * Declares no members of its own. A concrete subclass must implement every method of all listed
 * interfaces.
 */
public abstract class MainActivityComponent implements
        ActivityCallback,
        BookmarkCallback,
        MainActivityCallback,
        BookmarkEditTagInjector,
        ActivityInjector,
        SettingsActivityListener,
        MainActivityEntryPoint,
        ActivityComponentBuilder,
        g_2.a_2,
        ComponentLifecycle
{}
