/*
 * Iterable that calls the supplied factory again on every iterator() call and wraps the produced
 * iterator in Kotlin's IndexingIterator, so each element arrives paired with its zero-based
 * position.
 */
package app.collections;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;

import kotlin.collections.IndexingIterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class IteratorFactoryIterable implements Iterable, KMappedMarker {
   private final Function0 iteratorFactory;

   public IteratorFactoryIterable(Function0 iteratorFactory) {
      Intrinsics.checkNotNullParameter(iteratorFactory, "iteratorFactory");
      this.iteratorFactory = iteratorFactory;
   }

   public Iterator iterator() {
      // The factory result is cast unchecked; a non-Iterator result fails here with
      // ClassCastException.
      return new IndexingIterator((Iterator)this.iteratorFactory.invoke());
   }
}
