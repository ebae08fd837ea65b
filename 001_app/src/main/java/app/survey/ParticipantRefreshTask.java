package app.survey;

import java.util.List;
import java.util.Vector;

/**
 * Frischt Teilnehmerzahlen und Mailadressen aus Stud.IP-Daten auf.
 */
public final class ParticipantRefreshTask extends WizardSteps
{
	@Override
	public final List createPages()
	{
		// Returns the list built in the constructor, which holds a single source-selection step.
		return this.pages;
	}

	public ParticipantRefreshTask()
	{
		super("Teilnehmerzahlen und E-Mails auffrischen");
		
		this.pages = new Vector(3);
		this.pages.add(new SourceSelectionStep());
		buildDialog();
	}

	@Override
	public final String getName()
	{
		return "Stud.IP Daten auffrischen";
	}

	@Override
	public final ProgressTask getAction()
	{
		DataRefreshTask task = new DataRefreshTask();
		// Expects the config to be the ReportData supplied by createConfig; any other type fails at
		// the cast.
		task.init(((ReportData)this.config).course, ((ReportData)this.config).values, ((ReportData)this.config).options);
		return task;
	}

	@Override
	protected final ImportModel createConfig()
	{
		// Requires an open evaluation; both course and source are taken from it.
		Evaluation2 eval = MainFrame.requireOpenEvaluation();
		ReportData params = new ReportData();
		
		params.course = eval;
		params.source = eval.getFaculty();
		return params;
	}
}
