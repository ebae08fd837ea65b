/*
 * Adds a questionnaire file name field to the file pattern panel; init loads it from the open
 * evaluation's questsheet.filename property, and reset writes it back and calls finish(). The
 * field is enabled only in INDIVIDUAL composition mode, and through setActive only when the panel
 * is also active.
 */
package app.survey;

import javax.swing.JPanel;
import javax.swing.JTextField;

public final class QuestionnaireOptions extends FilePatternPanel
{
  private JTextField filenameField = new JTextField(40);

  @Override
  public final void addTo(JPanel inner)
  {
    super.addTo(inner);

    inner.add(
      UiFactory.createLabel(Messages
        .getMessage("klauslayoutoptions.ti.questionnaire.filename")));
    inner.add(filenameField);
  }

  @Override
  public final void init()
  {
    super.init();

    filenameField.setText(EvalProperty.get("questsheet.filename",
      MainFrame.requireOpenEvaluation()).getValue());
  }

  @Override
  public final void reset()
  {
    super.reset();

    EvalProperty pr = EvalProperty.get("questsheet.filename", MainFrame.requireOpenEvaluation());
    pr.setValue(filenameField.getText());
    pr.finish();
  }

  /**
   * Anpassen der modusabhaengigen UI-Elemente
   */
  @Override
  protected final void onModeChanged(CompositionMode newMode)
  {
    super.onModeChanged(newMode);
    // Runs on every mode change so the field follows the selected mode.
    filenameField.setEnabled(newMode == CompositionMode.INDIVIDUAL);
  }

  /**
   * Freigeben/Sperren aller UI-Elemente
   * 
   * @param aktiviert
   *          true falls die veraenderbaren UI-Elemente benutzt werden duerfen
   */
  @Override
  public final void setActive(boolean aktiviert)
  {
    super.setActive(aktiviert);
    filenameField.setEnabled(getValue() == CompositionMode.INDIVIDUAL
        && aktiviert);
  }

  public final String getFilename()
  {
    String r = filenameField.getText();
    if (r.endsWith(".pdf"))
    {
      // Removes the four characters of .pdf, e.g. exam.pdf gives exam; other endings are kept as
      // typed.
      r = r.substring(0, r.length() - ("pdf".length() + 1));
    }

    return r;
  }

}
