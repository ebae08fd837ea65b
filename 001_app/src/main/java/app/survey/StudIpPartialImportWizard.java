/*
 * Runs a two-page import wizard, a selection page followed by a preview page, over a shared
 * ReportData config. The config starts with the open evaluation and its faculty and is finally
 * handed to a DataUploadTask.
 */
package app.survey;

import java.util.List;
import java.util.Vector;

/**
 * Wizard for importing a few selected courses from Stud.IP.
 */
public final class StudIpPartialImportWizard extends WizardSteps {

	public StudIpPartialImportWizard() {
		super("Einige Stud.IP-Veranstaltungen importieren");
		buildDialog();
	}

	@Override
	public final List createPages() {
		final Vector data = new Vector(2);
		data.add(new StudIpImportPanel());
		data.add(new ImportPreviewPanel());
		return data;
	}

	@Override
	public final String getName() {
		return "Stud.IP-Import (wenige)";
	}

	@Override
	public final ProgressTask getAction() {
		final DataUploadTask upload = new DataUploadTask();
		// Uploads using the course, values, columns and label that the pages stored in the shared
		// ReportData config.
		upload.configure(((ReportData) config).course, false, ((ReportData) config).values, ((ReportData) config).columns,
				((ReportData) config).label);
		return upload;
	}

	@Override
	protected final ImportModel createConfig() {
		final ReportData data = new ReportData();
		final Evaluation2 eval = MainFrame.requireOpenEvaluation();
		data.course = eval;
		data.source = eval.getFaculty();
		return data;
	}

}
