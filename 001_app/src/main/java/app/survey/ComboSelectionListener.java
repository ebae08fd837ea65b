package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Tells the change listener of a combo box that its selection changed.
 */
final class ComboSelectionListener implements ActionListener {
    private ChangeNotifier listener;

    ComboSelectionListener(AutoWidthComboBox box, ChangeNotifier listener) {
        this.listener = listener;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        listener.onChange();
    }
}
