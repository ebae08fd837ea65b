/*
 * Lists the evaluations returned for the open evaluation whose event number (getKvvId) is shorter
 * than six characters. Each one becomes an HTML table row, and one message shows them all. Nothing
 * is shown when every number is long enough.
 */
package app.survey;

import java.util.Iterator;
import java.util.List;

/**
 * Zeigt eine Warnmeldung, wenn Veranstaltungsnummern kürzer als 6 Zeichen sind.
 */
public final class CheckEventNumbersTask extends ProgressTask
{
	@Override
	public int getPriority()
	{
		return 0;
	}

	@Override
	public String getActionName()
	{
		return "Veranstaltungsnummern prüfen";
	}
	
@Override
public final void execute()
{	
	StringBuffer sb = new StringBuffer();
	
	// The raw list's elements are cast to Evaluation below, so any other element type fails with
	// ClassCastException.
	List evals = Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation());
	
	for (Iterator i = evals.iterator(); i.hasNext();)
	{
		Evaluation eval = (Evaluation) i.next();
		
		// The test counts characters: "12345" (5) is listed, "123456" (6) is not. getKvvId must
		// not return null here.
		if (eval.getKvvId().length() < 6)
		{
			sb.append("<tr><td>");
			sb.append(eval.getKvvId());
			sb.append("</td><td>");
			sb.append(eval.getName2());
			sb.append("</td></tr>");
		}
	}
	
	// The buffer is non-empty only if at least one row was appended.
	if (sb.length() > 0)
	{
		UiFactory.showMessage("Veranstaltungsnummern nicht plausibel",
			"<html>" +
			"Nicht alle Veranstaltungen haben Veranstaltungsnummern mit mindestens 5 Stellen." +
			"<br>" + 
			"Bitte kontrollieren Sie die Daten." +
			"<br>" + 
			"Auswirkung ist z.B., dass in Auswertungen, in denen der Seminartyp als Vergleichmittelwert" +
			"<br>" + 
			"gelten soll, diese Veranstaltungen nicht enthalten wären." +
			"<p><p>" + 
			"<b>Betroffene Fälle:<b>" + 
			"<table><tr><td>Nr.</td><td>Name</td></tr>" + 
			sb + 
			"</table>" +
			"</html>");			
	}	
}



}
