/*
 * Edits a NumberQuestion through two extra combo boxes, one for the number layout and one for the
 * table layout. initComponents creates both boxes, so it must run before addHeader, setInitialized
 * or any show or read. showQuestion and setModel copy a question into the boxes.
 * onQuestionSelected and bindModel copy the boxes back into the question and report the change.
 * The table box is enabled only while the layout box is enabled and MATRIX is selected.
 */
package app.survey;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Dieser Editor erlaubt das Editieren von Frageeigenschaften eines Zahlentyps.
 */
public class NumericEditor extends QuestionEditor {

	private AutoWidthComboBox tableLayoutBox;
	private DefaultComboBox layoutBox;

	private static final Logger s_log = Logger.getLogger(NumericEditor.class);

	public NumericEditor(boolean iniOnCreation, boolean readState) {
		super(iniOnCreation, false, false);
	}

	@Override
	public final void initComponents() {
		super.initComponents();

		// Create layout combo boxes
		this.tableLayoutBox = createTableLayoutBox(this.selfEditor);

		this.layoutBox = UiFactory.createDefaultComboBox(this.selfEditor);
		this.layoutBox.setItems(NumberQuestionLayout.getAvailable());
		this.layoutBox.addActionListener(new NumericLayoutListener(this));
	}

	/**
	 * Called after a question is shown. The choice it makes is cleared by setInitialized, which
	 * enables or disables both boxes together.
	 */
	final void updateTableEnabled() {
		if (this.layoutBox.isEnabled() && NumberQuestionLayout.MATRIX.equals(this.layoutBox.getSelectedItem())) {
			this.tableLayoutBox.setEnabled(true);
		} else {
			this.tableLayoutBox.setEnabled(false);
		}
	}

	/**
	 * The two fixed entries stand for the two table layout choices: index 0 means no table layout
	 * and index 1 means table layout. isTableLayout and setTableLayoutSelected rely on this order.
	 * fitWidth runs after both items are added, so the box is sized to them.
	 */
	public static AutoWidthComboBox createTableLayoutBox(ChangeNotifier handler) {

		AutoWidthComboBox box = UiFactory.createAutoWidthComboBox(handler);

		box.addItem("0123456789");
		box.addItem("1234567890");
		box.setSelectedIndex(0);
		box.fitWidth();

		return box;
	}

	@Override
	protected final void addHeader(JPanel panel) {
		super.addHeader(panel);

		addTextRow(panel, Messages.getMessage("numeditor.layout"));
		panel.add(this.layoutBox, this.fieldConstraints);
		addTextRow(panel, Messages.getMessage("numeditor.tablelayout"));
		panel.add(this.tableLayoutBox, this.fieldConstraints);
	}

	private void showNumberQuestion(NumberQuestion q) {
		NumberQuestion sq;

		sq = q;

		super.showQuestion(q);
		// The box selections are made between disableUpdates and enableUpdates, after the base
		// class has shown the common fields.
		disableUpdates();

		setTableLayoutSelected(sq.hasTableLayout(), this.tableLayoutBox);
		this.layoutBox.selectItem(NumberQuestionLayout.getDefault(), sq.getNumberLayout());

		// Runs after the layout is selected, so the table box's enabled state matches the layout
		// just shown.
		updateTableEnabled();

		enableUpdates();
	}

	public static void setTableLayoutSelected(boolean tableLayoutSelected, AutoWidthComboBox rtfLayoutBox) {
		// Maps true to index 1 and false to index 0 of the box built by createTableLayoutBox.
		rtfLayoutBox.setSelectedIndex(tableLayoutSelected ? 1 : 0);
	}

	private void readNumberQuestion(NumberQuestion sq) {
		// The base class reads the common fields first. Then the table flag and the number layout
		// are written, and notifyChange reports the question together with its parent.
		super.onQuestionSelected(sq);

		sq.setTableLayout(isTableLayout(this.tableLayoutBox));
		sq.setNumberLayout((NumberQuestionLayout) this.layoutBox.getValue());

		notifyChange(sq, sq.getParent());
	}

	public static boolean isTableLayout(AutoWidthComboBox rtfLayoutBox) {
		// True only when the second entry added by createTableLayoutBox is selected.
		if (rtfLayoutBox.getSelectedItem() == "1234567890") {
			return true;
		} else {
			return false;
		} 
	}

	@Override
	protected final ImageIcon getIcon() {
		return QuestionBlockType.NUMBER.getIcon();
	}

	@Override
	public final String getTypeLabel() {
		return QuestionBlockType.NUMBER.getLabel();
	}

	@Override
	public final void setInitialized(boolean initialized) {
		super.setInitialized(initialized);

		// Enabling here ignores the MATRIX rule. The rule takes effect again the next time
		// updateTableEnabled runs.
		this.tableLayoutBox.setEnabled(initialized);
		this.layoutBox.setEnabled(initialized);
	}

	@Override
	public final void onQuestionSelected(AbstractQuestion question) {
		NumberQuestion sq = (NumberQuestion) question;

		readNumberQuestion(sq);
	}

	@Override
	public final void showQuestion(AbstractQuestion question) {
		NumberQuestion sq = (NumberQuestion) question;

		showNumberQuestion(sq);
	}

	@Override
	protected final StringBuilder describeProperties(AbstractQuestion q) {
		NumberQuestion sq0;
		StringBuilder buffer;

		sq0 = (NumberQuestion) q;
		buffer = super.describeProperties(sq0);

		// The separator is added only when the base class produced text. An empty base result
		// therefore yields "minimum<br/>maximum", while a non-empty one yields
		// "base<br/>minimum<br/>maximum".
		if (buffer.length() > 0) {
			buffer.append("<br/>");
		}

		appendText(
			buffer,
			Messages.getMessage("numeditor.minimum", sq0.getMinValue()));
		buffer.append("<br/>");
		appendText(buffer, Messages.getMessage("numeditor.maximum", sq0.getMaxValue()));

		return buffer;
	}

	@Override
	public final void bindModel(CatalogItem item) {
		NumberQuestion sq0 = (NumberQuestion) item;

		this.readNumberQuestion(sq0);
	}

	@Override
	public final void setModel(CatalogItem item) {
		NumberQuestion sq0 = (NumberQuestion) item;

		this.showNumberQuestion(sq0);
	}

	@Override
	public final CatalogItem createModel() {
		return null;
	}
}
