/*
 * Edits exam multiple-choice questions through an answer table, a selection-mode box (single,
 * multiple and, under a matrix licence, Kprim), an optional answer-layout box, a points spinner
 * and an alignment box. setModel and loadQuestion fill these fields from a MultipleChoiceQuestion,
 * while bindModel and saveQuestion write them back and then call notifyChange. getTitle doubles as
 * validation: it returns an error text or null, checking the answer counts and the points against
 * the first catalog's scoring scheme. setInitialized stores the flag that later decides which
 * selection modes loadQuestion leaves in the box.
 */
package app.survey;

import de.talvano.zensus.gui.KlausMain;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.layout.CC;

import org.apache.log4j.Logger;

public class ExamMultipleChoiceEditor extends AbstractQuestionEditor {

    private static final Logger log = Logger.getLogger(ExamMultipleChoiceEditor.class);
    /**
     * Filled in initComponents; under a matrix licence its entries can change on each
     * loadQuestion.
     */
    AutoWidthComboBox selectionModeBox;
    /**
     * Created only when an existing question is edited, and added to the form under the same
     * condition in addHeader.
     */
    DefaultComboBox layoutBox;
    private AnswerPanel answersPanel;
    private SpinnerField pointsSpinner;
    private DefaultComboBox alignmentBox;
    private static final String SINGLE_SELECTION_LABEL;
    private static final String MULTIPLE_SELECTION_LABEL;
    static final String KPRIM_LABEL;

    /**
     * Set by setInitialized; when false, loadQuestion narrows the selection modes to the loaded
     * question's kind. Starts as true.
     */
    private boolean editable3 = true;

    public ExamMultipleChoiceEditor(boolean enabled, boolean fixedTopics) {
        super(enabled, fixedTopics, false);
    }


    @Override
    public final void refreshFields() {
        super.refreshFields();

        // The resets below sit between disableUpdates and enableUpdates; further field changes
        // here belong inside that pair as well.
        disableUpdates();
        if (creating) {
            // A new question takes the first catalog's layout, or the catalog model's default
            // layout when no catalog exists.
            alignmentBox.selectItem( AbstractCatalogPanel.getFirstCatalog() != null ?  AbstractCatalogPanel.getFirstCatalog().getLayoutOrDefault() : QuestionCatalogModel.getDefaultLayout(), null);
        }
        answersPanel.reset();

        pointsSpinner.setValue(KlausScoringOptions.DEFAULT_CHOICE);


        // Index 0 is the single-selection label, the first item added in initComponents.
        selectionModeBox.setSelectedIndex(0);

        enableUpdates();
    }


    private void loadQuestion(MultipleChoiceQuestion question) {
        super.loadQuestion(question);
        disableUpdates();

        answersPanel.refresh(question);
        pointsSpinner.setValue(question.getPoints());
        alignmentBox.selectItem(((MultipleChoiceQuestion) model).getCatalogLayout(),
                ((MultipleChoiceQuestion) model).getAnswerAreaSettings());

        if (question.isShowPlusMinus()) {
            layoutBox.setItems(AnswerLayout.getKprimLayouts());
        }
        else {
            layoutBox.setItems(AnswerLayout.getNonKprimLayouts());
        }

        // The layout choices depend on Kprim: Kprim questions get the Kprim layouts and all others
        // the non-Kprim layouts, and populate also receives the question's item set and current
        // scoring rule.
        layoutBox.populate(question.isShowPlusMinus() ? AnswerLayout.getKprimLayouts() : AnswerLayout.getNonKprimLayouts(),
                question.createItemSet(false), question.getScoringRule());

        // Kprim wins over multiple selection: a question with showPlusMinus set shows the Kprim
        // label whatever allowMultiple holds.
        selectionModeBox.setSelectedItem(question.isShowPlusMinus() ?
                KPRIM_LABEL : (question.isAllowMultiple() ? MULTIPLE_SELECTION_LABEL : SINGLE_SELECTION_LABEL));

        if (KlausMain.isMatrixLicence()) {
            // Labels removed by an earlier load are appended again first, so every load starts
            // from all three modes. Appending can change the order: if only the Kprim label was
            // left, the box now lists Kprim, single, multiple.
            int itemCount = selectionModeBox.getItemCount();

            List items = new ArrayList();
            for (int i = 0; i < itemCount; i++) {
                items.add(selectionModeBox.getItemAt(i));
            }

            if (!items.contains(SINGLE_SELECTION_LABEL)) {
                selectionModeBox.addItem(SINGLE_SELECTION_LABEL);
            }
            if (!items.contains(MULTIPLE_SELECTION_LABEL)) {
                selectionModeBox.addItem(MULTIPLE_SELECTION_LABEL);
            }
            if (!items.contains(KPRIM_LABEL)) {
                selectionModeBox.addItem(KPRIM_LABEL);
            }

            // When not initialized, the box keeps only modes of the loaded question's kind: a
            // Kprim question keeps only Kprim, and any other question keeps single and multiple.
            if (!editable3) {
                if (question.isShowPlusMinus()) {
                    selectionModeBox.removeItem(SINGLE_SELECTION_LABEL);
                    selectionModeBox.removeItem(MULTIPLE_SELECTION_LABEL);
                }
                else {
                    selectionModeBox.removeItem(KPRIM_LABEL);
                }
            }
        }

        enableUpdates();

    }

