/*
 * Pairs every left item with every right panel. Each pair reports progress and then hands the item
 * to the panel through setData. Each left item is finished once all panels have received it.
 */
package app.survey;

import java.util.Iterator;
import java.util.List;

public final class DataAssignAction extends ProgressTask
{
	public List leftItems;
	public List rightItems;

	@Override
	public final void execute()
	{
		int totalProgress = 0;
		// The total is the number of pairs. For example, 3 left items and 4 panels give 12 steps,
		// reported as counts 0 through 11.
		int progress = leftItems.size() * rightItems.size();
		StepListener item;
		PanelContract panel;
		for (Iterator iterator = leftItems.iterator(); iterator.hasNext(); item.finish())
		{
			item = (StepListener) iterator.next();
			// The loop update runs after the body, so progress is reported for a panel before
			// panel.setData(item) is called on it.
			for (Iterator iterator1 = rightItems.iterator(); iterator1.hasNext(); panel.setData(item))
			{
				panel = (PanelContract) iterator1.next();
				reportProgress(
						totalProgress++,
						progress,
						panel.getHeader(),
						panel.getTooltip());
			}

		}

	}

	@Override
	public final String getActionName()
	{
		return "Daten zuweisen";
	}

	@Override
	public final int getPriority()
	{
		return 1;
	}
}
