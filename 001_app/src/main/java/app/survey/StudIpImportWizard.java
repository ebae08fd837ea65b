/*
 * Three-page wizard for a Stud.IP import: source selection, event selection and a preview.
 * createConfig prepares a ReportData for the open evaluation, with its faculty as the source.
 * getAction casts config to ReportData and configures a DataUploadTask from its course, values,
 * columns and label, passing false.
 */
package app.survey;

import java.util.List;
import java.util.Vector;

public final class StudIpImportWizard extends WizardSteps
{
	public StudIpImportWizard()
	{
		super("Stud.IP-Import");
		buildDialog();
	}

	@Override
	public final List createPages()
	{
		Vector pages = new Vector(3);
		pages.add(new SourceSelectionStep());
		pages.add(new EventSelectionPage());
		pages.add(new ImportPreviewPanel());
		return pages;
	}

	@Override
	public final String getName()
	{
		return "Stud.IP-Import";
	}

	@Override
	public final ProgressTask getAction()
	{
		DataUploadTask task = new DataUploadTask();
		task.configure(((ReportData)config).course, false, ((ReportData)config).values, ((ReportData)config).columns, ((ReportData)config).label);
		return task;
	}

	@Override
	protected final ImportModel createConfig()
	{
		ReportData reportdata = new ReportData();
		Evaluation2 evaluation = MainFrame.requireOpenEvaluation();
		reportdata.course = evaluation;
		reportdata.source = evaluation.getFaculty();
		return reportdata;
	}
}
