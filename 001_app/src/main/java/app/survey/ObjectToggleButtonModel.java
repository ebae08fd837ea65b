/*
 * Toggle button model that carries an arbitrary value, held in `value`, for the button it belongs
 * to.
 */
package app.survey;

import javax.swing.JToggleButton;

public final class ObjectToggleButtonModel extends JToggleButton.ToggleButtonModel {
    Object value;

    public ObjectToggleButtonModel( RadioChoicePanel parent, Object value ) {
        this.value = value;
    }
}
