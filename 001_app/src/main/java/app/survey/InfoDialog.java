package app.survey;

import de.talvano.common.gui.AbstractDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
 * Dialog that shows a read-only text, rendered as HTML or as plain text, with no cancel button.
 */
public final class InfoDialog extends AbstractDialog {

	/**
	 * Large size for larger texts to be displayed.
	 */
	private static Dimension largeSize = new Dimension(500, 400);

	/**
	 * medium sized dialog for mid-size texts.
	 */
	public static final Dimension mediumSize = new Dimension(500, 280);

	/**
	 * A small size for very short texts, e.g. one line long.
	 */
	private static Dimension smallSize = new Dimension(400, 140);

	/**
	 * The string message to be presented in the dialog textarea.
	 */
	private String text;

	/**
	 * This indicates whether the dialog uses a textarea.
	 */
	private boolean usesTextArea;

	/**
	 * @param information    the information as a string
	 * @param dialogTitle the dialog title
	 * @param ownerFrame   as required by {@link AbstractDialog}
	 * @param modalityFlag    true if the dialog is modal
	 */
	public InfoDialog(final String information, final String dialogTitle,
		final Frame ownerFrame, final boolean modalityFlag) {
		// super must come first, so the null check can only follow it; buildDialog runs only after
		// text is set, because createMainPanel and sizeAndCenter read it.
		super(dialogTitle, ownerFrame, modalityFlag);
		text = information;
		if (text == null) {
			throw new IllegalArgumentException(
					"Information must be non null here.");
		} else {
			buildDialog();
		}
	}

	/**
	 * @param information    the information as a string
	 * @param dialogTitle the dialog title
	 * @param ownerDialog   as required by {@link AbstractDialog}
	 * @param modalityFlag    true if the dialog is modal
	 */
	public InfoDialog(final String information, final String dialogTitle,
		final Dialog ownerDialog, final boolean modalityFlag) {
		super(dialogTitle, ownerDialog, modalityFlag);
		text = information;
		if (text == null) {
			throw new IllegalArgumentException(
					"Information must be non null here.");
		} else {
			buildDialog();
		}
	}

	/**
	 * Always allows submitting.
	 * 
	 * @see AbstractDialog#canSubmit()
	 */
	@Override
	protected final boolean canSubmit() {
		return true;
	}

	/**
	 * @see AbstractDialog#createMainPanel()
	 */
	@Override
	protected final JComponent createMainPanel() {
		JTextComponent comp;
		// HTML is detected case-insensitively after trimming, so " <HTML>..." also counts as HTML.
		if (text.trim().toLowerCase().startsWith("<html>")) {
			comp = SwingUtil.createHtmlPane(text);
		} else {
			// This flag is set only here, so sizeAndCenter must run after createMainPanel.
			usesTextArea = true;
			int lines;
			// Fewer than 100 characters gives 2 rows, fewer than 600 gives 12 rows, and anything
			// longer gives 20 rows, each 55 columns wide.
			if (text.length() < 100) {
				lines = 2;
			} else if (text.length() < 600) {
				lines = 12;
			} else {
				lines = 20;
			}
			comp = new JTextArea(text, lines, 55);
			JTextArea textarea = (JTextArea) comp;
			textarea.setWrapStyleWord(true);
			textarea.setLineWrap(true);
		}
		comp.setEditable(false);
		comp.setOpaque(false);
		// Putting the caret at 0 makes the scroll pane start at the top of long texts.
		comp.setCaretPosition(0);
		comp.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JScrollPane scroll = SwingUtil.createScrollPane(comp,
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		Dimension size2 = comp.getPreferredSize();
		// The 10 pixels added in each direction match the empty border width.
		scroll.setPreferredSize(new Dimension(size2.width + 10, size2.height
				+ 10));
		scroll.setOpaque(false);
		return scroll;
	}

	/**
	 * @see AbstractDialog#prepareShow()
	 */
	@Override
	protected final void prepareShow() {
		// nothing to prepare
	}

	/**
	 * Information dialogs have no cancel button.
	 * 
	 * @see AbstractDialog#hasCancelButton()
	 */
	@Override
	public final boolean hasCancelButton() {
		return false;
	}

	/**
	 * Sizes and centers the dialog.
	 * 
	 * @see AbstractDialog#sizeAndCenter()
	 */
	@Override
	public final void sizeAndCenter() {
		// A plain text area sizes itself through pack; an HTML pane gets a fixed size chosen by
		// the same 100 and 600 character thresholds.
		if (usesTextArea) {
			pack();
		} else {
			if (text.length() < 100) {
				setSize(smallSize);
			} else if (text.length() < 600) {
				setSize(mediumSize);
			} else {
				setSize(largeSize);
			}
		}
		SwingUtil.centerOnScreen((Component) this);
	}

	/**
	 * Delegates to super.
	 * 
	 * @see AbstractDialog#cancel()
	 */
	@Override
	public final void cancel() {
		super.cancel();
	}

}
