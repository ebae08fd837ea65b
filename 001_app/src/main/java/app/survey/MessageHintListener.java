/*
 * Makes a LicenseLinkLabel behave like a link. Entering the label switches to the hand cursor, and
 * leaving it restores the default. A click shows the module's text in an information dialog that
 * uses the module's title.
 */
package app.survey;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

final class MessageHintListener extends MouseAdapter {

	private Module textSource;

	private LicenseLinkLabel parentComponent;

	MessageHintListener(LicenseLinkLabel labeledPanel, ExternalLibsPanel panel, Module textSource) {
		super();
		this.parentComponent = labeledPanel;
		this.textSource = textSource;
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		super.mouseExited(e);
		this.parentComponent.setCursor(Cursor.getDefaultCursor());
		this.parentComponent.repaint();
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		super.mouseEntered(e);
		this.parentComponent.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		this.parentComponent.repaint();
	}

	@Override
	public final void mouseClicked(final MouseEvent e) {
		final String text = this.textSource.getText();
		Object textToDisplay = null;
		// Text longer than 200 characters goes into a scrolling text area sized 700 by 350. A
		// 150-character text is shown directly as the dialog message.
		if (text.length() > 200) {
			JTextArea area = new JTextArea(text);
			JScrollPane scrollPane = SwingUtil.createScrollPane(area, 20, 30);
			scrollPane.setPreferredSize(new Dimension(700, 350));
			textToDisplay = scrollPane;
		} else {
			textToDisplay = text;
		}
		JOptionPane.showMessageDialog(this.parentComponent, textToDisplay, this.textSource.getTitle(),
				JOptionPane.INFORMATION_MESSAGE);
	}

}
