/*
 * Table column "Schritte" of an AnswerRangeTableModel that shows each row's EvalScheme step count.
 * Edits must pass the superclass check and lie between 2 and 10. An accepted edit builds a new
 * EvalScheme and replaces the old one in the model's catalog.
 */
package app.survey;

public final class ScoreTableModel
    extends ColumnDefinition
{
  private AnswerRangeTableModel model;

  protected ScoreTableModel(AnswerRangeTableModel model)
  {
    this.model = model;
  }

  public final int getPreferredWidth()
  {
    return 60;
  }

  public final boolean isEditable()
  {
    // Editable whenever the model is in multi-select mode.
    return model.multiSelect;
  }

  public final String getTitle()
  {
    return "Schritte";
  }

  protected final Class getColumnClass()
  {
    return Integer.class;
  }

  public final String formatValue(int row, Object value)
  {
    Integer i = (Integer) value;
    String err = super.formatValue(row, i);

    // The range is checked only when the superclass reports no error; 1 or 11 yield the message, 2
    // through 10 are accepted.
    if (err == null && (i.intValue() < 2 || i.intValue() > 10))
    {
      return "Die Anzahl der Schritte muss zwischen 2 und 10 liegen.";
    }
    return err;
  }

  protected final void applyValue(Object value, int row)
  {
    Integer i = (Integer) value;
    AnswerRangeTableModel m = model;

    // Without a catalog or with a null value nothing changes.
    if (m.catalog != null && i != null)
    {
      EvalScheme answerField = m.getRow(row);

      String oldName = answerField.getMinLabel();
      String oldDescription = answerField.getMaxLabel();
      // Default minimum labels are dropped by passing null; custom min and max labels carry over,
      // as do optimum and alternatives.
      if (answerField.isDefaultMin())
      {
        oldName = null;
        oldDescription = null;
      }

      EvalScheme newAnswerField = EvalScheme
          .create(null, i.intValue(), oldName, oldDescription,
                  answerField.getOptimum(), answerField.getAlternatives());
      // The field is replaced in the catalog rather than changed in place.
      m.catalog.replaceField(answerField, newAnswerField);
    }
  }

  public final Object getValue(int row)
  {
    EvalScheme answerField = this.model.getRow(row);
    return answerField.getSteps();
  }
}
