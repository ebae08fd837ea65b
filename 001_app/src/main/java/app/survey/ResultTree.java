/*
 * Draggable tree panel that renders its nodes with AnswerTextResolver and handles drag-and-drop
 * through a PageBreakTransferHandler.
 */
package app.survey;

import javax.swing.tree.TreeCellRenderer;

import org.apache.log4j.Logger;

public class ResultTree extends DraggableTreePanel {

	public ResultTree(TreeDetailView terminator, AbstractPerspective filter) {
		super(terminator, filter, true);

		// Items are loaded only when a perspective is given; with null, the tree starts without
		// items.
		if (filter != null)
			setItems(filter);
	}

	@Override
	public final TreeCellRenderer createCellRenderer() {
		return new AnswerTextResolver();
	}

	@Override
	protected final TreeNodeTransferHandler createTransferHandler() {
		return new PageBreakTransferHandler(this);
	}

	@Override
	public final int getFlags() {
		return 4;
	}
	
	static {
		Logger.getLogger(ResultTree.class);		
	}
}
