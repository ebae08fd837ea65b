/*
 * Radio button that forwards item changes to an optional callback. The listener is attached before
 * setSelected, so an initial true selection already notifies the callback.
 */
package app.survey;

import javax.swing.JRadioButton;

public final class CallbackRadioButton extends JRadioButton {
    public CallbackRadioButton(String label, final ChangeNotifier refreshCallback, boolean selected) {
        if (refreshCallback != null) {
            addItemListener(new ItemChangeListener(this, refreshCallback));
        }
        setSelected(selected);
        setText(label);
    }
}
