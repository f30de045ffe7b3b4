/*
 * Marker subtype of ExtensionsProvider for enum-entry metadata; adds no members.
 */
package reflect.metadata;

public interface EnumEntryExtensions extends ExtensionsProvider {}
