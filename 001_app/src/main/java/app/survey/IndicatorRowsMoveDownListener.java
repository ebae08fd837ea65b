/*
 * Handles an action on the indicator table. It copies the indicators of the selected rows and
 * passes an array copy of the settings' indicator list to Stuff.removeRows with the selected rows.
 * It then stores that array back as a new list, reselects the copied indicators and repaints.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JTable;

/**
 * Bearbeitet die ausgewählten Zeilen der Indikatortabelle und stellt danach die Auswahl wieder her.
 */
final class IndicatorRowsMoveDownListener implements ActionListener {

    private JTable table;
    private IndicatorSelectionPanel panel;

    IndicatorRowsMoveDownListener(IndicatorSelectionPanel panel, JTable table) {
        this.panel = panel;
        this.table = table;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int[] rows = table.getSelectedRows();
        // Taken before the list changes, so selectIndicators can find the same indicators
        // afterwards.
        StoredIndicator[] copy = panel.getIndicators(rows);
        EvalResultSettings settings = (EvalResultSettings) panel.settings;
        StoredIndicator[] indicators = (StoredIndicator[]) settings.indicators.toArray(new StoredIndicator[0]);
        int[] remaining = table.getSelectedRows();
        Stuff.removeRows(indicators, remaining);
        settings.indicators = new ArrayList(Arrays.asList(indicators));
        panel.selectIndicators(copy, table);
        table.repaint();

    }

}
