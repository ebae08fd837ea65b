package app.survey;

import java.util.List;

/**
 * Runs the update of each contained hook.
 */
public final class CompositeRunnable implements UpdateHook {
	private final List items;

	public CompositeRunnable(List items) {
		this.items = items;
	}

	@Override
	public final void update() {
		for (UpdateHook hook : (List<UpdateHook>) items) {
			hook.update();
		}
	}
}
