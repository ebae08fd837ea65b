package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectionApplyListener implements ActionListener {
    private ColumnSelectionMenu selector;

    SelectionApplyListener(ColumnSelectionMenu menu) {
        selector = menu;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        // Pushes the model's current selection to the column model without changing any
        // visibility.
        selector.model.applyColumns(selector.columnModel);
    }
}
