/*
 * Abstract iterator that produces elements lazily: a subclass implements computeNext, which must
 * call either setNext with the next value or done when there are no more. hasNext and next drive
 * computeNext on demand through an int state, caching one computed value between calls so that
 * repeated hasNext calls compute at most once per element.
 */
package app.collections;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class ComputingIterator implements Iterator, KMappedMarker {
   private int state = 0;
   private Object nextValue;

   // States: 0 not ready, 1 ready, 2 done, 3 failed.
   private final boolean tryToComputeNext() {
      // Set to failed before computing, so that if computeNext throws or returns without calling
      // setNext or done, the iterator is left failed and a later hasNext throws.
      this.state = 3;
      this.computeNext();
      return this.state == 1;
   }

   protected final void done() {
      this.state = 2;
   }

   protected abstract void computeNext();

   protected final void setNext(Object value) {
      this.nextValue = value;
      this.state = 1;
   }

   public boolean hasNext() {
      int current = this.state;
      boolean result;
      if (current != 0) {
         if (current != 1) {
            if (current == 2) {
               result = false;
            } else {
               throw new IllegalArgumentException("hasNext called when the iterator is in the FAILED state.");
            }
         } else {
            result = true;
         }
      } else {
         result = this.tryToComputeNext();
      }

      return result;
   }

   public Object next() {
      int current = this.state;
      if (current == 1) {
         // Back to not ready so that the following hasNext or next computes a fresh value instead
         // of returning this one again.
         this.state = 0;
         return this.nextValue;
      } else if (current != 2 && this.tryToComputeNext()) {
         this.state = 0;
         return this.nextValue;
      } else {
         throw new NoSuchElementException();
      }
   }

   public void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }
}
