/*
 * Empty abstract class joining the session package's ServiceInjector with Hilt's ServiceComponent.
 */
package app.injection;

import dagger.hilt.internal.GeneratedComponent;

import app.tts.session.ServiceInjector;

public abstract class SettingsComponent implements
        ServiceInjector,
        dagger.hilt.android.components.ServiceComponent,
        GeneratedComponent
{}
