/*
 * Shows every status message held by a message panel in a read-only, wrapping text area. The text
 * is rebuilt each time the dialog is about to show, so it reflects the queue at that moment.
 */
package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * Zeigt den Verlauf der Statusmeldungen an.
 */
final class HistoryDialog extends ZensusDialog {

	/**
	 * Assigned only in createMainPanel; prepareShow relies on that having run first.
	 */
	private JTextArea textArea;
    private MessagePanel evaluation;

	public HistoryDialog(MessagePanel evaluation) {
		super(Messages.getMessage("mainscreen.history", new Object[0]));
        // Set before buildDialog, so any call made while building the dialog already sees the
        // panel.
        this.evaluation = evaluation;
		this.buildDialog();
	}

	@Override
	public final String getDialogTitle() {
		return Messages.getMessage("mainscreen.history", new Object[0]);
	}

    @Override
    protected final boolean canSubmit() {
		return true;
    }

    @Override
    protected final JComponent createMainPanel() {
        this.textArea = new JTextArea();
		textArea.setEditable(false);
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);
		JScrollPane scrollPane = UiFactory.createScrollPane(textArea);
		scrollPane.setPreferredSize(MessagePanel.DEFAULT_SIZE);
		scrollPane.setMinimumSize(MessagePanel.DEFAULT_SIZE);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		return scrollPane;
    }

    @Override
    protected final void prepareShow() {
    	// alle aktuellen Messages lesen...
        StringBuffer text = new StringBuffer();
        StatusLineMessage msg;
        // Messages appear in queue iteration order, each formatted on its own line; an empty queue
        // leaves the area empty.
        Iterator<StatusLineMessage> iter = evaluation.messageQueue.iterator();
        while (iter.hasNext()) {
        	msg = iter.next();
        	text.append(msg.format());
        	text.append("\n");
        }
    	textArea.setText(text.toString());
    }

}
