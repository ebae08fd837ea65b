/*
 * A tab group of defaults for new evaluations. On the first call, getChildren builds its child
 * list: a view for the web portal parameters, then one per default result view, each wrapped in
 * EvaluationDefaults2.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

public final class EvaluationDefaults extends TabbedGroup {
	private ArrayList items;

	@Override
	public String getViewName() {
		return "Vorgaben";
	}

	@Override
	public List getChildren() {
		// Built only once; later calls return the same cached list.
		if (items == null) {
			items = new ArrayList();

			items.add(createElement(WebPortalParams.getInstance()));

			List list = ResultsStep.createDefaultResultViews();
			for (int i = 0; i < list.size(); i++) {
				MessageBundle msgs = (MessageBundle) list.get(i);

				items.add(createElement(msgs));
			}
		}
		return items;
	}

	private static AbstractView createElement(MessageBundle msgs) {
		return new EvaluationDefaults2(msgs);
	}

	@Override
	protected String getTitle() {
		return "Vorgaben für neue Evaluationen anpassen";
	}

	@Override
	public String getSubtitle() {
		return getTitle();
	}
}
