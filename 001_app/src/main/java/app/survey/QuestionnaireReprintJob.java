/*
 * Reprints the questionnaire PDF stored for one evaluation as a progress task. Callers set the
 * evaluation, output path and print options before execute runs. execute checks the evaluation,
 * then outputPages exports the stored PDF and, when more than one copy is needed, repeats its
 * pages into the output file. Every failure leaves execute as an undeclared throw of the original
 * throwable.
 */
package app.survey;

import org.apache.log4j.Logger;

public class QuestionnaireReprintJob extends ProgressTask
{
	private boolean duplex;
	private boolean coloured;
	/**
	 * Defaults to one copy if setPrintOptions is never called.
	 */
	private int copies = 1;
	private int startPage, endPage;
	private static final Logger logger = Logger.getLogger(QuestionnaireReprintJob.class);
	private Evaluation evaluation;
	private String outputPath;

	public final void setOutputPath(String outputPath)
	{
		this.outputPath = outputPath;
	}
	
	public final void setEvaluation(Evaluation evaluation)
	{
		this.evaluation = evaluation;
	}
	
	
	public final void setPrintOptions(int copies, boolean coloured, int startPage, int endPage, boolean duplex)
	{
		this.duplex = duplex;
		this.coloured = coloured;
		this.copies = copies;
		this.startPage = startPage;
		this.endPage = endPage;
	}
	
	@Override
	public final String getActionName()
	{
		return "Fragebögen erneut drucken";
	}
	
	private void outputPages() throws Exception
	{
		String actualOutputPath;
		// With a count of 1 the stored PDF is written straight to outputPath; otherwise it goes to
		// a temporary file and repeatPdfPages writes pageCount repetitions to outputPath, with the
		// duplex flag and no restrictions.
		int pages, pageCount = QuestionnairePdfWriter.computeCount(copies, coloured, evaluation, endPage, startPage);
		
		if(pageCount == 1)
			actualOutputPath = outputPath;
		else
			actualOutputPath = AbstractPaperCreator.createTempFile();
	
		setProgressPercent(80, getActionName(), "Erzeuge Fragebögen...");	
		
		// The evaluation's page count serves as the key both for the existence check and for the
		// export.
		if(Questionnaire.hasPdf(pages = evaluation.getPageCount().intValue()))
		{
			if(Questionnaire.exportPdf(pages, actualOutputPath) == null)
				throw new ApplicationException("Konnte Fragebogen nicht aus der Datenbank laden.");
			
			if(pageCount > 1)
			{
				setProgressPercent(90, getActionName(), "Erzeuge Kopien...");		
				PdfTextFormatter.repeatPdfPages(actualOutputPath, pageCount, outputPath, duplex, new PdfProtection(PdfRestriction.NONE));
			}
				
			logger.debug("Fragebogen aus der DB in "+actualOutputPath+ " gespeichert.");
			
			setProgressPercent(99, getActionName(), "Fertig");	
			return;
		}
		else
			throw new EvaluationException("Dieser Fragebogen ist nicht in der Datenbank gespeichert.");
	}
	
	@Override
	public final void execute()
	{
		try
		{
			setProgressPercent(0, getActionName(), "Lade aus der Datenbank...");	
			
			// A missing evaluation and a missing questionnaire are rejected before any export work
			// starts.
			if(evaluation == null)
				throw new ApplicationException("Keine Veranstaltung übergeben.");
			
			if(!evaluation.hasQuestionnaire())
				throw new ApplicationException("Zu dieser Veranstaltung wurde noch kein Fragebogen erzeugt.");
			
			this.outputPages();
		}
		catch (Throwable t)
		{
			// Rethrows any throwable unchanged and undeclared, so callers of execute see the
			// original exception type rather than a wrapper.
			throw sneakyThrow(t);
		}
	}
	
	@Override
	public final int getPriority()
	{
		return 1;
	}
	
	/**
	 * Wirft die Ausnahme unverändert weiter, ohne sie deklarieren zu müssen.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is erased, so nothing is converted and the compiler allows throwing a
		// checked exception; the RuntimeException return type only lets callers write throw
		// sneakyThrow(t).
		throw (T) thrown;
	}
}
