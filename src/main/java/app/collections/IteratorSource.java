/*
 * Contract pairing a per-element apply function with an iterator over elements.
 */
package app.collections;

import java.util.Iterator;

public interface IteratorSource {
   Object apply(Object element);

   Iterator iterator();
}
