/*
 * Deletes the selected nodes of an IndicatorView after confirmation. First it collects a catalog
 * code for each selected node; if any code is found, the codes are shown as an error and nothing
 * is deleted. setValue triggers delete. format returns getStatusText: the first catalog name or
 * code found, or a message when nothing is selected.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/** Löscht Auswahl */
final class IndicatorDeleteAction
	extends ValueEditor	
{
	private IndicatorView view;

	IndicatorDeleteAction(IndicatorView ai)
	{
		view = ai;
	}


	@Override
	public String getName()
	{
		return "Löschen / Frage entfernen";
	}


	/** Löscht die ausgewählten Elemente nach Rückfrage.
	 * Liefern ausgewählte Elemente Meldungen, werden stattdessen diese
	 * angezeigt und nichts gelöscht.
	 */
	public void delete()
	{	
		Collection tnsColl = view.getSelectedNodes();
		
		if (tnsColl.size() < 1)
			return;
			
		Vector mcList = new Vector();
	
		for (Iterator i = tnsColl.iterator(); i.hasNext();)
		{
			TreeNodeSelection tns = (TreeNodeSelection) i.next();					
			CatalogItem ci = tns.getElement();
			String code = null;
				
			// Items with a display model take their code from the indicator at the node's path;
			// nodes without an indicator are skipped.
			if (ci.getDisplayModel() != null)
			{
				Indicator ind = view.getIndicatorAt(tns.getPath());	
				
				if (ind == null)
					continue;
				
				code = ind.getCatalogCode();				
			}
			else
				code = ci.getCatalogCode();			
			
			// Duplicate codes are listed once: two nodes with "A1" give one line.
			if (code != null && !mcList.contains(code))			
				mcList.add(code);	
		}
			
		if (!mcList.isEmpty())
		{	// Meldungen anzeigen statt zu löschen
			StringBuffer sb = new StringBuffer("<html>");
			
			for (Iterator i = mcList.iterator(); i.hasNext();)
			{
				// Each code is shortened to 80 characters for the dialog.
				sb.append(Stuff.abbreviate((String) i.next(), 80, false));
				
				sb.append("<br>");
			}
			
			sb.append("</html>");
			UiFactory.showErrorMessage(sb.toString());
			return;
		}
		
		// OK, los geht's!
		
		String question;
		
		// The question's wording depends only on how many nodes are selected.
		if (tnsColl.size() > 1)
			question = "Wollen Sie die gewählten Elemente wirklich löschen?";
		else
			question = "Wollen Sie das gewählte Element wirklich löschen?";

		if (!UiFactory.confirm("Wirklich löschen?", question))
			return;
		
        // Nodes are deleted in selection order, one deleteNode call each.
        for (Iterator i = tnsColl.iterator(); i.hasNext();)
            view.deleteNode((TreeNodeSelection) i.next());
	}


	public String getStatusText()
	{
		Collection tnsColl = view.getSelectedNodes();
		
		if (tnsColl.size() < 1)
			return Messages.getMessage("toolbaritemenabler.er.noelement");
			
		for (Iterator i = tnsColl.iterator(); i.hasNext();)
		{
			TreeNodeSelection tns = (TreeNodeSelection) i.next();					
			CatalogItem ci = tns.getElement();				
			
			String text = null;
				
			if (ci.getDisplayModel() != null)
			{
				Indicator ind = view.getIndicatorAt(tns.getPath());	
				
				if (ind == null)
					continue;
				
				// Unlike delete, this uses the indicator's catalog name rather than its code.
				if ((text = ind.getCatalogName()) != null)			
					return text;					
			}
			else if ((text = ci.getCatalogCode()) != null)			
				return text;					
		}
			
		return null;
	}


	@Override
	public String format(Object value)
	{
		return getStatusText();
	}


	@Override
	public void setValue(Object value)
	{
		delete();
	}
}
