/*
 * Set base whose final size delegates to abstract computeSize; subclasses also supply an iterator.
 */
package app.collections;

import java.util.AbstractSet;
import java.util.Set;

public abstract class SizedSet extends AbstractSet implements Set, kotlin.jvm.internal.markers.KMutableSet {
   protected SizedSet() {}

   public final int size() {
      return this.computeSize();
   }

   public abstract int computeSize();
}
