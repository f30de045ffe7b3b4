package app.injection;

import builders.ReaderBuilders.ReaderComponentBuilder;

import components.ComponentLifecycle;

import entrypoints.ReaderEntryPoint;

/**
 * Has no body; subclasses must supply every listed interface's methods.
 */
public abstract class ReaderComponent implements
        ReaderEntryPoint,
        ReaderComponentBuilder,
        ComponentLifecycle
{}
