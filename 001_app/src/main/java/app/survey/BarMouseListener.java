/*
 * Mouse-motion handler for a ScoringWidget grade bar whose behaviour depends on the widget's
 * EditMode. In NORMAL and DEL mode a move updates the hover state; DEL mode also sets a status
 * text. In ADD mode a move checks whether a new step could go at the value under the pointer and
 * sets previewIndex. A drag moves the hovered step when the widget is editable.
 */
package app.survey;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class BarMouseListener extends MouseMotionAdapter {

	private ScoringWidget bar;

	BarMouseListener(ScoringWidget bar) {
		this.bar = bar;
	}

	@Override
	public final void mouseMoved(MouseEvent ev) {
		if ((bar.mode == EditMode.NORMAL) || (bar.mode == EditMode.DEL)) {
			Point point = ev.getPoint();
			ScoringWidget.updateHover(bar, point);
			if (bar.mode == EditMode.DEL) {
				// An index of 0 is the first step, which cannot be deleted; a negative index means
				// no step is hovered.
				if (bar.hoveredIndex > 0) {
					bar.statusText = "Durch Klicken entfernen Sie die markierte Notenstufe.";
				} else if (bar.hoveredIndex == 0) {
					bar.statusText = "Diese Notenstufe kann nicht gelöscht werden.";
				} else {
					bar.statusText = "Bewegen Sie den Cursor über den Balken, um eine Notenstufe zu löschen.";
				}
			}
		} else if (bar.mode == EditMode.ADD) {
			// The preview is reset on every move, so it shows only while the pointer is over a
			// valid insertion point.
			bar.previewIndex = -1;
			int x = ev.getX();
			int y = ev.getY();
			if (y >= bar.footerY && y <= bar.namesY && x >= bar.margin && x <= bar.lastWidth - bar.margin) {
				int here = ScoringWidget.valueAt(bar, x);
				int i;
				// Finds the first step whose value is at or above the pointer's value. This relies
				// on values being in ascending order. For values [0, 50, 70], 60 stops at i=2 and
				// 50 stops at i=1.
				for (i = 0; i < bar.values.size(); i++) {
					if ((Integer)bar.values.get(i) >= here) {
						break;
					}
				}
				// Insertion is refused for a value that already exists, for 0, or for anything
				// above maxValue. In that example 50 is refused, while 60 is accepted and stored
				// in previewIndex.
				if (i < bar.values.size() && (Integer)bar.values.get(i) == here || here == 0 || here > bar.maxValue) {
					bar.statusText = "An dieser Stelle kann keine Notenstufe eingefügt werden.";
				} else {
					bar.statusText = "Durch Klicken fügen Sie an der markierten Stelle eine neue Notenstufe ein.";
					bar.previewIndex = here;
				}
			} else {
				bar.statusText = "Bewegen Sie den Cursor über den Balken, um eine Notenstufe einzufügen.";
			}
		} else {
			// Other modes skip the repaint.
			return;
		}
		bar.repaint();
	}

	/**
	 * Zieht eine Notenstufe hoch oder runter.
	 */
	@Override
	public final void mouseDragged(MouseEvent ev) {
		if (!bar.editable) {
			return;
		}
		if (bar.hoverIndex == -1) {
			return;
		}
		Point point = ev.getPoint();
		int x = point.x;
		int v = (Integer)bar.values.get(bar.hoverIndex);
		int here = ScoringWidget.valueAt(bar, x);
		// The new value must lie strictly between its neighbours. Below the first step the limit
		// is 0; above the last step it is maxValue + 1, so the last step can reach maxValue. This
		// keeps values strictly ascending.
		int minimum = bar.hoverIndex == 0 ? 0 : (Integer)bar.values.get(bar.hoverIndex - 1);
		int maximum = bar.hoverIndex == bar.values.size() - 1 ? bar.maxValue + 1 : (Integer)bar.values.get(bar.hoverIndex + 1);
		if (here != v && here > minimum && here < maximum) {
			// Listeners are notified before the list changes. positionsX is emptied with each
			// change.
			ScoringWidget.notifyListeners(bar, "mouseDragged");
			bar.values.remove(bar.hoverIndex);
			bar.values.add(bar.hoverIndex, here);
			bar.positionsX.clear();
			bar.repaint();
		}
	}

}
