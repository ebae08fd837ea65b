/*
 * Builds the results tab: it registers a refresh listener with DataChangeDispatcher on
 * construction, shows a single KlausResultView with no extra groups, and takes its background from
 * the window configuration. The help text prefers the grade summary, falls back to a message when
 * no questionnaires exist, and is null otherwise.
 */
package app.survey;

import javax.swing.JComponent;

/**
 * Tab that displays the results of the current questionnaires.
 */
public final class ResultsTab extends AbstractSelectionPanel
{

	@Override
	public final String getLabel()
	{
		return Messages.getMessage("klausmain.bt.results", new Object[0]);
	}


	public ResultsTab()
	{
		DataChangeDispatcher.register(new ResultsTabRefreshListener(this));
	}

	@Override
	public final JComponent createContent()
	{
		// use the background color of the window configuration
		JComponent comp = super.createContent();
		PersonDisplayProvider config = MainFrame.getWindowConfig();
		comp.setBackground(config.getBackground());
		return comp;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onReset()
	{
		super.onReset();
		// reset runs only when needsRefresh is true; it starts false and this class never sets it
		// itself, though the field is package-visible.
		if (needsRefresh)
		{
			reset();
		}
	}


	@Override
	public final String getDescription()
	{
		return null;
	}

	@Override
	public final ImageButtonIcons getDefinition()
	{
		return ImageButtonIcons.load("klaus_2-icon-ergebnistabelle-klein.png");
	}

	@Override
	public final String getTooltip()
	{
		return Messages.getMessage("klausresult.ti", new Object[0]);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final AbstractView[][] getItemGroups()
	{
		return new AbstractView[][]{{new KlausResultView()}};
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final AbstractView[][] getExtraItemGroups()
	{
		// An empty array means the tab has no extra view groups.
		return new AbstractView[0][];
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getHelpText()
	{
		String summary = KlausApplication.getGradeSummary();
		if (summary != null)
		{
			return summary;
		}
		else
		{
			// Reached only when there is no grade summary; if questionnaires exist, no help text
			// is shown.
			if (!Questionnaire.hasAny())
			{
				return Messages.getMessage("klausresult.er.noactivationnoquestionnaires", new Object[0]);
			}
			else
			{
				return null;
			}
		}
	}


	@Override
	public final String getTitle()
	{
		return Messages.getMessage("klausresult.he", new Object[0]);
	}

	boolean needsRefresh = false;
}