    @Override
    protected final void addHeader(JPanel container) {
        super.addHeader(container);

        addTextRow(container, Messages.getMessage("mceditor.answers", new Object[0]));
        // The answer table spans two rows and is capped at a height of 250, with the answer
        // panel's own controls right-aligned beside it.
        container.add(answersPanel.getScrollPane(), new CC().grow().spanY(2).maxHeight("250"));
        container.add(answersPanel.getPanel(), new CC().alignX("right"));

        addTextRow(container, Messages.getMessage("exammceditor.selectionmode", new Object[0]));
        container.add(selectionModeBox, fieldConstraints);


        if (!creating) {
            addTextRow(container, Messages.getMessage("exammceditor.choosenanswerlayout", new Object[0]));
            container.add(layoutBox, fieldConstraints);
        }

        addTextRow(container, Messages.getMessage("exameditor.points", new Object[0]));
        container.add(pointsSpinner.getSpinner(), fieldConstraints);

        addFixedPosRow(container);

        addTextRow(container, Messages.getMessage("exameditor.choosealignment", new Object[0]));
        container.add(alignmentBox, new CC().alignY("center").growX());
    }

    @Override
    public final void initComponents() {
        super.initComponents();

        // layoutBox exists only for existing questions; addHeader and loadQuestion depend on the
        // same creating flag.
        if (!creating) {
            layoutBox = UiFactory.createDefaultComboBox(selfEditor);
        }

        answersPanel = new AnswerPanel(new ExamAnswerTableModel(selfEditor));
        // Points range from 0 to 100 and start at the scoring options' default.
        pointsSpinner = UiFactory.createSpinnerField(KlausScoringOptions.DEFAULT_CHOICE.intValue(), 0, 100, this);
        alignmentBox = UiFactory.createAlignmentComboBox(selfEditor);

        // The longest label sizes the auto-width box, and Kprim counts only under a matrix
        // licence, the only case in which it is added. Example: with labels of 6, 8 and 10
        // characters, the box fits the 10-character Kprim label with that licence and the
        // 8-character one without it.
        String maxLabel = SINGLE_SELECTION_LABEL;
        if (MULTIPLE_SELECTION_LABEL.length() > maxLabel.length()) {
            maxLabel = MULTIPLE_SELECTION_LABEL;
        }
        if (KlausMain.isMatrixLicence() && KPRIM_LABEL.length() > maxLabel.length()) {
            maxLabel = KPRIM_LABEL;
        }

        selectionModeBox = UiFactory.createAutoWidthComboBox(selfEditor, maxLabel);

        selectionModeBox.addItem(SINGLE_SELECTION_LABEL);
        selectionModeBox.addItem(MULTIPLE_SELECTION_LABEL);
        if (KlausMain.isMatrixLicence()) {
            selectionModeBox.addItem(KPRIM_LABEL);
            // The listener for mode changes is registered only with a matrix licence.
            selectionModeBox.addActionListener(new SelectionModeLayoutListener(this));
        }
    }

    @Override
    protected final ImageIcon getIcon() {
        return MainFrame.getWindowConfig().getIconFor(QuestionType.MCHOICE);
    }

    @Override
    protected final JButton createEditButton() {
        JButton helpButton = KlausApplication.createHelpButton(Messages.getMessage("exameditor.he.questiontext.title", new Object[0]),
                Messages.getMessage("exameditor.he.questiontext.intro", new Object[0]), 0);

        return helpButton;
    }

    @Override
    public final String getTypeLabel() {
        return QuestionBlockType.MCHOICE.getLabel();
    }


    private void saveQuestion(MultipleChoiceQuestion question) {
        super.saveQuestion(question);

        // Each flag is true only when its own label is selected, so single selection leaves both
        // false and Kprim sets showPlusMinus but not allowMultiple.
        question.setAllowMultiple(Messages.equalsLocalized(
                MULTIPLE_SELECTION_LABEL, selectionModeBox.getSelectedItem() == null ? null : selectionModeBox.getSelectedItem().toString()));
        question.setShowPlusMinus(Messages.equalsLocalized(KPRIM_LABEL,  selectionModeBox.getSelectedItem() == null ? null : selectionModeBox.getSelectedItem().toString()));
        question.setOptions(answersPanel.getValues());
        question.setValues(answersPanel.getMap());
        question.setPoints((Integer) pointsSpinner.readValue());
        question.setAnswerAreaSettings((TextAlignment) (alignmentBox.getValue()));
        question.setScoringRule((AnswerLayout)layoutBox.getValue());
        // The question is changed in place first, then notifyChange receives it together with its
        // parent.
        notifyChange(question, question.getParent());
    }

