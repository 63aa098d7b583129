/*
 * Adapts a ValueMap into an InputStyle by holding it in one final field.
 */
package app.action;

public final class ValueMapWrapper implements InputStyle {
   public final ValueMap valueMap;

   public ValueMapWrapper(ValueMap valueMap) {
      this.valueMap = valueMap;
   }
}
