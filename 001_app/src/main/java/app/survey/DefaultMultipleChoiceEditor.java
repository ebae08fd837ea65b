/*
 * Editor panel for multiple-choice questions. initComponents creates the widgets and addHeader
 * lays them out as label/field pairs. showQuestion and setModel fill the fields through
 * loadQuestion, while onQuestionSelected and bindModel write back through saveQuestion. Only the
 * answer layout from the combo box and the group text are written back; the answer list, refuse
 * text and layout text are read-only displays. initComponents must run before addHeader or any
 * loading, since both use the fields it creates.
 */
package app.survey;

import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class DefaultMultipleChoiceEditor extends QuestionEditor
{
	private static final Logger log = Logger
			.getLogger(DefaultMultipleChoiceEditor.class);
	private DefaultComboBox choiceBox;
	private UndoableTextArea answersArea;
	private ValidatingTextField refuseArea;
	private UndoableTextArea otherField;
    private ValidatingTextField layoutBox;

    private JScrollPane answersScroll;
    private JScrollPane refuseScroll;
	
	public DefaultMultipleChoiceEditor(boolean showScoring, boolean scroll)
	{		
		super(showScoring, false, false);
	}

	@Override
	public final void initComponents()
	{
		super.initComponents();
        choiceBox = UiFactory.createDefaultComboBox(selfEditor);
        // The box holds only AnswerLayout values, which lets saveQuestion cast getValue to
        // AnswerLayout.
        choiceBox.setItemsFromArray(AnswerLayout.values());

		layoutBox = UiFactory.createUnlimitedTextField(100);
		layoutBox.setEditable(false);
		
		answersArea = UiFactory.createUndoableTextArea(3, 20, null);
		answersArea.setEditable(false);
		answersScroll = UiFactory.createScrollPane(answersArea);
		
		refuseArea = UiFactory.createUnlimitedTextField(100);
		refuseArea.setEditable(false);
		
		otherField = UiFactory.createUndoableTextArea(5, 30, selfEditor);
		// refuseScroll wraps otherField (the group text), and addHeader places it under the
		// after-question hint label.
		refuseScroll = UiFactory.createScrollPane(otherField);
	}

	@Override
	protected ImageIcon getIcon()
	{
		return QuestionBlockType.MCHOICE
			.getIcon();
	}

	@Override
	public String getTypeLabel()
	{
		return QuestionBlockType.MCHOICE
				.getLabel();
	}

	@Override
	protected final void addHeader(JPanel c)
	{
		super.addHeader(c);

		// Each label row is followed by its field with fieldConstraints, and this order is the
		// on-screen order.
		addTextRow(c,
			"Hinweis auf dem Fragebogen nach der Frage");			
			c.add(refuseScroll, fieldConstraints);
			
			addTextRow(c, Messages.getMessage("mceditor.answers")); //$NON-NLS-1$
	        c.add(answersScroll, fieldConstraints);
			
	        addTextRow(c, Messages.getMessage("questioneditor.refuseanswer")); //$NON-NLS-1$
	        c.add(refuseArea, fieldConstraints);
									
			addTextRow(c, Messages.getMessage("mceditor.otheranswer")); //$NON-NLS-1$
			c.add(layoutBox, fieldConstraints);
									
			addTextRow(c, Messages.getMessage("mceditor.choosenanswerlayout")); //$NON-NLS-1$
			c.add(choiceBox, fieldConstraints);		
	}

	private void loadQuestion(MultipleChoiceQuestion mcq)
	{
		super.showQuestion(mcq);
		// Field writes are bracketed by disableUpdates and enableUpdates; new setText calls belong
		// inside this bracket.
		disableUpdates();
		List listOfOptions = mcq.getOptions();
		StringBuffer answers = new StringBuffer();
		
		// Each option is cast to String and followed by a newline: options "ja", "nein" give
		// "ja\nnein\n", and an empty list gives "".
		for (Iterator i = listOfOptions.iterator(); i.hasNext();)
		{
			answers.append((String) i.next());
			answers.append("\n");
		}
		
		answersArea.setText(answers.toString());
		refuseArea.setText(mcq.getExtraOptionB());
		layoutBox.setText(mcq.getExtraOptionA());
		choiceBox.selectItem(mcq.createItemSet(false),
				mcq.getScoringRule());
		otherField.setText(mcq.getGroup());
		enableUpdates();
	}

	private void saveQuestion(MultipleChoiceQuestion mcq)
	{
		super.onQuestionSelected(mcq);
		mcq.setScoringRule((AnswerLayout) choiceBox.getValue());
		
		String text = otherField.getText();
		
		// Empty or whitespace-only text is stored as null, so "" and "  " both clear the group.
		if (text != null && text.trim().isEmpty())
			text = null;
		
		mcq.setGroup(text);
		// The change is reported only after both the scoring rule and the group are set.
		notifyChange(mcq, mcq.getParent());
	}
	
	@Override
	public void setInitialized(boolean initialized)
	{
		super.setInitialized(initialized);
		// answersArea stays read-only whatever the flag is; only otherField follows initialized.
		answersArea.setEditable(false);
		otherField.setEditable(initialized);
	}
	
	@Override
	public void clearFields()
    {
		super.clearFields();
		otherField.notifyIfChanged();
    }

	@Override
	public void onQuestionSelected(AbstractQuestion question)
	{
		// A question of any other type fails the cast with ClassCastException; the same holds for
		// the three methods below.
		saveQuestion((MultipleChoiceQuestion) question);
	}

	@Override
	public void showQuestion(AbstractQuestion question)
	{
		loadQuestion((MultipleChoiceQuestion) question);
	}

	@Override
	public void bindModel(CatalogItem model)
	{
		saveQuestion((MultipleChoiceQuestion) model);
	}

	@Override
	public void setModel(CatalogItem model)
	{
		loadQuestion((MultipleChoiceQuestion) model);
	}

	@Override
	public CatalogItem createModel()
	{
		// This editor only edits existing questions and cannot create one.
		throw new UnsupportedOperationException("I cannot produce a new mc question.");
	}
}
