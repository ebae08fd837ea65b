/*
 * Handles a click on one column's check box in a column selection menu. It asks the selector's
 * model to show or hide that column. If the model refuses, it reverts the check box and reports an
 * error on the status line. If the model accepts, it rebuilds and re-lays out every view in the
 * selector's selectedColumns list, then saves the column selection from the selector's column
 * model.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBoxMenuItem;

final class ColumnToggleListener implements ActionListener {
    private ColumnDefinition column;
    private JCheckBoxMenuItem checkBox;
    private ColumnSelectionMenu selector;

    ColumnToggleListener(ColumnSelectionMenu selector,
            ColumnDefinition column, JCheckBoxMenuItem checkBox) {
    	this.selector = selector;
        this.column = column;
        this.checkBox = checkBox;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        boolean worked;

        /*
         * Umschalten versuchen.
         */
        if (!(worked = selector.model.setColumnVisible( column,
                checkBox.isSelected()))) {

            /*
             * Fehlermeldung ausgeben und Auswahlmarker zuruecksetzen.
             */
            checkBox.setSelected(!checkBox.isSelected());
            MessageHub.dispatch(new StatusLineMessage(
                    MessageType.ERROR, Messages.getMessage("generic.er.colselector.last.col.deselect", new Object[0])));
        } else {

            /*
             * Ansichten neu aufbauen.
             */
            for (ContextHolder view : (ArrayList<ContextHolder>) selector.selectedColumns) {
                // Every registered view must update its columns and lay out again before the
                // selection is saved, or the views would still show the old column set.
                view.owner.updateColumns();
                view.owner.doLayout();
            }

            /*
             * Auswahl anwenden.
             */
            selector.model.saveColumnSelection(selector.columnModel);
        }
    }
}
