/*
 * Holds a zero constant and a one-element integer id array.
 */
package app.resources;

public abstract class ResourceIds {

    public static final int NONE = 0;

    public static final int[] styleableIds = {16842948};
}
