/*
 * Holds a canonicalized reflective Type together with its raw Class and a precomputed hash, using
 * Gson's internal type helpers. Factories a and b build tokens from a Class or from any Type;
 * equality compares the canonical types structurally and toString prints them in Gson's readable
 * form.
 */
package app.typetoken;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

public class TypeToken {
   final Type type;
   final Class rawType;
   final int hash;

   TypeToken(Type type) {
      // checkNotNull rejects a null type before canonicalize normalizes it, so equal types built
      // by different means compare and hash alike.
      this.type = $Gson$Types.canonicalize((Type) $Gson$Preconditions.checkNotNull(type));
      this.rawType = $Gson$Types.getRawType(this.type);
      this.hash = this.type.hashCode();
   }

   public static TypeToken a(Class type) {
      return new TypeToken(type);
   }

   public static TypeToken b(Type type) {
      return new TypeToken(type);
   }

   /**
    * Returns the raw (non-generic) type for this type.
    */
   public final Class getRawType() {
      return this.rawType;
   }

   /**
    * Gets underlying {@code Type} instance.
    */
   public final Type getType() {
      return this.type;
   }

   @Override
   public final int hashCode() {
      return this.hash;
   }

   @Override
   public final boolean equals(Object o) {
      return o instanceof TypeToken
              && $Gson$Types.equals(type, ((TypeToken) o).type);
   }

   @Override
   public final String toString() {
      return $Gson$Types.typeToString(type);
   }
}
