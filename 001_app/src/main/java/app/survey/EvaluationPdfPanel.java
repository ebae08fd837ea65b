/*
 * Wraps a ResultDocumentsDialog so that PDF evaluations are made for one selected evaluation. Main
 * panel, name, description, preparation, command and action all come from the helper; before
 * command or action are read, the selected value is put into a one-element Vector and given to the
 * helper.
 */
package app.survey;

import java.util.Vector;

import javax.swing.JComponent;

/**
 * Ein Dialog, der Auswertungen als PDF erzeugt.
 */
public final class EvaluationPdfPanel extends ActionDialogBase
{

  ResultDocumentsDialog helper;

  /**
   * Konstruktor.
   */
  public EvaluationPdfPanel()
  {
    this(null, "Auswertungen (PDF) erzeugen");
  }

  /**
   * Konstruktor. Bekommt Muster zugeordnet
   */
  public EvaluationPdfPanel(NamePattern pattern, String n)
  {
    super(n);
    this.helper = new ResultDocumentsDialog(pattern, n);
    // Person options are switched off in the helper.
    this.helper.noPersonOptions = true;
    // The refresh callback is registered before buildDialog.
    addTaskListener(new ViewRefreshCallback(this));
    buildDialog();
  }

  public final String getDescription()
  {
    return helper.getDescription();
  }

  protected final JComponent createMainPanel()
  {
    return this.helper.createMainPanel();
  }

  protected final String getCommand()
  {
    Vector result = new Vector();
    result.add(this.value);
    this.helper.setValue(result);
    return this.helper.getCommand();
  }

  public final ProgressTask getAction()
  {
    Vector result = new Vector();
    result.add(this.value);
    this.helper.setValue(result);
    return this.helper.getAction();
  }

  public final String getName()
  {
    return this.helper.getName();
  }

  protected final void prepare()
  {
    this.helper.prepare();
  }

  public final String getLabel(Object v)
  {
    // Returns a reason text when the evaluation has no ratings and null otherwise; v must be an
    // Evaluation or the cast fails.
    Evaluation e = (Evaluation) v;
    if (!e.hasAnyRatings())
    {
      return "Es existieren keine Bewertungen.";
    }
    return null;
  }
}
