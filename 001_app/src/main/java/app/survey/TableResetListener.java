/*
 * On any action, sets every key of the selection page to FALSE in its selected map, then repaints
 * the table so all cleared selections show at once.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JTable;

final class TableResetListener
    implements ActionListener
{

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        for(Iterator iterator = model.keys.iterator(); iterator.hasNext(); model.selected.put((String)iterator.next(), Boolean.FALSE));
        table.repaint();
    }

    private JTable table;
    private EventSelectionPage model;

    TableResetListener(EventSelectionPage eventselectionpage, JTable jtable)
    {
        model = eventselectionpage;
        table = jtable;
    }
}
