package app.survey;

import java.util.ArrayList;
import java.util.List;

/**
 * Wizard, mit dem der LSF-Import gestartet wird.
 */
public final class LsfImportWizard extends WizardSteps
{
	@Override
	public final String getName()
	{
		return "LSF-Import";
	}

	@Override
	public final ProgressTask getAction()
	{
		UploadEvaluationTask uploadTask = new UploadEvaluationTask();
		// Reads the QueryState that createConfig stored in config.
		uploadTask.setup(((QueryState)this.config).query, false, ((QueryState)this.config).cache, ((QueryState)this.config).items);
		return uploadTask;
	}
	
	@Override
	public final List createPages()
	{
		List pageList;
		
		(pageList = new ArrayList(3)).add(new DataSourcePanel());
		pageList.add(new ImportPreviewPage());
		
		return pageList;
	}

	public LsfImportWizard()
	{
		super("LSF-Import");
		buildDialog();
	}

	@Override
	protected final ImportModel createConfig()
	{
		QueryState params = new QueryState();
		// config is set before requireOpenEvaluation runs, so it is already assigned if that call
		// throws. dirty starts false.
		this.config = params;
		
		Evaluation2 query = MainFrame.requireOpenEvaluation();
		
		params.query = query;
		params.catalog = query.getFaculty();
		params.dirty = false;
		
		return this.config;
	}
}
