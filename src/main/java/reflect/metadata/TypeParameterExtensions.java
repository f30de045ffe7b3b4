/*
 * Marker subtype of ExtensionsProvider for type-parameter metadata; adds no members.
 */
package reflect.metadata;

public interface TypeParameterExtensions extends ExtensionsProvider {}
