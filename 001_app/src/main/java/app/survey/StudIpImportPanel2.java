/*
 * Perspective panel with three Stud.IP buttons: full import, partial import and participant
 * refresh. Each button gets its own small listener that is given this panel and runs one of its
 * three dialog fields through ActionRunner. The listeners read those fields when clicked, so each
 * dialog created with the panel is used again on later clicks.
 */
package app.survey;

import de.talvano.common.gui.dialogs.ActionDialog;

import java.util.Vector;

import javax.swing.JComponent;

/**
 * Panel with the Stud.IP actions: import all courses, import a few courses, refresh participant
 * counts and e-mail addresses.
 */
public final class StudIpImportPanel2 extends AbstractPerspectivePanel {

  /** The dialogs are created once, together with the panel. */
  ActionDialog importDialog = new StudIpImportWizard();

  ActionDialog matchDialog = new StudIpPartialImportWizard();

  /**
   * Held as an ActionDialog, so its listener runs it through ActionRunner just like the two
   * wizards above.
   */
  ActionDialog refreshDialog = new ParticipantRefreshTask();

  @Override
  public final String getLabel() {
    return "Stud.IP";
  }

  @Override
  public final String getTooltip() {
    return "Stud.IP-Import";
  }

  @Override
  public final String getDescription() {
    return "Import von Veranstaltungen und Teilnehmerdaten aus Stud.IP";
  }

  @Override
  protected final JComponent createContent() {
    // The buttons appear in the order they are added to this vector: full import, then partial
    // import, then refresh.
    Vector<RolloverButton> buttons = new Vector<RolloverButton>();
    RolloverButton button = UiFactory.createButton("Stud.IP-Import", GuiConstants.buttonSize);
    button.addActionListener(new StudIpImportListener(this));
    buttons.add(button);
    button = UiFactory.createButton("Einige Veranstaltungen importieren", GuiConstants.buttonSize);
    button.addActionListener(new StudIpPartialImportListener(this));
    buttons.add(button);
    button = UiFactory.createButton("Teilnehmerdaten auffrischen", GuiConstants.buttonSize);
    button.addActionListener(new StudIpParticipantRefreshListener(this));
    buttons.add(button);
    return new ButtonPanel(buttons).buildPanel();
  }

  @Override
  public final ImageButtonIcons getDefinition() {
    return ImageButtonIcons.create("sp_studip", "np_bg", null);
  }
}
