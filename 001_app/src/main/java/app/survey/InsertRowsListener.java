package app.survey;

import de.talvano.common.Stuff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

/**
 * Bearbeitet die ausgewählten Zeilen der Indikatortabelle und stellt danach die Auswahl wieder her.
 */
final class InsertRowsListener implements ActionListener {

    private JTable table;
    private IndicatorSelectionPanel panel;

    InsertRowsListener(IndicatorSelectionPanel panel, JTable table) {
        this.panel = panel;
        this.table = table;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int[] rows = table.getSelectedRows();
        // The selected indicators are copied before rows are inserted, so the selection can be
        // restored from that copy afterwards.
        Indicator2[] copy = IndicatorSelectionPanel.copySelection(panel, rows);
        // The panel's settings model must be an EvalResultSettings, or the cast throws.
        EvalResultSettings settings = (EvalResultSettings) panel.settingsModel;
        Indicator2[] indicators = settings.indicators;
        Stuff.insertRows(indicators, rows);
        IndicatorSelectionPanel.restoreSelection(panel, copy, table);
        table.repaint();

    }

}
