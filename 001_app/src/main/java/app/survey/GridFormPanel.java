package app.survey;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel that lays its components out row by row in a grid. The constructor takes one relative
 * width per column; every add fills the next cell, and a row is complete after as many cells as
 * there are columns.
 */
public class GridFormPanel extends JPanel {

	private final int[] widths;

	private final int[] anchors;

	private int cell = 0;

	private boolean narrow = false;

	public GridFormPanel(int... columnWidths) {
		super(new GridBagLayout());
		widths = columnWidths;
		anchors = new int[columnWidths.length];
		for (int i = 0; i < anchors.length; i++) {
			anchors[i] = GridBagConstraints.WEST;
		}
	}

	/**
	 * @param column 1-based column
	 * @param anchor a GridBagConstraints anchor, e.g. EAST (13) or WEST (17)
	 */
	public final void setAnchor(int column, int anchor) {
		anchors[column - 1] = anchor;
	}

	/**
	 * Narrow mode uses smaller gaps between the cells.
	 */
	public final void enableNarrow(boolean narrow) {
		this.narrow = narrow;
	}

	@Override
	public Component add(Component component) {
		int column = cell % widths.length;
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = column;
		c.gridy = cell / widths.length;
		c.anchor = anchors[column];
		c.weightx = widths[column];
		c.fill = GridBagConstraints.NONE;
		int gap = narrow ? 1 : 3;
		c.insets = new Insets(gap, gap, gap, narrow ? 2 : 8);
		cell++;
		super.add(component, c);
		return component;
	}

	/**
	 * Fills the next cell with an empty label.
	 */
	public final void addLabel() {
		add(new JLabel());
	}
}
