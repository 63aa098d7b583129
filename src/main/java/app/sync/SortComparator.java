/*
 * Compares items in one of four ways chosen by kind. Case 0 orders maps by their id values, case 1
 * uses a Comparator with a SortKey tie-break, case 2 chains another SortComparator with a
 * tie-break on order, and any other kind orders Numbers through TimestampKeyer keys.
 */
package app.sync;

import ordering.SortKey;

import items.SortableItem;

import comparisons.Comparisons;

import time.TimestampKeyer;

import java.util.Comparator;
import java.util.Map;

public final class SortComparator implements Comparator {
   public final int kind;
   /**
    * Its type depends on kind: Comparator for 1, SortComparator for 2 and TimestampKeyer for any
    * other value except 0. Case 0 ignores it.
    */
   public final Object delegate;

   public SortComparator(int kind, Object delegate) {
      this.kind = kind;
      this.delegate = delegate;
   }

   public SortComparator(Comparator comparator) {
      this.kind = 1;
      this.delegate = comparator;
   }

   @Override
   public final int compare(Object first, Object second) {
      switch(this.kind) {
      case 0:
         // order maps by their "id" / "sync_id" value
         Map firstMap = (Map)first;
         return Comparisons.compareValues(SyncEngine.firstValueOf(firstMap, "id", "sync_id"), SyncEngine.firstValueOf((Map)second, "id", "sync_id"));
      case 1:
         Comparator comparator = (Comparator)this.delegate;
         int result = comparator.compare(first, second);
         if (result == 0) {
            SortKey firstKey = ((SortableItem)first).key;
            SortKey secondKey = ((SortableItem)second).key;
            result = SortKey.COMPARATOR.compare(firstKey, secondKey);
         }
         return result;
      case 2:
         SortComparator previous = (SortComparator)this.delegate;
         int compared = previous.compare(first, second);
         // Example: if previous returns 0 and the orders are 3 and 5, the result is
         // compareValues(3, 5). A nonzero result from previous is returned unchanged.
         return compared == 0 ? Comparisons.compareValues(Integer.valueOf(((SortableItem)first).order), Integer.valueOf(((SortableItem)second).order)) : compared;
      default:
         long firstValue = ((Number)first).longValue();
         TimestampKeyer keyer = (TimestampKeyer)this.delegate;
         // Both Numbers are widened to long before the keyer maps each one to the value actually
         // compared.
         return Comparisons.compareValues(keyer.keyFor(firstValue), keyer.keyFor(((Number)second).longValue()));
      }
   }
}
