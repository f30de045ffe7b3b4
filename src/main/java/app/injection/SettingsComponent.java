package app.injection;

import dagger.hilt.internal.GeneratedComponent;

import preferences.SettingsInjector;

/**
 * Has no body; subclasses must supply every listed interface's methods.
 */
public abstract class SettingsComponent implements
        SettingsInjector,
        dagger.hilt.android.components.ServiceComponent,
        GeneratedComponent
{}
