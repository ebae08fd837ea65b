/*
 * Perspective panel whose content is a single button; the button's listener receives this panel,
 * and the panel holds an import dialog. Label, tooltip, description and icon keys are fixed
 * strings.
 */
package app.survey;

import de.talvano.common.gui.dialogs.ActionDialog;

import java.util.Vector;

import javax.swing.JComponent;

/**
 * Panel für den Import und Abgleich von Daten mit dem TC-Manager.
 */
public final class TcManagerImport extends AbstractPerspectivePanel {

  /**
   * Created once per panel instance, at construction.
   */
  ActionDialog dialog = new TcManagerImportDialog();

  @Override
  public final String getLabel() {
    return "TC-Manager";
  }

  @Override
  public final String getTooltip() {
    return "TC-Manager Import";
  }

  @Override
  public final String getDescription() {
    return "Import und Abgleich von Daten mit dem TC-Manager";
  }

  /**
   * Builds a fresh button list on each call; the ButtonPanel lays out that single button.
   */
  @Override
  protected final JComponent createContent() {

    Vector<RolloverButton> buttons = new Vector<RolloverButton>();
    RolloverButton button = UiFactory.createButton("TC-Manager-Import", GuiConstants.buttonSize);
    button.addActionListener(new TcManagerImportListener(this));

    buttons.add(button);

    ButtonPanel buttonPanel = new ButtonPanel(buttons);
    return buttonPanel.buildPanel();

  }

  @Override
  public final ImageButtonIcons getDefinition() {
    return ImageButtonIcons.create("sp_tcm", "np_bg", null);
  }
}
