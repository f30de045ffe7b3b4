/*
 * Marker subtype of ExtensionsProvider for class metadata; adds no members.
 */
package reflect.metadata;

public interface ClassExtensions extends ExtensionsProvider {}
