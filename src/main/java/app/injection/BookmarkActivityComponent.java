package app.injection;

import components.ComponentLifecycle;

import entrypoints.BookmarkActivityEntryPoint;

/**
 * Has no body; subclasses must supply every listed interface's methods.
 */
public abstract class BookmarkActivityComponent implements
        BookmarkActivityEntryPoint,
        dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.b_2.d_2,
        ComponentLifecycle
{}
