/*
 * Handles Swing drag and drop for the catalog list of a QuestionCatalogPanel. createTransferable
 * wraps the selected QuestionCatalogModel items in a QuestionTransferable, canImport accepts only
 * drops in that flavor, and importData copies or moves each dragged catalog to the drop index of
 * the CatalogListModel. The panel's selection is switched off while the list changes and set back
 * afterwards.
 */
package app.survey;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

import org.apache.log4j.Logger;

public class CatalogTransferHandler extends TransferHandler
{
	private static final Logger log = Logger.getLogger(CatalogTransferHandler.class);
	private QuestionCatalogPanel fPanel;

	public CatalogTransferHandler(QuestionCatalogPanel catalogPanel)
	{
		fPanel = catalogPanel;
	}

	/**
	 * Forgets earlier drags. Swing keeps the drop location of a drag itself and clears it when the
	 * drag ends; this handler keeps nothing between drags, so there is nothing left to clear.
	 */
	public void reset()
	{
	}

	public int getSourceActions(JComponent c)
	{
		return COPY_OR_MOVE;
	}

	public Transferable createTransferable(JComponent c)
	{
		TooltipList list = (TooltipList) c;
		Object[] o = list.getSelectedValues();
		final List<QuestionCatalogModel> l = new ArrayList<QuestionCatalogModel>();
		for (Object aO : o)
		{
			if (aO instanceof QuestionCatalogModel)
				l.add((QuestionCatalogModel) aO);
			else log.error("Not a catalog: " + aO);
		}
		// A null transferable makes Swing ignore the export, so no drag starts when nothing in the
		// selection is a catalog.
		if (!l.isEmpty()) return new QuestionTransferable(l);
		else return null;
	}

	public boolean canImport(TransferHandler.TransferSupport info)
	{
		if (!info.isDrop())
		{
			return false;
		}
		if (!info.isDataFlavorSupported(QuestionTransferable.questionFlavor))
		{
			return false;
		}

		List<QuestionCatalogModel> q = getTransferList(info);
		if (q == null) return false;
		// A copy is refused if any dragged catalog is not editable; a move has no such check.
		if (info.getDropAction() == COPY)
		{
			for (QuestionCatalogModel catalog : q)
			{
				if (!catalog.isEditable()) return false;
			}
		}
		return true;
	}


	/**
	 * Returns null instead of throwing when the flavor is unsupported or the data cannot be read,
	 * so both callers treat that as a refused drop.
	 */
	private static List getTransferList(TransferSupport info)
	{
		try
		{
			return (List) info.getTransferable().getTransferData(QuestionTransferable.questionFlavor);
		}
		catch (UnsupportedFlavorException e)
		{
			return null;
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public boolean importData(TransferHandler.TransferSupport info)
	{
		if (!canImport(info)) return false;
		JList.DropLocation location = (JList.DropLocation) info.getDropLocation();
		int index = location.getIndex();
		List<QuestionCatalogModel> c = getTransferList(info);
		if (c == null) return false;
		TooltipList l = (TooltipList) info.getComponent();
		CatalogListModel listModel = (CatalogListModel) l.getModel();
		// The selection is saved before the list changes and is restored after enableSelection,
		// once all inserts and moves are done.
		List currentSelection = fPanel.getSelectedCategories();
		fPanel.disableSelection();
		// Every catalog uses the one index read from the drop location; the index is not advanced
		// from one catalog to the next.
		for (QuestionCatalogModel qc : c)
		{
			if (info.getDropAction() == COPY)
			{
				log.debug("Copying");
				listModel.insertCatalog(qc.copy("Kopie von {0}"), index);
			} else
			{
				log.debug("Moving");
				listModel.moveCatalog(qc, index);
			}
		}
		fPanel.enableSelection();
		fPanel.setActiveCategories(currentSelection);
		l.requestFocusInWindow();
		return true;
	}
}
