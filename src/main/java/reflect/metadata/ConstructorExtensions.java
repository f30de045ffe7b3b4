/*
 * Marker subtype of ExtensionsProvider for constructor metadata; adds no members.
 */
package reflect.metadata;

public interface ConstructorExtensions extends ExtensionsProvider {}
