/*
 * When fired, sets every key in the page's key list to false in its selected map and then repaints
 * the table so the cleared state shows.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JTable;

final
class EventSelectionClearListener implements ActionListener
{
  private JTable table;
  private EventSelectionPage model;

  EventSelectionClearListener(final EventSelectionPage model, final JTable table)
  {
    this.model = model;
    this.table = table;
  }

  @Override
  public final void actionPerformed(final ActionEvent arg0)
  {
    // Keys stay in the map with FALSE instead of being removed.
    for (final String key : (ArrayList<String>) this.model.keys)
    {
      this.model.selected.put(key, Boolean.FALSE);
    }

    this.table.repaint();
  }
}
