/*
 * Shows a scale question's answer range in a combo box that stays disabled, filled with the
 * question's default code plan text. onQuestionSelected and bindModel go through the private
 * showQuestion(ScaleQuestion), which runs the superclass selection logic and then calls
 * notifyChange with the question and its parent. showQuestion(AbstractQuestion) and setModel go
 * through showAnswer instead. Each entry point casts its argument to ScaleQuestion, so any other
 * type throws ClassCastException.
 */
package app.survey;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class AnswerRangeEditor extends AbstractQuestionPanel {
  private SharedComboBox answerPanel;
  static {
    Logger.getLogger(AnswerRangeEditor.class);
  }

  private void showAnswer(ScaleQuestion q) {
    super.showQuestion(q);
    // The combo box is filled through selectQuietly with updates disabled, and then disabled
    // again, because here it only displays the value.
    this.disableUpdates();
    this.answerPanel.selectQuietly(q.defaultCodePlanText());
    this.answerPanel.setEnabled(false);
    this.enableUpdates();
  }

  @Override
  public final void initComponents() {
    super.initComponents();
    // Created without a ChangeNotifier. setInitialized disables it again after the superclass
    // call.
    this.answerPanel = SharedComboBox.create((ChangeNotifier) null);
    this.answerPanel.setEnabled(false);
  }

  @Override
  protected final void addHeader(JPanel dlgBorder) {
    super.addHeader(dlgBorder);
    this.addTextRow(dlgBorder, "Antwortbereich");
    dlgBorder.add(this.answerPanel, fieldConstraints);
  }

  @Override
  protected final ImageIcon getIcon() {
    return QuestionBlockType.SCALED.getIcon();
  }

  @Override
  public final String getTypeLabel() {
    return QuestionBlockType.SCALED.getLabel();
  }

  @Override
  public final void refreshFields() {
    super.refreshFields();
    this.disableUpdates();
    this.enableUpdates();
  }

  private void showQuestion(ScaleQuestion q) {
    super.onQuestionSelected(q);
    this.notifyChange(q, q.getParent());
  }

  @Override
  public final void setInitialized(boolean b) {
    super.setInitialized(b);
    this.answerPanel.setEnabled(false);
  }

  @Override
  public final void clearFields() {
    super.clearFields();
  }

  @Override
  public final void onQuestionSelected(AbstractQuestion qq) {
    // The cast selects the private showQuestion(ScaleQuestion) overload. Without it, the call
    // would go to showQuestion(AbstractQuestion) and so to showAnswer.
    this.showQuestion((ScaleQuestion) qq);
  }

  @Override
  public final void showQuestion(AbstractQuestion q) {
    this.showAnswer((ScaleQuestion) q);
  }

  @Override
  protected final StringBuilder describeProperties(AbstractQuestion q) {
    ScaleQuestion question = (ScaleQuestion) q;
    StringBuilder sb = super.describeProperties(question);
    if (question.isRandomOrder()) {
      // The break is added only when the superclass wrote text, so the result never starts with a
      // break. An empty builder yields only the slider sentence.
      if (sb.length() > 0) {
        sb.append("<br/>");
      }

      this.appendText(sb, "F\u00fcr diese Frage wird im Portal ein Schieberegler angezeigt.");
    }

    return sb;
  }

  @Override
  public final void bindModel(CatalogItem item) {
    this.showQuestion((ScaleQuestion) item);
  }

  @Override
  public final void setModel(CatalogItem item) {
    this.showAnswer((ScaleQuestion) item);
  }

  @Override
  public final CatalogItem createModel() {
    // Always null; this panel creates no question.
    return null;
  }

  public AnswerRangeEditor(boolean sk) {
    super(sk, false, false);
  }
}
