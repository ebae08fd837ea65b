/*
 * Scrolls the tree so the newly selected path is visible, but only while the panel reports that it
 * is not ready.
 */
package app.survey;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

final class TreeSelectionScroller implements TreeSelectionListener
{

	private ElementTreePanel panel;


	@Override
	public final void valueChanged(TreeSelectionEvent event)
	{
		// When isReady is true the selection change is left as it is and nothing is scrolled.
		if (!panel.isReady())
		{
			TreePath path = event.getPath();
			panel.tree.scrollPathToVisible(path);
		}
	}

	TreeSelectionScroller(ElementTreePanel panel)
	{
		this.panel = panel;
	}
}
