/*
 * Editor panel that adds one check box to the multiple-choice hint panel header, controlling
 * whether a question's answers use the drop-down variant. Both load paths (showQuestion and
 * setModel) go through updateFromQuestion, and both save paths (onQuestionSelected and bindModel)
 * go through saveToQuestion, each calling the base class first. initComponents must run before
 * addHeader, because the header adds the box that initComponents creates.
 */
package app.survey;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Editor-Panel für MC-Fragen, mit dem eingestellt wird, ob die Antworten
 * als Drop-Down-Box dargestellt werden sollen.
 *
 * @see MultipleChoiceQuestion
 */

public class DropDownChoiceEditor extends HintPanel {
  /**
   * Created in initComponents and null until then.
   */
  private ListenerCheckBox dropDownCheckBox;
  private static final Logger log = Logger.getLogger(DropDownChoiceEditor.class);

  public DropDownChoiceEditor(boolean haveEditor) {
    super(haveEditor);
  }

  @Override
  protected final void addHeader(JPanel panel) {
    super.addHeader(panel);
    panel.add(createLabel("Antworten in Drop-Down-Box",
        "Wenn Sie diese Option w\u00e4hlen, werden die Antworten als Drop-Down-Box dargestellt."));
    panel.add(dropDownCheckBox);
  }

  @Override
  public final void initComponents() {
    super.initComponents();
    dropDownCheckBox = UiFactory.createListenerCheckBox(selfEditor);
  }

  @Override
  protected final ImageIcon getIcon() {
    return QuestionBlockType.MCHOICE.getIcon();
  }

  @Override
  public final String getTypeLabel() {
    return QuestionBlockType.MCHOICE.getLabel();
  }

  private void updateFromQuestion(MultipleChoiceQuestion q) {
    super.showQuestion(q);
    disableUpdates();
    // The box is enabled only for single-answer questions. For multi-answer questions a tooltip
    // gives the reason, and null removes any earlier tooltip.
    boolean tmp = !q.isAllowMultiple();
    String ttt = null;
    if (!tmp)
      ttt = "Eine Frage, die Mehrfachantworten zul\u00e4sst, kann die Antworten nicht in einer Drop-Down-Box darstellen.";
    dropDownCheckBox.setToolTipText(ttt);
    dropDownCheckBox.setEnabled(tmp);
    // Any variant other than DROP_DOWN_BOX shows the box unchecked.
    dropDownCheckBox.setSelected(q.getVariant() == DropDownType.DROP_DOWN_BOX);
    enableUpdates();
  }

  private void saveToQuestion(MultipleChoiceQuestion q) {
    super.onQuestionSelected(q);
    // An unchecked box stores null as the variant, not another DropDownType value.
    q.setVariant(dropDownCheckBox.isSelected() ? DropDownType.DROP_DOWN_BOX : null);
  }

  @Override
  public final void setInitialized(boolean initialized) {
    super.setInitialized(initialized);
    dropDownCheckBox.setEnabled(initialized);
  }

  @Override
  public final void onQuestionSelected(AbstractQuestion q) {
    // Casts without checking, so a question that is not a MultipleChoiceQuestion raises
    // ClassCastException.
    saveToQuestion((MultipleChoiceQuestion) q);
  }

  @Override
  public final void showQuestion(AbstractQuestion q) {
    updateFromQuestion((MultipleChoiceQuestion) q);
  }

  @Override
  public final void bindModel(CatalogItem item) {
    saveToQuestion((MultipleChoiceQuestion) item);
  }

  @Override
  public final void setModel(CatalogItem item) {
    updateFromQuestion((MultipleChoiceQuestion) item);
  }

  @Override
  public final CatalogItem createModel() {
    throw new UnsupportedOperationException("I cannot produce a new mc question.");
  }
}
