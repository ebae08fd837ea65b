/*
 * Extends the AWT event queue so that, after each event is dispatched normally, a popup-trigger
 * mouse click gets extra handling. With the static debugMode set and Ctrl held, it opens a dialog
 * owned by the static frame for editing the MigLayout constraints at the clicked spot and applies
 * the accepted text. Otherwise, over a text component, it shows a cut, copy, paste, delete and
 * select-all menu.
 */
package app.survey;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * Event queue offering a MigLayout constraint editor in debug mode and a context menu for text
 * input elements.
 */
public final class ContextMenuEventQueue extends EventQueue {
	public static boolean debugMode;
	public static JFrame frame;

	@Override
	protected final void dispatchEvent(AWTEvent e) {
		// Normal dispatch always runs first, so components see the event before either extra
		// handling.
		super.dispatchEvent(e);
		if (!(e instanceof MouseEvent)) {
			return;
		}

		MouseEvent me = (MouseEvent) e;
		if (!me.isPopupTrigger()) {
			return;
		}
		if (debugMode && me.isControlDown()) { // miglayout debugging
			boolean shift = me.isShiftDown();
			boolean alt = me.isAltDown();

			Component c = SwingUtilities.getDeepestComponentAt(me.getComponent(), me.getX(), me.getY());

			// Use the parent component
			if (shift && c.getParent() != null && c.getParent().getParent() != null) {
				// Shift moves up to the parent only when that parent has a parent itself, so the
				// chosen component still has a parent whose layout can be read.
				c = c.getParent();
			}
			// Get MigLayout from parent container (if exist)

			LayoutManager layout = c.getParent().getLayout();
			// The parent's layout is used by default; Alt, or a parent without MigLayout, switches
			// to the component's own layout, for example to edit a panel's row and column
			// constraints.
			if ((!(layout instanceof MigLayout) || alt) && c instanceof JComponent) {
				layout = ((JComponent) c).getLayout();
			}

			if (!(layout instanceof MigLayout)) {
				return;
			}

			MigLayout migLayout = (MigLayout) layout;
			// Managed means editing the clicked component's own cell constraints; Alt always
			// forces the layout-wide branch with layout, row and column constraints.
			boolean managed = !alt && migLayout.isManagingComponent(c);

			Object migCc = managed ? migLayout.getComponentConstraints(c) : null;
			if (managed && migCc == null) {
				migCc = "";
			}

			// Get MigLayout layout, column and row
			// constraints.
			Object migRc = managed ? null : migLayout.getRowConstraints();
			Object migCnc = managed ? null : migLayout.getColumnConstraints();

			Object migLc = managed ? null : migLayout.getLayoutConstraints();

			String ccTxt, lcTxt, rcTxt, cnTxt;
			// Constraints may be held either as parsed LC, AC or CC objects, which are turned back
			// into text here, or as plain strings.
			if (migLc instanceof LC) {
				lcTxt = ConstraintText.toText((LC) migLc, false);
			} else {
				lcTxt = (String) migLc;
			}
			if (migRc instanceof AC) {
				rcTxt = ConstraintText.toText((AC) migRc, false, false);
			} else {
				rcTxt = (String) migRc;
			}
			if (migCnc instanceof AC) {
				cnTxt = ConstraintText.toText((AC) migCnc, false, false);
			} else {
				cnTxt = (String) migCnc;
			}
			if (migCc instanceof CC) {
				ccTxt = ConstraintText.toText((CC) migCc, false);
			} else {
				ccTxt = (String) migCc;
			}

			ConstraintDialog dialog = new ConstraintDialog(frame, lcTxt, rcTxt, cnTxt, ccTxt);
			dialog.pack();
			dialog.setLocationRelativeTo(c);
			if (ConstraintDialog.isAccepted(dialog)) {
				try {
					if (managed) {
						migLayout.setComponentConstraints(c, dialog.componentField.getText().trim());
					} else {
						migLayout.setLayoutConstraints(dialog.layoutField.getText());
						migLayout.setRowConstraints(dialog.rowField.getText());
						migLayout.setColumnConstraints(dialog.columnField.getText());
					}
				} catch (Exception ex) {
					// A parse failure shows the stack trace in an error dialog and returns before
					// the layout is revalidated.
					StringWriter stackTrace = new StringWriter();
					ex.printStackTrace(new PrintWriter(stackTrace));
					JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(c), stackTrace.toString(), "Error parsing Constraint!", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Invalidating and revalidating the parent makes the new constraints take effect
				// at once.
				c.invalidate();
				c.getParent().validate();
			}
		} else { // context menu
			Component c = SwingUtilities.getDeepestComponentAt(me.getComponent(), me.getX(), me.getY());
			if (c instanceof JTextComponent) {
				MenuElement[] selection = MenuSelectionManager.defaultManager().getSelectedPath();
				// If any menu path is currently selected, the click is left to that menu and no
				// context menu appears.
				if (selection.length > 0) {
					return;
				}
				JTextComponent text = (JTextComponent) c;
				JPopupMenu popup = new JPopupMenu();
				popup.add(new CutAction(text));
				popup.add(new CopyAction(text));
				popup.add(new PasteAction(text));
				popup.add(new DeleteAction(text));
				popup.addSeparator();
				popup.add(new SelectAllAction(text));
				// The point is converted to the text component's coordinates because the popup is
				// shown relative to it.
				Point point = SwingUtilities.convertPoint(me.getComponent(), me.getPoint(), text);
				popup.show(text, point.x, point.y);
			}
		}
	}
}
