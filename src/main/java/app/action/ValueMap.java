/*
 * Wraps a LinkedHashMap so that equality, hash code and text all come straight from that map.
 */
package app.action;

import java.util.LinkedHashMap;

public final class ValueMap {
   public final LinkedHashMap values;

   public ValueMap(LinkedHashMap values) {
      this.values = values;
   }

   @Override
   public final boolean equals(Object other) {
      // Null or any non-ValueMap compares unequal, and two ValueMaps with equal maps are equal.
      return other instanceof ValueMap ? this.values.equals(((ValueMap)other).values) : false;
   }

   @Override
   public final int hashCode() {
      return this.values.hashCode();
   }

   @Override
   public final String toString() {
      return this.values.toString();
   }
}
