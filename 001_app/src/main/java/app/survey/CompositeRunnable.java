package app.survey;

import java.util.List;

/**
 * Runs the update of each contained hook.
 */
public final class CompositeRunnable implements DeferredUpdate {
	private final List items;

	public CompositeRunnable(List items) {
		this.items = items;
	}

	@Override
	public final void update() {
		for (DeferredUpdate hook : (List<DeferredUpdate>) items) {
			hook.update();
		}
	}
}
