/*
 * Dialog showing the data model's status text in a scrolling text area. It fills the text when the
 * dialog is built and again each time before it is shown.
 */
package app.survey;

import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.dialogs.ZensusDialog;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class SqlStatsDialog extends ZensusDialog {
	private JScrollPane scrollPane;
	private JTextArea textArea;
	/**
	 * Taken once when the class loads, so every dialog reads the same source.
	 */
	private static ConnectionPool statsSource = Initializer.getDataModel();

	public SqlStatsDialog() {
		super("SQL-Stats");
		buildDialog();
	}

	@Override
	public final String getDialogTitle() {
		return "SQL-Stats";
	}
	
	@Override
	protected final boolean canSubmit() {
		return true;
	}

	@Override
	protected final JComponent createMainPanel() {
		// Text area created with no change notifier.
		textArea = UiFactory.createUndoableTextArea((ChangeNotifier)null);
		textArea.setText(statsSource.getStatus());
		scrollPane = UiFactory.createScrollPane(textArea);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		return scrollPane;
	}

	@Override
	protected final void prepareShow() {
		// Refreshes the text before each display, so reopening the dialog shows the current
		// status.
		textArea.setText(statsSource.getStatus());
	}
}
