/*
 * Edits a free-text exam question with four fields added to the base question editor: points from
 * 0 to 100, the answer space, the placement of the marking boxes, and a sample solution.
 * initComponents must run before any other method, because it creates these fields. setModel fills
 * the fields from a FreetextQuestion. bindModel writes them back to that question and reports the
 * change, and createModel builds a new question from them. refreshFields and setModel set the
 * fields between disableUpdates and enableUpdates.
 */
package app.survey;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * Editor for free-text questions of an exam: question text, points, the space for the answer on
 * the paper, where the marking boxes stand, and the sample solution.
 */
public class FreeTextQuestionEditor extends AbstractQuestionEditor {

    static {
        Logger.getLogger(FreeTextQuestionEditor.class);
    }

    AutoWidthComboBox markingBox;

    private AutoWidthComboBox spaceBox;

    private SpinnerField pointsSpinner;

    private UndoableTextArea solutionArea;

    private JScrollPane solutionPane;

    public FreeTextQuestionEditor(boolean selfAsChangeNotifier, boolean creating) {
        super(selfAsChangeNotifier, creating, false);
    }

    /**
     * The lines of the answer space chosen.
     */
    final int getAnswerSize() {
        // Casts the selected item, which works because initComponents fills spaceBox only with
        // FreeTextSpace values. The question stores this minimum line count as its max length.
        return ((FreeTextSpace) spaceBox.getSelectedItem()).getMinimumLines();
    }

    @Override
    public final void initComponents() {
        super.initComponents();
        // Starts at the default points from KlausScoringOptions, within 0 to 100. The editor
        // itself is the spinner's notifier, while the combo boxes and the text area report to
        // selfEditor.
        pointsSpinner = UiFactory.createSpinnerField(KlausScoringOptions.DEFAULT_CHOICE.intValue(), 0, 100, this);
        spaceBox = UiFactory.createAutoWidthComboBox(selfEditor);
        for (int i = 0; i < FreeTextSpace.values().length; i++) {
            spaceBox.addItem(FreeTextSpace.values()[i]);
        }
        markingBox = UiFactory.createAutoWidthComboBox(selfEditor);
        for (int i = 0; i < FreetextMarkingPlacement.values().length; i++) {
            markingBox.addItem(FreetextMarkingPlacement.values()[i]);
        }
        // The placement combo is the only field with an extra listener.
        markingBox.addActionListener(new PlacementComboListener(this));
        solutionArea = UiFactory.createUndoableTextArea(3, 20, 30000, selfEditor);
        solutionPane = createScrollPane(solutionArea);
    }

    @Override
    protected final void addHeader(JPanel panel) {
        super.addHeader(panel);
        // Rows appear in this order: points, answer space, markings, fixed position, then the
        // sample solution.
        addTextRow(panel, Messages.getMessage("exameditor.points"));
        panel.add(pointsSpinner.getSpinner(), fieldConstraints);
        addTextRow(panel, "Platz für die Antwort");
        panel.add(spaceBox, fieldConstraints);
        addTextRow(panel, "Bewertungsfelder");
        panel.add(markingBox, fieldConstraints);
        addFixedPosRow(panel);
        addTextRow(panel, "Musterlösung");
        addScrollPane(panel, solutionPane);
    }

    @Override
    protected final ImageIcon getIcon() {
        return QuestionBlockType.FREETEXT.getIcon();
    }

    @Override
    public final String getTypeLabel() {
        return QuestionBlockType.FREETEXT.getLabel();
    }

    @Override
    public final void refreshFields() {
        super.refreshFields();
        // Resets to defaults with updates off: default points, SMALL space, BELOW markings, no
        // solution text.
        disableUpdates();
        pointsSpinner.setValue(KlausScoringOptions.DEFAULT_CHOICE);
        spaceBox.setSelectedItem(FreeTextSpace.SMALL);
        markingBox.setSelectedItem(FreetextMarkingPlacement.BELOW);
        solutionArea.setText(null);
        enableUpdates();
    }

    @Override
    public final void clearFields() {
        super.clearFields();
        pointsSpinner.fireIfChanged();
        solutionArea.notifyIfChanged();
    }

    @Override
    public final void setInitialized(boolean initialized) {
        super.setInitialized(initialized);
        // Every added field follows the initialized flag. The solution area is made read-only
        // instead of being disabled.
        pointsSpinner.setEnabled(initialized);
        spaceBox.setEnabled(initialized);
        markingBox.setEnabled(initialized);
        solutionArea.setEditable(initialized);
    }

    @Override
    public final void setModel(CatalogItem item) {
        FreetextQuestion question = (FreetextQuestion) item;
        loadQuestion(question);
        disableUpdates();
        pointsSpinner.setValue(question.getPoints());
        // FreeTextSpace.fromValue turns the stored max length back into a space size. bindModel
        // and createModel store the size's minimum line count.
        spaceBox.setSelectedItem(FreeTextSpace.fromValue(Integer.valueOf(question.getMaxLength())));
        // A question without a placement shows BELOW. A later bindModel then stores BELOW unless
        // the user picks another placement.
        markingBox.setSelectedItem(question.getFreetextMarking() == null ? FreetextMarkingPlacement.BELOW
                : question.getFreetextMarking());
        solutionArea.setText(question.getSolutionText());
        enableUpdates();
    }

    @Override
    public final void bindModel(CatalogItem item) {
        FreetextQuestion question = (FreetextQuestion) item;
        saveQuestion(question);
        question.setPoints((Integer) pointsSpinner.readValue());
        question.setMaxLength(getAnswerSize());
        question.setFreetextMarking((FreetextMarkingPlacement) markingBox.getSelectedItem());
        question.setSolutionText(solutionArea.getText());
        // The change is reported only after every field is written, with the question and its
        // parent.
        notifyChange(question, question.getParent());
    }

    @Override
    public final CatalogItem createModel() {
        // The base editor supplies the text and the mandatory, tutorial and fixed-position flags.
        // The answer size goes in through the constructor. Unlike bindModel, nothing is reported
        // here.
        FreetextQuestion question = new FreetextQuestion(null, getQuestionText(), isMandatorySelected(),
                isTutorialSelected(), false, isFixedPosSelected(), getAnswerSize(), null, null);
        question.setPoints((Integer) pointsSpinner.readValue());
        question.setFreetextMarking((FreetextMarkingPlacement) markingBox.getSelectedItem());
        question.setSolutionText(solutionArea.getText());
        return question;
    }
}
