/*
 * Abstract tab page that collects label and checkbox pairs through addOption and lays them out one
 * pair per grid row. getSelectedValues returns the labels of the boxes that are both enabled and
 * ticked. Options must be added before createPanel is called, since the grid is sized from the
 * current count.
 */
package app.survey;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Abstrakte Seite mit einer Liste von Optionen, die per Checkbox ausgewählt werden.
 */
public abstract class OptionGroupPanel extends TabPanel
{
  private String name;
  /**
   * labels and checkboxes stay parallel: addOption appends to both, so index i pairs a label with
   * its box.
   */
  private Vector labels;
  public Vector checkboxes;

  public OptionGroupPanel(String name)
  {
    this.name = name;
    labels = new Vector();
    checkboxes = new Vector();
  }

  public final void addOption(String label, boolean selected)
  {
    labels.add(UiFactory.createLabel(label));

    ListenerCheckBox cb = UiFactory.createListenerCheckBox(selected);
    // The label doubles as the action command, so selected values are the labels themselves;
    // duplicate labels yield duplicate values.
    cb.setActionCommand(label);
    checkboxes.add(cb);
  }

  public final Component createPanel()
  {
    JPanel panel = new JPanel(new BorderLayout());
    // One grid row per option, placed at the panel's SOUTH edge.
    JPanel jp = new JPanel(new GridLayout(labels.size(), 1));
    for (int i = 0; i < labels.size(); i++)
    {
      JLabel label = (JLabel) labels.elementAt(i);
      ListenerCheckBox cb = (ListenerCheckBox) checkboxes.elementAt(i);

      jp.add(UiFactory.createColumn(cb, label));
    }
    panel.add(jp, BorderLayout.SOUTH);
    return panel;
  }

  public final String getName()
  {
    return name;
  }

  public String getTitle()
  {
    return null;
  }

  public final ArrayList getSelectedValues()
  {
    ArrayList res = new ArrayList();

    for (int i = 0; i < checkboxes.size(); i++)
    {
      ListenerCheckBox cb = (ListenerCheckBox) checkboxes.elementAt(i);
      // Disabled boxes are left out even when ticked.
      if (cb.isEnabled() && cb.isSelected())
      {
        res.add(cb.getActionCommand());
      }
    }
    return res;
  }
}
