/*
 * Page showing the events of the open evaluation in a table, with two export steps: creating files
 * and delivering by e-mail. getTableModel builds an ExportTypeList from the open evaluation's
 * evaluations on first use, and prepareReload replaces its items. getMainViews and getActions each
 * build two ReportTab entries once and cache them. Each entry wraps a check task whose cancel
 * handler opens the matching dialog.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

public final class DestilleExportPage extends TableViewPanel
{
	private ExportTypeList exportJob;
	DistilleMailDialog importer;
	private List mailSteps;
    private List fileSteps;
	
	public DestilleExportPage()
	{
		importer = new DistilleMailDialog();
	}
	
	
	@Override
	public AbstractModelEditor createDetailProvider()
	{
		return null;
	}


	@Override
	public List getViews()
	{
		return null;
	}

	
	@Override
	public BaseTableModel getTableModel()
	{
		// Built on first call only; later calls return the same model.
		if (exportJob == null)
		{		
			exportJob = new ExportTypeList(Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation()));
		}
		
		return exportJob;
	}
	
	
	@Override
	public void loadItem(Object element)
	{
	}
	

	@Override
	public void storeItem(Object element)
	{
	}


	@Override
	protected DataChangeListener getActionModel()
	{
		return new RefreshTask(this);
	}


	@Override
	public void prepareReload()
	{
		// exportJob is used directly, so getTableModel must have run before this or a
		// NullPointerException follows.
		exportJob.setItems(Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation()));
	}


	@Override
	protected String getTitle()
	{
		return "Destille-Export";
	}


	@Override
	public String getViewName()
	{
		return "Veranstaltungen";
	}


	@Override
	public String getSubtitle()
	{
		return "Destille-Export";
	}


	@Override
	List getMainViews()
	{
		// Built once and cached, so later calls return the same list with the same tasks and
		// dialogs.
		if (fileSteps == null)
		{
			DestilleExportDialog de = new DestilleExportDialog();
			
			QuestionCheckTask ft1 = new QuestionCheckTask("Datei erzeugen");		
			ft1.setCancelHandler(new OpenDestilleExportDialogTask(this, de, ft1));
			
			QuestionCheckTask ft2 = new QuestionCheckTask("Per E-Mail zustellen");
			ft2.setCancelHandler(new OpenDestilleMailDialogTask(this, ft2));
			
			fileSteps = new ArrayList(2);
			fileSteps.add(new ReportTab(ft1));
			fileSteps.add(new ReportTab(ft2));			
		}
		
		return fileSteps;
	}
	


	@Override
	public List getActions()
	{
		if (mailSteps == null)
		{			
			ExportCheckTask ft1 = QuestionCheckTask.create("Dateien erzeugen");
			DestilleMultiExportDialog de = new DestilleMultiExportDialog();
			ft1.setCancelHandler(new DestilleExportCheckDoneHandler(this, de, ft1));			
			
			ExportCheckTask ft2 = QuestionCheckTask.create("Per E-Mail zustellen");
			DistilleMailDialog ft3 = new DistilleMailDialog();
			ft2.setCancelHandler(new DistilleMailCheckDoneHandler(this, ft3, ft2));
			
			mailSteps = new ArrayList(2);
			mailSteps.add(new ReportTab(ft1));
			mailSteps.add(new ReportTab(ft2));			
		}
		
		return mailSteps;
	}


	@Override
	public void onReset()
	{
		// The table is reloaded before the superclass reset runs.
		reloadTable();		
		super.onReset();
	}
}
