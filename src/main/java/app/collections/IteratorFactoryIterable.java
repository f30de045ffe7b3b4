package app.collections;

import ae.a_2;

import java.util.Iterator;

import kotlin.collections.x_2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class IteratorFactoryIterable implements Iterable, a_2 {
   private final Function0 iteratorFactory;

   public IteratorFactoryIterable(Function0 iteratorFactory) {
      Intrinsics.checkNotNullParameter(iteratorFactory, "iteratorFactory");
      this.iteratorFactory = iteratorFactory;
   }

   public Iterator iterator() {
      // The factory is called on every iterator() call, so each iteration starts fresh.
      return new x_2((Iterator)this.iteratorFactory.invoke());
   }
}
