/*
 * A JTree that stretches to its viewport width. It reports that it tracks the viewport width, asks
 * for a preferred width of Short.MAX_VALUE and a minimum width of 300 pixels, and shows each row's
 * display name as a formatted tooltip.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class ResizableTree extends JTree {

	static {
		Logger.getLogger(ResizableTree.class);
	}

	public ResizableTree(final DefaultTreeModel treeModel) {
		super(treeModel);
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	@Override
	public Dimension getMinimumSize() {
		Dimension s = super.getMinimumSize();
		s.width = 300;
		return s;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension s = super.getPreferredSize();
		s.width = Short.MAX_VALUE;
		return s;
	}

	@Override
	public String getToolTipText(final MouseEvent e) {
		// The pointer must be over a row; otherwise no tooltip is shown. The row's element is
		// resolved from its path through ElementTreePanel.elementAt.
		if (getRowForLocation(e.getX(), e.getY()) == -1)
			return null;
		TreePath curPath = getPathForLocation(e.getX(), e.getY());
		CatalogItem item = ElementTreePanel.elementAt(curPath);
		return Stuff.formatToolTip(item.getDisplayName(), 100, 0, true, true);
	}

}
