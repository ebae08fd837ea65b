/*
 * Editor for headline blocks. It adds a number shown before the headline and a hint shown after it
 * to the inherited block fields. showBlock copies a block into the fields and clearBlock writes
 * them back; setModel and bindModel call these two.
 */
package app.survey;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class HeadlineEditor extends QuestionBlockPanel {

	static {
		final Logger logger = Logger.getLogger(HeadlineEditor.class);
	}

	private ValidatingTextField numberField;

	private UndoableTextArea noteField;

	private JScrollPane noteScrollPane;

	public HeadlineEditor(boolean editable, boolean unused, boolean show) {
		// The second argument is ignored and false is always passed up.
		super(editable, false, show);
	}

	@Override
	public final void initComponents() {
		super.initComponents();
		numberField = UiFactory.createValidatingTextField(20, 10,
				selfEditor);
		noteField = UiFactory.createUndoableTextArea(5, 20, selfEditor);
		noteScrollPane = UiFactory.createScrollPane(noteField);
	}

	@Override
	protected final void addHeader(final JPanel content) {
		super.addHeader(content);
		addTextRow(content, "Nummer vor der Überschrift");
		content.add(numberField);
		addTextRow(content, "Hinweis auf dem Fragebogen nach der Überschrift");
		content.add(noteScrollPane);
	}

	@Override
	public final void showBlock(final QuestionBlock questionBlock2) {
		super.showBlock(questionBlock2);
		// Updates are off while the fields are filled, so setting text is not treated as an edit.
		disableUpdates();
		final boolean mandatory = questionBlock2.isMandatory();
		numberField.setText(questionBlock2.getPaperNumber());
		noteField.setText(questionBlock2.getHint());

		// Number and hint can be edited only for mandatory blocks. Otherwise a tooltip explains
		// that nothing is shown on the questionnaire.
		numberField.setEditable(mandatory);
		noteField.setEditable(mandatory);

		if (!mandatory) {
			numberField
					.setToolTipText("Da die Überschrift nicht im Fragebogen angezeigt wird, kann auch keine Nummer angezeigt werden.");
			noteField
					.setToolTipText("Da die Überschrift nicht im Fragebogen angezeigt wird, kann auch kein Hinweis angezeigt werden.");
		} else {
			numberField.setToolTipText(null);
			noteField.setToolTipText(null);
		}
		enableUpdates();
	}

	@Override
	public final void setInitialized(final boolean flag) {
		super.setInitialized(flag);
		// This sets editability from the flag alone, without the mandatory check that showBlock
		// applies.
		numberField.setEditable(flag);
		noteField.setEditable(flag);
	}

	@Override
	public final void clearBlock(final QuestionBlock questionBlock2) {
		super.clearBlock(questionBlock2);
		String s = numberField.getText();
		// Blank or whitespace-only input is stored as null, for example "  " becomes null.
		if (s != null && s.trim().isEmpty()) {
			s = null;
		}
		questionBlock2.setPaperNumber(s);
		String s2 = noteField.getText();
		if (s2 != null && s2.trim().isEmpty()) {
			s2 = null;
		}
		questionBlock2.setHint(s2);
	}

	@Override
	public final void clearFields() {
		super.clearFields();
		// Pending edits in both fields are committed or reported after the inherited fields are
		// cleared.
		numberField.commitIfChanged();
		noteField.notifyIfChanged();
	}

	@Override
	public final void bindModel(final CatalogItem item) {
		final QuestionBlock questionBlock = (QuestionBlock) item;
		clearBlock(questionBlock);
	}

	@Override
	public final void setModel(final CatalogItem item) {
		final QuestionBlock questionBlock = (QuestionBlock) item;
		showBlock(questionBlock);
	}

}
