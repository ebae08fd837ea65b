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
        // Saves the column order and selection the view currently shows.
        selector.model.saveColumnSelection(selector.columnModel);
    }
}