    @Override
    public final String getTitle() {
        // The checks run in order and the first failing one decides the message: the base editor's
        // message, fewer than two answers, a zero count from the answer panel, then the scheme
        // rules.
        if (super.getTitle() != null) {
            return super.getTitle();
        }

        List options = answersPanel.getValues();

        // Example: a single answer yields the min-two-answers message even when the count is also
        // zero.
        if (options.size() < 2) {
            return Messages.getMessage("exammceditor.er.mintwoanswers", new Object[0]);
        }
        int c = answersPanel.getCount();
        if (c == 0) {
            return Messages.getMessage("exammceditor.er.minonecorrect", new Object[0]);
        }

        boolean isKprim = Messages.equalsLocalized(KPRIM_LABEL,selectionModeBox.getSelectedItem() == null ? null : selectionModeBox.getSelectedItem().toString());

        QuestionCatalogModel dataSet;
        // Scheme rules apply only when a first catalog exists; without one, the points are not
        // checked against any scheme.
        if ((dataSet = AbstractCatalogPanel.getFirstCatalog()) != null) {
            // For multiple or Kprim selection, a scheme that awards half points needs even
            // points, so that halving is exact. HalfPointsIfOneWrongScheme is such a scheme: 6
            // points halve to 3, while 5 would give 2.
            Choice scoringScheme = dataSet.getScoringScheme();


            // The scheme's points rules apply only to multiple and Kprim selection; single
            // selection skips them.
            boolean forbidden = (Messages.equalsLocalized(MULTIPLE_SELECTION_LABEL,selectionModeBox.getSelectedItem() == null ? null : selectionModeBox.getSelectedItem().toString())) || isKprim;
            if (forbidden) {

                if (scoringScheme.awardsHalfPoints() && pointsSpinner.getIntValue() % 2 != 0) {
                    return Messages.getMessage("exammceditor.er.pointsmodtwoequalsone", new Object[0]);
                }
                // With requiresOnePointPerAnswer, positive points must equal the answer count. With 4 answers, 0 or
                // 4 points pass and 3 is rejected.
                if (scoringScheme.requiresOnePointPerAnswer() &&
                        pointsSpinner.getIntValue() > 0 &&
                        pointsSpinner.getIntValue() != options.size()) {
                    return Messages.getMessage("exammceditor.er.pointsnotnumanswers", new Object[0]);
                }
            }
            // A scheme that does not support Kprim, such as HalfPointsIfOneWrongScheme, rejects Kprim.
            if (isKprim && !scoringScheme.supportsKprim()) {
                return Messages.getMessage("exammceditor.er.scoringschemedoesnotsupportkprimlayout", new Object[0]);
            }
        }
        return null;
    }

    @Override
    public final void setInitialized(boolean initialzied) {
        super.setInitialized(initialzied);
        // Points and selection mode stay enabled either way; only the alignment and layout boxes
        // follow the flag, which is also kept for the next loadQuestion.
        pointsSpinner.setEnabled(true);
        selectionModeBox.setEnabled(true);
        this.editable3 = initialzied;
        alignmentBox.setEnabled(initialzied);
        layoutBox.setEnabled(initialzied);
    }


    @Override
    public final void clearFields() {
        super.clearFields();
        // After the base class clears the fields, the spinner is asked to fire its change event if
        // its value changed.
        pointsSpinner.fireIfChanged();
    }

    @Override
    public final void saveQuestion(AbstractQuestion question) {
        saveQuestion((MultipleChoiceQuestion) question);
    }

    @Override
    public final void loadQuestion(AbstractQuestion question) {
        loadQuestion((MultipleChoiceQuestion) question);
    }

    /**
     * bindModel and saveQuestion both write the editor's fields into the given item, while
     * setModel and loadQuestion both read from it; the cast requires a MultipleChoiceQuestion.
     */
    @Override
    public final void bindModel(CatalogItem question) {
        saveQuestion((MultipleChoiceQuestion) question);
    }

    @Override
    public final void setModel(CatalogItem question) {
        loadQuestion((MultipleChoiceQuestion) question);
    }

    @Override
    public final CatalogItem createModel() {
        // The allow-multiple argument comes from the selection box, as in saveQuestion; the points
        // and the Kprim flag are set on the new object afterwards.
        MultipleChoiceQuestion question = new MultipleChoiceQuestion(null, getQuestionText(), answersPanel.getValues(),
                answersPanel.getMap(), null, null, false, false, Messages.equalsLocalized(MULTIPLE_SELECTION_LABEL, selectionModeBox.getSelectedItem() == null ? null : selectionModeBox.getSelectedItem().toString()), isFixedPosSelected(), null, null);
        question.setPoints((Integer) pointsSpinner.readValue());
        question.setShowPlusMinus(Messages.equalsLocalized(KPRIM_LABEL,selectionModeBox.getSelectedItem() == null ? null : selectionModeBox.getSelectedItem().toString()));
        return question;
    }

    static {
        // The labels come from the message bundle once per class load, and saving and validation
        // compare the box's selection against these same strings.
        SINGLE_SELECTION_LABEL = Messages.getMessage("exammceditor.singleselection", new Object[0]);
        MULTIPLE_SELECTION_LABEL = Messages.getMessage("exammceditor.multipleselection", new Object[0]);
        KPRIM_LABEL = Messages.getMessage("exammceditor.kprim", new Object[0]);
    }
}
