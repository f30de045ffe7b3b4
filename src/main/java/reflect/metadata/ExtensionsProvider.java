/*
 * Base contract for the extension-holder interfaces: each must supply a ClassKey.
 */
package reflect.metadata;

public interface ExtensionsProvider {
    ClassKey getClassKey();
}
