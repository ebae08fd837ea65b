/*
 * Tree panel that passes its view and root to DraggableTreePanel with a fixed true third argument,
 * loads the root's items only when a root is given, and draws cells with a NumericValueRenderer.
 */
package app.survey;

import javax.swing.tree.TreeCellRenderer;

import org.apache.log4j.Logger;

public class CategoryTreePanel extends DraggableTreePanel 
{
    @SuppressWarnings("unused")
    private static final Logger log = Logger.getLogger(CategoryTreePanel.class);
    
	/**
	 *	Konstruiert einen neuen Baum und setzt, falls vorhanden, die Wurzel.
	 *	isLinearMode wird nicht ausgewertet.
	 */
	public CategoryTreePanel(TreeDetailView view, AbstractPerspective treeRoot, boolean isLinearMode)
	{
		super(view, treeRoot, true);
        if (treeRoot != null) setItems(treeRoot);
	}
	
    @Override
    public final int getFlags()
    {
        return 5;
    }
	 
    @Override
	public final TreeCellRenderer createCellRenderer()
	{
		return new NumericValueRenderer();
	}
}
