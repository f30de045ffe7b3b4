/*
 * Collection base whose final size delegates to abstract computeSize, leaving subclasses to supply
 * computeSize and an iterator.
 */
package app.collections;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.AbstractCollection;
import java.util.Collection;

public abstract class SizedCollection extends AbstractCollection implements Collection, KMappedMarker {
   protected SizedCollection() {}

   public final int size() {
      return this.computeSize();
   }

   public abstract int computeSize();
}
