/*
 * Immutable pair of an int index and a nullable value with value-based equality: two instances are
 * equal when their indices match and their values are equal or both null. component1 and
 * component2 return the same fields as the getters, following the Kotlin naming for destructuring.
 */
package app.collections;

import kotlin.jvm.internal.Intrinsics;

public final class IndexedValue {
   private final int index;
   private final Object value;

   public IndexedValue(int index, Object value) {
      this.index = index;
      this.value = value;
   }

   public final int getIndex() {
      return this.index;
   }

   public final Object getValue() {
      return this.value;
   }

   public final int component1() {
      return this.index;
   }

   public final Object component2() {
      return this.value;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof IndexedValue)) {
         return false;
      } else {
         IndexedValue that = (IndexedValue)other;
         if (this.index != that.index) {
            return false;
         } else {
            return Intrinsics.areEqual(this.value, that.value);
         }
      }
   }

   public int hashCode() {
      int indexPart = this.index;
      Object current = this.value;
      int valueHash;
      if (current == null) {
         valueHash = 0;
      } else {
         valueHash = current.hashCode();
      }

      // Example: index 2 with a null value hashes to 2 * 31 + 0 = 62.
      return indexPart * 31 + valueHash;
   }

   public String toString() {
      return "IndexedValue(index=" + this.index + ", value=" + this.value + ")";
   }
}
