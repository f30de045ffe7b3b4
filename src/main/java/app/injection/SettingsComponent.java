package app.injection;

import components.ComponentLifecycle;

import entrypoints.SettingsEntryPoint;

import preferences.SettingsInjector;

/**
 * Has no body; subclasses must supply every listed interface's methods.
 */
public abstract class SettingsComponent implements
        SettingsInjector,
        SettingsEntryPoint,
        ComponentLifecycle
{}
