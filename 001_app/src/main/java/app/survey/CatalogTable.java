/*
 * A JTable that, for every rendered cell, sets an HTML tooltip describing the indicator of that
 * row: its display name, the user id when present, the question count, and a list of the question
 * texts each abbreviated with a limit of 50.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Table for fragenkataloge with a more informative
 * tooltip
 */
final class CatalogTable extends JTable
{
    CatalogTable(IndicatorSelectionPanel catalogSelectionPanel, TableModel tableModel)
    {
        super(tableModel);
        this.catalogSelectionPanel = catalogSelectionPanel;
    }

    public final Component prepareRenderer(
            TableCellRenderer tableCellRenderer, int row, int col)
    {
        Component comp = super.prepareRenderer(tableCellRenderer, row, col);
        if (comp instanceof JComponent)
        {
            JComponent jc = (JComponent) comp;

            StringBuffer buff = new StringBuffer("<html><h3>");
            // The view row is used directly as an index into the settings' indicator list, so rows
            // must line up with that list's order; the panel's settings must be EvalResultSettings
            // or the cast throws.
            StoredIndicator catalog =
                    (StoredIndicator) ((EvalResultSettings) catalogSelectionPanel.settings).indicators.get(row);
            buff.append(catalog.getDisplayName());

            // getUserId must not be null; an empty id adds no separator and no name.
            if (catalog.getUserId().length() > 0)
            {
                buff.append(" / ");
                buff.append( catalog.getUserId());
            }

            buff.append("</h3>Besteht aus ");
            buff.append(catalog.countQuestions());
            buff.append(" Frage");
            // Only counts above one get the plural "Fragen", so a catalog with zero questions also
            // reads "Frage".
            if (catalog.countQuestions() > 1)
            {
                buff.append("n");
            }
            buff.append(":<ul>");
            for (int i = 0; i < catalog.countQuestions(); i++)
            {
                buff.append("<li>");
                buff.append(Stuff.abbreviate(catalog.getQuestion(i).
                        getText(), 50));
                buff.append("</li>");
            }

            buff.append("</ul></html>");
            jc.setToolTipText(buff.toString());
        }

        return comp;
    }

    private IndicatorSelectionPanel catalogSelectionPanel;
}
