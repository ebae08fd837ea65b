/*
 * Base for modal or modeless Swing dialogs whose subclasses supply the main panel, a submit check
 * and a pre-show hook. buildDialog() has to run before the dialog is shown: it lays out the main
 * panel above an OK/Cancel row with MigLayout, wires Escape handling, makes OK the default button,
 * clamps the size and places the window. setVisible(true) calls prepareShow() first. onSubmit()
 * hides the dialog and runs the dialog listener only when canSubmit() allows it, while cancel()
 * hides it and notifies the close listener.
 */
package de.talvano.common.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import app.survey.CancelActionListener;
import app.survey.ConfirmActionListener;
import app.survey.EscapeKeyListener;
import app.survey.Task3;
import app.survey.DialogWindowCloseListener;
import app.survey.Messages;
import app.survey.SwingUtil;
import app.survey.CloseListener;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public abstract class AbstractDialog extends javax.swing.JDialog {

	private static final Logger logger = org.apache.log4j.Logger.getLogger(AbstractDialog.class);

	/**
	 * These limits are applied in sizeAndCenter() only when a subclass has not set its own.
	 */
	private static final Dimension minimumSize = new Dimension(300, 100);
	private static final Dimension maximumSize = new Dimension(1000, 700);

	private Task3 dialogListener;
	private CloseListener closeListener;

	public JButton cancelButton;// created in createButtonPanel()
	public JButton okButton;// created in createButtonPanel()

	private AbstractAction submitAction;

	public AbstractDialog(String title, java.awt.Frame parent) {
		this(title, parent, true);
	}

	public AbstractDialog(String title, java.awt.Frame parent, boolean modal) {
		super(parent, title, modal);
	}

	public AbstractDialog(String title, java.awt.Dialog parent, boolean modal) {
		super(parent, title, modal);
	}

	/**
	 * Walks the component tree depth-first and adds one shared EscapeKeyListener to every
	 * component, so a component with focus anywhere in the main panel reacts to Escape; without a
	 * cancel button, nothing is added.
	 */
	private void addKeyListeners(Component[] c) {
		if (!hasCancelButton()) {
			return;
		}
		EscapeKeyListener keyListener = new EscapeKeyListener(this);
		for (Component component : c) {
			if (logger.isDebugEnabled()) {
				logger.debug("Adding listeners for " + component);
			}
			component.addKeyListener(keyListener);
			if (component instanceof Container) {
				addKeyListeners(((Container) component).getComponents());
			}
		}
	}

	public void cancel() {
		setVisible(false);
		if (closeListener != null) {
			closeListener.update();
		}
	}

	protected abstract boolean canSubmit();

	protected JComponent createButtonPanel() {
		JPanel  panel = new JPanel(new net.miginfocom.swing.MigLayout(new LC().alignX("center")));
		// cancelButton is created even when hasCancelButton() is false, so the field is never null
		// after this method runs, but it is then left out of the panel.
		cancelButton = new javax.swing.JButton();
		cancelButton.setText(Messages.getMessage("dia.bt.cancel"));
		cancelButton.addActionListener(new CancelActionListener(this));
		okButton = new javax.swing.JButton();
		okButton.setText(Messages.getMessage("dia.bt.ok"));
		okButton.addActionListener(new ConfirmActionListener(this));
		panel.add(okButton, new net.miginfocom.layout.CC().tag("ok"));
		if (hasCancelButton()) {
			panel.add(cancelButton, new net.miginfocom.layout.CC().tag("cancel"));
		}
		return panel;
	}

	protected abstract JComponent createMainPanel();

	public boolean hasCancelButton() {
		return true;
	}

	protected JButton getDefaultButton() {
		// will be set up while buildDialog(), so it should not be null.
		return okButton;
	}

	public void buildDialog() {
		Container c;

		c = this.getContentPane();
		c.setLayout(new MigLayout());

		JComponent mainPanel = createMainPanel();
		// Key listeners go only on the main panel's children, because the button panel does not
		// exist yet at this point.
		addKeyListeners(mainPanel.getComponents());
		c.add(mainPanel, new CC().grow().push().wrap());

		JComponent buttonPanel = createButtonPanel();
		if (buttonPanel != null) {
			// Pinning the height to the preferred size keeps the button row from stretching while
			// the main panel takes the extra space; a subclass that returns null drops the row.
			c.add(buttonPanel, new CC().growX().pushX().maxHeight("pref").minHeight("pref"));
		}

		JButton defaultButton = getDefaultButton();
		if (defaultButton != null) {
			this.getRootPane().setDefaultButton(defaultButton);
		}

		sizeAndCenter();
		// Closing the window does nothing by itself, so the close box is handled only by the
		// DialogWindowCloseListener added next.
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new DialogWindowCloseListener(this));
	}

	public void sizeAndCenter() {
		if (!isMinimumSizeSet()) {
			this.setMinimumSize(minimumSize);
		}
		if (!isMaximumSizeSet()) {
			this.setMaximumSize(maximumSize);
		}
		// pack() sizes the dialog to its preferred size within the limits, and the result is then
		// fitted to the screen before it is placed.
		this.pack();

		SwingUtil.fitDialogToScreen(this);
		placeDialog();
	}

	final public void placeDialog() {
		// A null default location centers the dialog on the screen; otherwise it is placed near
		// that point using getDefaultBounds().
		if (getDefaultLocation() == null) {
			SwingUtil.centerOnScreen(this);
			return;
		}
		SwingUtil.positionNear(this, getDefaultLocation(), getDefaultBounds());
	}

	public Point getDefaultLocation() {
		return null;
	}

	public Rectangle getDefaultBounds() {
		return null;
	}

	public Action getSubmitAction() {
		// Created lazily and reused, so every call returns the same action object.
		if (submitAction == null) {
			submitAction = new app.survey.DialogCloseAction(this);
		}
		return submitAction;
	}

	public void onSubmit() {
		logger.debug("Submitting");
		if (canSubmit()) {
			logger.debug("Submitting2");
			setVisible(false);
			if (dialogListener != null) {
				dialogListener.execute();
			}
		}
	}

	final public void setDialogListener(Task3 dialogListener) {
		this.dialogListener = dialogListener;
	}

	final public void setCloseListener(CloseListener closeListener) {
		this.closeListener = closeListener;
	}

	@Override
	public void setVisible(boolean b) {
		if (b) {
			prepareShow();
			// not used:
			this.getSize();
			this.getPreferredSize();
		}

		super.setVisible(b);
	}

	protected abstract void prepareShow();

	final public CloseListener getCloseListener() {
		return closeListener;
	}

	public static Logger getLogger() {
		return logger;
	}

}
