/*
 * Question editor for free-text questions that adds a public-answers check box and a spinner for
 * the number of answer lines to the base editor's fields. Loading a question (loadQuestion,
 * setModel) goes through populate and saving (saveQuestion, bindModel) through store, so both
 * entry pairs behave alike; createModel instead builds a new question from the current field
 * values. Changes made by the code to the controls are wrapped in disableUpdates and enableUpdates
 * so they are not taken as user edits.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.layout.CC;

import org.apache.log4j.Logger;

public class FreeTextSettingsPanel extends AbstractQuestionEditor
{
    private static final Logger LOG = Logger.getLogger(FreeTextSettingsPanel.class);

    private static Integer DEFAULT_ROWS = 70;
    public static final Integer DEFAULT_LINES = 7;
    private ListenerCheckBox publicAnswersBox;
    private SpinnerField linesField;
    private JButton helpButton;

    public FreeTextSettingsPanel(boolean isMultiEvaluation,
        boolean questionnaireServerLive, boolean isQuestor)
    {
        super(isMultiEvaluation, questionnaireServerLive, isQuestor);
    }

    /**
     * A stored line count of 0 shows as DEFAULT_LINES: a question with max length 0 shows 7, one
     * with 20 shows 20.
     */
    private void populate(FreetextQuestion question)
    {
        super.loadQuestion(question);
        disableUpdates();
        // The public-answers flag is read from isPublicAnswers here and written through
        // setPublicAnswers in store.
        publicAnswersBox.setSelected(question.isPublicAnswers());
        int defaultRows = question.getMaxLength();
        if (defaultRows == 0)
        {
            defaultRows = DEFAULT_LINES;
        }
        linesField.setValue(defaultRows);
        enableUpdates();
    }

    @Override
    public final void initComponents()
    {
        super.initComponents();
        // Both controls report changes to selfEditor; initComponents must run before populate,
        // refreshFields, addHeader or store touch them, since the fields are null until then.
        publicAnswersBox = new ListenerCheckBox(selfEditor);
        linesField = UiFactory.createSpinnerField(DEFAULT_LINES,1, DEFAULT_ROWS,selfEditor);
        helpButton = UiFactory.createButton(
            "Zeilen im Antwortfeld",
            "<html><h2>Zeilen im Antwortfeld</h2>"
                + "<p>Online werden die Zeilenangaben wie folgt umgesetzt:<ul>"
                + "<li>kleines Feld bei 1 bis 5 Zeilen"
                + "<li>mittelgroßes Feld bei 5 bis 15 Zeilen"
                + "<li>großes Feld bei über 15 Zeilen</ul></html>");
    }

    @Override
    protected final void addHeader(JPanel panel)
    {
        super.addHeader(panel);

        // A read-only editor shows only the base header, without the lines row or the
        // public-answers row.
        if (isReadOnly())
        {
            return;
        }

        addTextRow(panel,"Zeilen im Antwortfeld");
        CC cc = new CC().growX();
        panel.add(linesField.getSpinner(), cc);
        panel.add(helpButton);
        cc.setSplit(2);

        // The public-answers row is added only when Initializer.isQuestorPro() is false; the box
        // is still read in store and createModel either way.
        if (!Initializer.isQuestorPro())
        {
            addTextRow(panel,"Antworten öffentlich");
            panel.add(publicAnswersBox, wideConstraints);
        }
    }

    @Override
    protected final ImageIcon getIcon()
    {
        return QuestionBlockType.FREETEXT.getIcon();
    }

    @Override
    public final String getTypeLabel()
    {
        return QuestionBlockType.FREETEXT.getLabel();
    }

    @Override
    public final void refreshFields()
    {
        super.refreshFields();
        disableUpdates();
        publicAnswersBox.setSelected(false);
        linesField.setValue(DEFAULT_LINES);
        enableUpdates();
    }

    /**
     * Writes the base fields first, then the flag and the spinner value, and only then notifies
     * the change together with the question's parent.
     */
    private void store(FreetextQuestion question)
    {
        super.saveQuestion(question);
        question.setPublicAnswers(publicAnswersBox.isSelected());
        question.setMaxLength(linesField.getIntValue());
        notifyChange(question,question.getParent());
    }

    @Override
    public final void clearFields()
    {
        super.clearFields();
        linesField.fireIfChanged();
    }

    @Override
    public final void setInitialized(boolean enabled)
    {
        // The help button is not switched here and keeps its state either way.
        super.setInitialized(enabled);
        publicAnswersBox.setEnabled(enabled);
        linesField.setEnabled(enabled);
    }

    @Override
    public final void saveQuestion(AbstractQuestion question)

    {
        store((FreetextQuestion) question);
    }

    @Override
    public final void loadQuestion(AbstractQuestion question)

    {
        populate((FreetextQuestion) question);
    }

    @Override
    public final void bindModel(CatalogItem item)
    {
        store((FreetextQuestion) item);
    }

    @Override
    public final void setModel(CatalogItem item)
    {
        populate((FreetextQuestion) item);
    }

    @Override
    public final CatalogItem createModel()
    {
        // The new question gets null as its first argument and for its last two; the line count is
        // the spinner value as currently shown.
        return new FreetextQuestion(null,getQuestionText(),isMandatorySelected(),
            isTutorialSelected(),publicAnswersBox.isSelected(), isFixedPosSelected(),
            linesField.getIntValue(), null,null);
    }
}
