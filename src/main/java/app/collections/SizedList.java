/*
 * List base that routes remove(int) into abstract removeAt and size into abstract computeSize;
 * subclasses also implement get.
 */
package app.collections;

import java.util.AbstractList;
import java.util.List;

public abstract class SizedList extends AbstractList implements List, kotlin.jvm.internal.markers.KMutableList {
   protected SizedList() {}

   public final Object remove(int index) {
      return removeAt(index);
   }

   public final int size() {
      return computeSize();
   }

   public abstract int computeSize();

   public abstract Object removeAt(int index);
}
