/*
 * Warning-panel tab for editing an event's supplemental evaluation text. reset fills the text area
 * from the current item's property, and setValue or saveText writes it back. After each of these,
 * the EventManager's warning state is refreshed.
 */
package app.survey;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

final class SupplementalTextPanel extends WarningPanel {
	private EventManager evaluation;
	private UndoableTextArea supplementalText;
	
	public SupplementalTextPanel(final EventManager evaluation) {
		super(evaluation);
		supplementalText = UiFactory.createUndoableTextArea(5, 60, null);

		this.evaluation = evaluation;
		// Editing is disabled for filterable events.
		supplementalText.setEnabled(! evaluation.isFilterable());

		final JScrollPane scrollPane = UiFactory.createScrollPane(supplementalText);
		scrollPane.setPreferredSize(GuiConstants.dialogSize);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		final JPanel textPanel = new JPanel(new BorderLayout());
		textPanel.add(scrollPane, BorderLayout.CENTER);
		textPanel.add(UiFactory.createLabel("Individueller Auswertungstext für diese Veranstaltung:"), BorderLayout.NORTH);
		
		// The text panel goes into the inherited panel, below whatever the superclass placed
		// there.
		panel.add(textPanel);
	}

	/**
	 * The parameter shadows the EventManager field of the same name. The property is written to
	 * the given evaluation and saved with finish, and only then is the manager's warning
	 * recomputed.
	 */
	public final void saveText(final Evaluation evaluation) {
		evaluation.setProperty(EventAttribute.AUSWERTUNG_SUPPLEMENTAL_TEXT, supplementalText.getText());
		
		evaluation.finish();
		this.evaluation.recomputeEvaluationWarning();
	}

	@Override
	public final String getTitle() {
		return "Ausw.text";
	}

	@Override
	public final String getKey() {
		return "Zusätzlicher Text für die Auswertungsdokumente";
	}
	
	@Override
	public final void reset() {
		// The superclass is reset first, and then the text is reloaded from the manager's current
		// item, which is cast to Evaluation.
		super.reset();

		final Evaluation evaluation = (Evaluation) this.evaluation.getItem();
		supplementalText.setText(evaluation.getProperty(EventAttribute.AUSWERTUNG_SUPPLEMENTAL_TEXT));
		this.evaluation.refreshWarning();
	}

	@Override
	public final void setValue(Object value) {
		// The value must be an Evaluation, otherwise the cast throws.
		saveText((Evaluation) value);
	}
}
