/*
 * Pairs a display label with an int key, where toString returns the label, which is null after the
 * two-argument constructor.
 */
package app.survey;

/**
* A label with an integer key; equality compares only the key.
*/
final class LabeledKey {
   private String label;
   int key;

   public LabeledKey(CalendarDialog dialog, int key) {
      this(dialog, null, key);
   }

   public LabeledKey(CalendarDialog dialog, String label, int key) {
      this.label = label;
      this.key = key;
   }

   public final String toString() {
      return label;
   }

   public final boolean equals(Object o) {
      if(this == o) {
         return true;
      }
      if(o == null || getClass() != o.getClass()) {
         return false;
      }

      LabeledKey labeledKey = (LabeledKey) o;

      // Labels are ignored, so keys 3 with "A" and 3 with "B" are equal and hash alike.
      if(key == labeledKey.key) {
         return true;
      }
      else {
         return false;
      }
   }

   public final int hashCode() {
      return key;
   }

}
