/*
 * Read-only question view: setModel and showQuestion fill a text area with the question text and
 * an HTML label with one sentence per set flag, and refreshFields blanks both. initComponents must
 * run before addHeader and before any fill, clear or setInitialized call, because it creates the
 * widgets those methods use.
 */
package app.survey;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * Basis-Panel für Fragen: zeigt den Fragetext und die Eigenschaften der
 * ausgewählten Frage an.
 */
public abstract class AbstractQuestionPanel extends AbstractEditor {
	private static final Logger log = Logger.getLogger(AbstractQuestionPanel.class);

	private JScrollPane scrollPane;

	private UndoableTextArea textArea;

	private JLabel propertiesLabel;

	protected AbstractQuestionPanel(boolean printModifyButton, boolean printAddbutton, boolean editDirectly) {
		super(printModifyButton, printAddbutton, editDirectly);
	}

	@Override
	public final String getTitle() {
		return null;
	}

	/**
	 * Zeigt Fragetext und Eigenschaften der übergebenen Frage an.
	 *
	 * @param question ausgewählte Frage
	 */
	public void showQuestion(AbstractQuestion question) {
		// Calls the parent's setModel directly, because this class's setModel leads back into
		// showQuestion and would recurse without end.
		super.setModel(question);

		// Filling happens between disableUpdates and enableUpdates, and the two calls must stay
		// paired so that updates are switched back on.
		disableUpdates();
		textArea.setText(question.getQuestionText());
		textArea.setEditable(false);
		// The label renders HTML, so the <br/> separators from describeProperties show as line
		// breaks.
		propertiesLabel.setText("<html>" + describeProperties(question) + "</html>");
		enableUpdates();
	}

	public void onQuestionSelected(AbstractQuestion question) {

	}

	/**
	 * Das ist eigentlich nur eine Hilfsmethode, um die Eigenschaften in einem
	 * absatzweisen StringBuilder zusammenzutragen.
	 * 
	 * @param question
	 * @return absatzweise strukturierter StringBuilder
	 */
	protected StringBuilder describeProperties(AbstractQuestion question) {
		StringBuilder properties = new StringBuilder();
		if (question.isRequired())
			appendText(properties, "Frage muss in jedem Fall beantwortet werden.");

		if (question.isMultiline()) {
			// A separator is added only after an earlier sentence. A required multiline question
			// yields two sentences joined by <br/>, and a multiline-only one yields just the
			// second sentence.
			if (properties.length() > 0)
				properties.append("<br/>");
			appendText(properties, "Frage ist eine Frage zu \u00dcbungsgruppen.");
		}

		return properties;
	}

	@Override
	public void initComponents() {
		super.initComponents();

		textArea = UiFactory.createUndoableTextArea(2, 20, null);
		textArea.setEditable(false);
		scrollPane = createScrollPane(textArea);
		propertiesLabel = createLabel("");
	}

	@Override
	protected void addHeader(JPanel content) {
		super.addHeader(content);

		addTextRow(content, "Fragetext");
		addScrollPane(content, scrollPane);

		addTextRow(content, "Eigenschaften");
		content.add(propertiesLabel, fieldConstraints);
	}

	@Override
	public void refreshFields() {
		disableUpdates();
		textArea.setText(null);
		propertiesLabel.setText(null);
		enableUpdates();
	}

	@Override
	public void bindModel(CatalogItem item) {
		onQuestionSelected((AbstractQuestion) item);
	}

	@Override
	public void clearFields() {

	}

	@Override
	public void setInitialized(boolean initialized) {
		super.setInitialized(initialized);
		// The flag decides editability here, but the next showQuestion makes the text area
		// read-only again.
		textArea.setEditable(initialized);
	}

	@Override
	public void setModel(CatalogItem item) {
		showQuestion((AbstractQuestion) item);
	}
}
