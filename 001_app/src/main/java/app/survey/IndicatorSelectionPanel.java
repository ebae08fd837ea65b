/*
 * Wizard tab that lets the user narrow down the indicators of the open evaluation. Activation
 * loads indicators into the shared EvalResultSettings according to its result type and clears the
 * deselection set. The table and the up/down buttons work on that settings list. getTitle reports
 * whether the current choice is valid. getTask applies the choice by removing deselected
 * indicators from the list.
 */
package app.survey;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

final class IndicatorSelectionPanel extends TabPanel {

    /*********************************************************************
     * api
     *********************************************************************/
    
    // indicators the user has deselected
    HashSet selectedIndicators = new HashSet();
    /**
     * Built once and reused on later activations, so the table keeps its listeners and model.
     */
    private JPanel panel;
    
    IndicatorSelectionPanel() {
    }

    public final Component createPanel() {
        Component content;
        // With no indicators, only a label is returned and the table panel is not built.
        if(((EvalResultSettings) settings).indicators.isEmpty()) {
            content = UiFactory.createLabel("Keine Indikatoren gefunden.");
        }
        else {
            if(panel==null) {
                panel = new JPanel(new BorderLayout());
                panel.setBorder(UiFactory.createEmptyBorder());
                // The table model and both move listeners receive this panel, which exposes the
                // indicator list through settings and the row helpers below.
                final CatalogTable lCatalogTable = new CatalogTable(this, new IndicatorTableModel(this));
                final JScrollPane lScroller = UiFactory.createScrollPane(lCatalogTable);
                panel.add(lScroller, BorderLayout.CENTER);
                final RolloverButton lUpButton = UiFactory.createButton("", new ImageIcon(ImageLoader.loadImage("up.png")));
                lUpButton.addActionListener(new IndicatorMoveUpListener(this, lCatalogTable));
                final RolloverButton lDownButton = UiFactory.createButton("", new ImageIcon(ImageLoader.loadImage("down.png")));
                lDownButton.addActionListener(new IndicatorRowsMoveDownListener(this, lCatalogTable));
                final Box lButtonBox = Box.createVerticalBox();
                lButtonBox .add(Box.createVerticalGlue());
                lButtonBox .add(lUpButton);
                lButtonBox.add(Box.createVerticalStrut(5));
                lButtonBox.add(lDownButton);
                lButtonBox.add(Box.createVerticalGlue());
                panel.add(lButtonBox, BorderLayout.EAST);
            }
            content = panel;
        }
                
        return content;
    }

    /*********************************************************************
     * implementation
     *********************************************************************/


    public final String getTitle() {
        final String result;
        if(((EvalResultSettings) settings).indicators.isEmpty()) {
            result = "Keine Indikatoren gefunden.";
        }
        else {
            // The number still selected is the total minus the deselected ones. With 25 indicators
            // and 2 deselected, quota is 23, so the message asks the user to deselect 3 more.
            final int quota = ((EvalResultSettings) settings).indicators.size() - selectedIndicators.size();
            if(quota==0) {
                result = "Bitte mindestens einen Indikator wählen";
            }
            else if(quota>20) {
                result = "Es sind höchstens 20 Indikatoren auf einmal auswertbar, bitte "+(quota-20)+" abwählen.";
            }
            else {
                // Null means the choice is valid: between 1 and 20 indicators remain.
                result = null;
            }
        }
        return result;
    }

    public final String getName() {
        return "Indikatoren wählen";
    }

    /**
     * Reloads on every activation, replacing the previous list. Result types other than QM and
     * Alexander keep whatever list the settings already hold.
     */
    public final void onActivate() {
        super.onActivate();
        final Evaluation2 evaluation = MainFrame.requireOpenEvaluation();
        if(((EvalResultSettings) settings).resultType.equals(EvalResultType.EVALRESULT_QM)) {
            ((EvalResultSettings) settings).indicators = DeanReport.collectIndicators(evaluation);
        }
        else if(((EvalResultSettings) settings).resultType.equals(EvalResultType.EVALRESULT_ALEXANDER)) {
            ((EvalResultSettings) settings).indicators = AlexanderNormen.collectIndicators(evaluation);
        }
        // After each reload, every indicator starts out selected.
        selectedIndicators.clear();
    }
    
    /**
     * Removes each deselected indicator from the settings list and returns no task. A second call
     * finds nothing left to remove.
     */
    public final ProgressTask getTask() {
        final Iterator filter = selectedIndicators.iterator();
        while(filter.hasNext()) {
            final StoredIndicator indicator2 = (StoredIndicator) filter.next();
            ((EvalResultSettings) settings).indicators.remove(indicator2);
        }
        return null;
    }

    /**
     * Maps table rows to indicators by position in the settings list, so rows must be indexes into
     * that list.
     */
    final StoredIndicator[] getIndicators(final int[] rows) {
        final StoredIndicator[] result = new StoredIndicator[rows.length];
        int index = 0;
        for (final int row : rows) {
            result[index++] = (StoredIndicator) ((EvalResultSettings) settings).indicators.get(row);
        }
        return result;
    }

    /**
     * Reselects the given indicators at their current positions in the list, as needed after a
     * reorder.
     */
    final void selectIndicators(final StoredIndicator[] indicators, final JTable table) {
        table.clearSelection();
        for (final StoredIndicator indicator : indicators) {
            final int row = ((EvalResultSettings) settings).indicators.indexOf(indicator);
            table.getSelectionModel().addSelectionInterval(row, row);
        }
    }
}
