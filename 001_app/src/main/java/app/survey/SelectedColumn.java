/*
 * Editable tick-box column for a KlausResultEditorPanel, with one row per option of the panel's
 * question; a row is ticked when its option is among the marked answers.
 */
package app.survey;

final class SelectedColumn extends ColumnDefinition {

  private KlausResultEditorPanel owner;

  SelectedColumn(KlausResultEditorPanel editorPanel) {
    owner = editorPanel;
  }

  @Override
  protected final int getPreferredWidth() {
    return 120;
  }

  @Override
  protected final int getMaxHeight() {
    return 150;
  }

  @Override
  public final String getTitle() {
    return Messages.getMessage("klausresult.tc.editor.selected");
  }

  @Override
  protected final Class getColumnClass() {
    return Boolean.class;
  }

  @Override
  protected final boolean isCellEditable(int rowIndex) {
    return true;
  }

  @Override
  protected final void applyValue(Object value, int rowIndex) {
    Boolean b = (Boolean) value;
    String option = (String) owner.options.get(rowIndex);
    // Ticking adds and unticking deletes the answer for the panel's filter and question. Score
    // caches are cleared afterwards so scores are computed again, and then the panel is told about
    // the change.
    if (b) {
      Rating.addAnswer(owner.resultFilter, owner.question, option);
    } else {
      Rating.deleteAnswer(owner.resultFilter, owner.question, option);
    }
    ScoreCalculator.clearCaches();
    owner.onChange();
  }

  @Override
  protected final Object getValue(int rowIndex) {
    return owner.getMarkedAnswers().contains(owner.options.get(rowIndex));
  }
}
