/*
 * On focus loss, fires the field's callback when its text differs from the stored value, then
 * stores the field's current value. Focus gain does nothing.
 */
package app.survey;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class FieldFocusHandler implements FocusListener {

	private ValidatedFormattedField field;

	FieldFocusHandler(ValidatedFormattedField field) {
		this.field = field;
	}

	public final void focusGained(FocusEvent event) {
	}

	public final void focusLost(FocusEvent event) {
		ValidatedFormattedField field;

		field = this.field;

		// With no stored value, blank or whitespace-only text does not count as a change, so no
		// callback fires.
		if (field.value == null) {
			if (field.getText().trim().length() > 0) {
				field.fireCallback();
				field.value = field.getValue();
			}
		} else {
			if (!field.value.equals(field.getText())) {
				field.fireCallback();
				field.value = field.getValue();
			}
		}
	}
}
