/*
 * Marker subtype of ExtensionsProvider for function metadata; adds no members.
 */
package reflect.metadata;

public interface FunctionExtensions extends ExtensionsProvider {}
