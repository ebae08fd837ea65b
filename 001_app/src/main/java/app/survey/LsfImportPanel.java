/*
 * Perspective panel for the LSF import that supplies its label, tooltip, description and icon
 * names. Its content is a button panel holding a single import button, whose clicks go to a
 * TaskRunListener given this panel.
 */
package app.survey;

import de.talvano.common.gui.dialogs.ActionDialog;

import java.util.Vector;

import javax.swing.JComponent;

/**
 * Panel with one button that starts the LSF import.
 */
public final class LsfImportPanel extends AbstractPerspectivePanel {

  /**
   * The dialog is created once, together with the panel.
   */
  ActionDialog task = new LsfImportWizard();

  @Override
  public final String getLabel() {
    return "LSF";
  }

  @Override
  public final String getTooltip() {
    return "LSF-Import";
  }

  @Override
  public final String getDescription() {
    return "Import von Veranstaltungen aus dem LSF";
  }

  @Override
  protected final JComponent createContent() {
    // The list holds just this one button, which ButtonPanel lays out.
    Vector<RolloverButton> buttons = new Vector<RolloverButton>();
    RolloverButton button = UiFactory.createButton("LSF-Import", GuiConstants.buttonSize);
    button.addActionListener(new TaskRunListener(this));
    buttons.add(button);
    return new ButtonPanel(buttons).buildPanel();
  }

  @Override
  public final ImageButtonIcons getDefinition() {
    return ImageButtonIcons.create("sp_lsf", "np_bg", null);
  }
}
