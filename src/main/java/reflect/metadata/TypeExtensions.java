/*
 * Marker subtype of ExtensionsProvider for type metadata; adds no members.
 */
package reflect.metadata;

public interface TypeExtensions extends ExtensionsProvider {}
