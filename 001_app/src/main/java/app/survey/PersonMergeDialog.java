/*
 * Dialog that merges the person held in value into a target person chosen in a combo. getCommand
 * returns an error text when both are the same person and null otherwise. getAction fills one
 * reused PersonMergeAction, with personA set from value and personB from the combo. The info label
 * names the person from value and is refreshed both when the panel is built and in prepare.
 */
package app.survey;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Dialog zum Vereinigen zweier Personeneinträge.
 */
public class PersonMergeDialog
    extends ActionDialogBase
{
  private static final Logger log = Logger.getLogger(PersonMergeDialog.class);

  private PersonMergeAction mergeAction;
  private ItemListDialog personCombo;
  private JLabel infoLabel;

  public PersonMergeDialog()
  {
    super("Person vereinigen");

    buildDialog();
  }

  /**
   * A non-null return is the message shown for a rejected choice; null means the pair may be
   * merged.
   */
  protected final String getCommand()
  {
    Person p1 = (Person) value;
    Object p2 = personCombo.getSelectedItem();

    if (p1.equals(p2))
    {
      return "Gleiche Person ausgewählt";
    }
    return null;
  }

  public final ProgressTask getAction()
  {
    // The action is created once and reused, with both person fields overwritten on each call.
    if (mergeAction == null)
    {
      mergeAction = new PersonMergeAction();
    }

    Person p1 = (Person) value;
    Person p2 = (Person) personCombo.getSelectedItem();

    // personA comes from value, which the info text names as the entry to be deleted; personB is
    // the target.
    mergeAction.personA = p1;
    mergeAction.personB = p2;

    return mergeAction;
  }

  public String getName()
  {
    return "Person vereinigen";
  }

  protected final void prepare()
  {
    updateInfo();
  }

  public final String getDescription()
  {
    return "Person vereinigen";
  }

  protected final JComponent createMainPanel()
  {
    personCombo = UiFactory.createItemListBox(null);
    log.debug("Created PersonComboBox " + personCombo.hashCode());

    // aktuelle bevorzugte Größe festschreiben
    personCombo.setPreferredSize(personCombo.getPreferredSize());
    // Capping the maximum at the preferred size keeps the vertical Box from stretching the combo.
    personCombo.setMaximumSize(personCombo.getPreferredSize());

    Box box = Box.createVerticalBox();

    infoLabel = UiFactory.createLabel("");
    // The text carries the name from value at this moment, or an empty name when value is null;
    // prepare refreshes it.
    updateInfo();

    box.add(UiFactory.createColumn(infoLabel));
    box.add(UiFactory.createColumn(UiFactory.createLabel("<html><b>Wählen Sie bitte die Zielperson:</b></html>"), personCombo));
    box.add(Box.createVerticalGlue());

    JPanel jp = new JPanel();
    jp.add(box);

    return jp;
  }

  private void updateInfo()
  {
    String name = "";
    if (value != null)
    {
      name = ((Person) value).getFullName();
    }

    infoLabel.setText(
        "<html><h2>Person vereinigen</h2>Mit dieser Funktion können Sie zwei Personeneinträge vereinigen.<br>" +
        "Die in der Tabelle ausgewählte Person wird aus der Datenbank gelöscht,<br>" +
        "alle Bewertungen und sonstigen Verknüpfungen werden auf die Zielperson<br>" +
        "übertragen, die Sie jetzt auswählen." +
        "<h2>Hinweis</h2>Diese Operation kann nicht rückgängig gemacht werden." +
        "<p><hr><p><p>" +
        "<b>Gelöscht wird folgende Person:</b> " + name + "<p><p></html>"
    );
  }

  public final String getLabel(Object value)
  {
    // Returns null for any value.
    return null;
  }
}
