/*
 * Item listener that enables the test-address field only while the one-address button is selected.
 * The event itself is ignored, so any change just re-reads the button state.
 */
package app.survey;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CheckBoxEnabler implements ItemListener {
   private EmailTargetPanel checkBox;

   CheckBoxEnabler(EmailTargetPanel checkBox) {
      this.checkBox = checkBox;
   }

   @Override
   public final void itemStateChanged(ItemEvent ignored) {
      this.checkBox.testAddressField.setEnabled(this.checkBox.oneAddressButton.isSelected());
   }
}
