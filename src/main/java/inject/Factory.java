package inject;

/**
 * Stands for Dagger's {@link dagger.internal.Factory} on the provider classes in app.tts.di. Those
 * hand out their bindings through static get methods, so this marker declares no members: Dagger's
 * own interface would clash with the no-argument static get of two of them.
 */
public interface Factory {
}
