/*
 * View that stacks a subject selector and an evaluation selector in one labelled row above an
 * extra results panel. Each selector gets a NoOpListener on construction plus its own action
 * listener, both bound to this page. The selectors and the panel are package-visible fields, so
 * those listeners can reach them. Refresh and reset do nothing.
 */
package app.survey;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public final class OrderEvaluationPage extends AbstractView {
	
	@Override
	protected final JComponent createContent() {
		JPanel panel = new JPanel();

		// The selectors are created anew on each createContent call and replace any earlier
		// instances held in the fields.
		subjectSelector = new FilteredResultsTable(false, new NoOpListener(this));		
		subjectSelector.addActionListener(new ComboSelectListener(this));
		evaluationSelector = new EventListModel(false, new NoOpListener(this));
		evaluationSelector.addActionListener(new OrderEvaluationSelectionListener(this));
		extraPanel = new IndividualResultsTab();

		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(UiFactory.createColumn(UiFactory.createLabel("Fach"),
				subjectSelector, Box.createHorizontalStrut(10), UiFactory
						.createLabel("Evaluation"), evaluationSelector));
		panel.add(Box.createVerticalStrut(10));
		panel.add(UiFactory.createRow(new Component[] { extraPanel }));
		// Vertical glue takes up the remaining height, so the rows stay at the top of the panel.
		panel.add(Box.createVerticalGlue());

		return panel;
	}

	@Override
	public final String getViewName() {
		return "Bestellen";
	}

	@Override
	protected final String getTitle() {
		return "neu";
	}

	@Override
	public final void onRefresh() {

	}
	
	@Override
	public final void onReset() {
		
	}

	@Override
	public final String getSubtitle() {
		return "Verknüpfung von Veranstaltungen beantragen.";

	}

	@Override
	public final String getHelpText() {
		return "verwalten";
	}

	// der Combo fuer die Fachauswahl
	FilteredResultsTable subjectSelector;
	
	IndividualResultsTab extraPanel;
	// der Combo fuer die Evaluationsauswahl
	EventListModel evaluationSelector;
}
