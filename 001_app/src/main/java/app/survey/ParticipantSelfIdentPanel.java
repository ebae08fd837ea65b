/*
 * Swing form for participant-defined IDs. buildPanel must run first, since it creates every field
 * that the other methods use. loadValues copies the first question page and the ID number mark
 * into the fields. saveValues writes the fields back and calls finish on both objects. Rows use
 * MigLayout CC constraints, with a right-aligned label followed by its control.
 */
package app.survey;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.miginfocom.layout.CC;

/**
 * panel zum einstellen, wie selbstdefinierte ids aussehen können, und dem
 * titel für die selbstdef. id
 */
public final class ParticipantSelfIdentPanel {
	/**
	 * Loaded from the first page count, but saved as the question's max value.
	 */
	SpinnerField digitsModel;
	/**
	 * Edits the text of the first question page.
	 */
	JTextArea titleArea;
	/**
	 * Shows whether numbering starts with 1, via NumericEditor's table-layout helpers.
	 */
	AutoWidthComboBox headingColorButton;
	/**
	 * Edits the description of the ID number mark.
	 */
	JTextField columnOrderField;
	/**
	 * Holds the paper alignment of the first question page.
	 */
	DefaultComboBox instructionColorButton;

	public void loadValues() {
		digitsModel.setValue(Integer.valueOf(KlausApplication.getFirstPageCount()));
		Question item = KlausApplication.getFirstQuestionPage(0);
		titleArea.setText(item.getText());
		// Receives both the default and the current alignment of the question.
		instructionColorButton.selectItem(item.getDefaultPaperAlignment(), item.getPaperAlignment());

		QuestionCatalog item2 = KlausApplication.ensureIdNumberMark();
		columnOrderField.setText(item2.getDescription());

		NumericEditor.setTableLayoutSelected(item.isNumqStartsWith1(), headingColorButton);
	}

	public void saveValues() {
		// The mark is fetched again at the end, when finish is called on it.
		KlausApplication.ensureIdNumberMark().setDescription(columnOrderField.getText());
		Question item = KlausApplication.getFirstQuestionPage(0);

		item.setText(titleArea.getText());
		item.setMaxValue(Integer.valueOf(digitsModel.getIntValue()));
		item.setNumqStartsWith1(NumericEditor.isTableLayout(headingColorButton));
		// The selected options value must be a TextAlignment, or this cast throws
		// ClassCastException.
		item.setPaperAlignment((TextAlignment) instructionColorButton.getValue());
		item.finish();
		KlausApplication.ensureIdNumberMark().finish();
	}

	public void buildPanel(JPanel panel) {
		digitsModel = UiFactory.createSpinnerField(7, 2, 10, null);
		digitsModel.setMaximumSize(digitsModel.getPreferredSize());
		JLabel jLabel1 = UiFactory.createLabel(Messages.getMessage("participantselfident.num.digits"));
		headingColorButton = NumericEditor.createTableLayoutBox(null);
		headingColorButton.setBackground(MainFrame.getWindowConfig().getBackground());
		JLabel columnOrderLabel = UiFactory.createLabel(Messages.getMessage("participantselfident.col.order"));
		columnOrderField = UiFactory.createValidatingTextField(35, 100);
		columnOrderField.setMaximumSize(columnOrderField.getPreferredSize());

		JLabel titleLabel = UiFactory.createLabel(Messages.getMessage("participantselfident.title.field"));
		titleArea = UiFactory.createUndoableTextArea(5, 60, null);
		titleArea.setMaximumSize(titleArea.getPreferredSize());
		JScrollPane textScrollPane = UiFactory.createScrollPane(titleArea, 20, 31);
		// The scroll pane copies the text area's preferred, maximum and minimum sizes, so it keeps
		// the area's fixed footprint.
		textScrollPane.setPreferredSize(titleArea.getPreferredSize());
		textScrollPane.setMaximumSize(titleArea.getMaximumSize());
		textScrollPane.setMinimumSize(titleArea.getMinimumSize());
		JLabel instructionLabel = UiFactory.createLabel(Messages.getMessage("participantselfident.ti.instruction"));
		instructionColorButton = UiFactory.createAlignmentComboBox(null);
		instructionColorButton.setBackground(MainFrame.getWindowConfig().getBackground());

		JSpinner spinner = digitsModel.getSpinner();
		// Gives the spinner a fixed 100 by 22 pixel size, both preferred and minimum.
		spinner.setPreferredSize(new Dimension(100, 22));
		spinner.setMinimumSize(new Dimension(100, 22));

		// start einbauen
		panel.add(UiFactory.createSpacerLabel(), new CC().span(2, 1));
		panel.add(UiFactory.createLabel(Messages.getMessage("participantselfident.ti.heading"), GuiConstants.headingFont),
				new CC().span(2, 1));

		// zeile1
		panel.add(jLabel1, new CC().alignX("right"));
		panel.add(spinner);
		// zeile2
		panel.add(titleLabel, new CC().alignX("right"));
		panel.add(columnOrderField);
		// zeile3
		panel.add(columnOrderLabel, new CC().alignX("right"));
		panel.add(headingColorButton);
		// zeile4
		panel.add(instructionLabel, new CC().alignX("right"));
		panel.add(textScrollPane);
		// zeile5
		panel.add(UiFactory.createLabel(Messages.getMessage("participantselfident.instructionalignment")), new CC().alignX("right"));
		panel.add(instructionColorButton);
	}
}
