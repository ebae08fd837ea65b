/*
 * Walks the block tree of every catalog in the open evaluation looking for page-break items with
 * filter mode ALL whose question allows only single answers. setVisible runs the whole check. Its
 * flag decides whether matches are only reported (true) or also reset to ANY and finished (false).
 * Afterwards getSubtitle returns the summary and getDescription the HTML list, or both return null
 * when nothing was found.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Prüft Konsistenz der Filtereigenschaften von Frageblöcken:
 * Filtertyp ALL bei Filterfragen ohne Mehrfachantworten. Wird nicht nur
 * geprüft, werden solche Filter auf ANY zurückgesetzt.
 */
public class FilterConsistencyCheck implements EvaluationLabel
{
	private String message;
	private String details;
	
	private static final Logger logger = Logger.getLogger(FilterConsistencyCheck.class);
		
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getTitle()
	{
		return "Filtereigenschaftenkonsistenz in Frageblöcken";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setVisible(boolean check2)
	{	
		// Cleared first, so a run with no findings leaves both null.
		message = null;
		details = null;
	
		StringBuilder text = new StringBuilder();
        StringBuilder detail = new StringBuilder();
		int count = 0;
        
        detail.append("<p>Filtertyp '")
            .append(MatchMode.ALL.toString())
            .append("' gesetzt, aber Filterfrage erlaubt keine Mehrfachantworten</p>\n<ul>\n");
        		
		for (Iterator i = MainFrame.requireOpenEvaluation().getCatalogs().iterator(); i.hasNext();)
		{		
			// Counts from all catalogs are summed, and every match appends to the same detail
			// list.
			count += checkBlock(check2, ((QuestionCatalog) i.next()).getStructure(), detail);
		}
        
        detail.append("</ul>");
		
		text.append("<p>Frageblöcke mit inkonsistenten Filtereigenschaften gefunden, Anzahl der Fälle:");
		text.append(count);
		text.append("</p>");

		// Results are published only when at least one case was found.
		if (count > 0) {
            details = detail.toString();
            message = text.toString();
        }
	}

	
	private int checkBlock(boolean check2, StoredQuestionBlock block, StringBuilder b)
	{
		int count = 0;
		
		// Only indices below getPageBreakCount are checked; exam may be null, and such items are
		// never flagged.
		for (int i = 0; i < block.getPageBreakCount(); i++)
		{
			SessionData pb = block.getItem(i);
			Question exam = pb.getExam();
			MatchMode filterMode = pb.getTemplate();
		
			// Flags the case named in the heading: filter mode ALL with a question that does not
			// allow multiple answers.
			if (filterMode == MatchMode.ALL && exam != null && !exam.allowsMultipleAnswers())
			{
                b.append("<li>Frageblock ");
                
                String name = block.getName();
                
                if (name == null) {
                    b.append("ohne Name");
                } else {
                    b.append("\"").append(name).append("\"");
                }
                
                b.append("<br>\nDB-Id: ").append(block.getId());
                
                if (exam != null)
                {
                    b.append("<br>\nFilterfrage: ").append(Stuff.shorten(exam.getText(), 40));
                }

                b.append("</li>\n");
                		
				// Resets this item to ANY and finishes the block once for each match, so a block
				// with two matches is finished twice.
				if (!check2)
				{					
					pb.setTemplate(MatchMode.ANY);
					block.finish();
				}
                
				count++;
			}
		}
		
		// Recurses into children that have a sub-block, so the returned count includes all nested
		// blocks.
		for (Iterator j = block.getChildItems().iterator(); j.hasNext();)
		{
			SortableItem item2 = (SortableItem) j.next();
			StoredQuestionBlock sub = item2.getOption();
			
			if (sub != null)
				count += checkBlock(check2, sub, b);
		}
		
		return count;
	}


	@Override
	public final String getSubtitle()
	{
		return message;
	}

	
	@Override
	public final String getDescription()
	{
		return details;
	}
}
