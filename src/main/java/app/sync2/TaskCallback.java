/*
 * Marker type adding nothing to BookmarkContentTask.BookmarkContentDependencies.
 */
package app.sync2;

public interface TaskCallback extends BookmarkContentTask.BookmarkContentDependencies {

}
