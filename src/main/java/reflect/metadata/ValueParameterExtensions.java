/*
 * Marker subtype of ExtensionsProvider for value-parameter metadata; adds no members.
 */
package reflect.metadata;

public interface ValueParameterExtensions extends ExtensionsProvider {}
