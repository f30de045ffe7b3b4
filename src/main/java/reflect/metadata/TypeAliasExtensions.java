/*
 * Marker subtype of ExtensionsProvider for type-alias metadata; adds no members.
 */
package reflect.metadata;

public interface TypeAliasExtensions extends ExtensionsProvider {}
