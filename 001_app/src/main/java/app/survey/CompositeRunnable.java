package app.survey;

import java.util.List;

/**
 * Runs the update of each contained hook.
 */
public final class CompositeRunnable implements PendingUpdate {
	private final List items;

	public CompositeRunnable(List items) {
		this.items = items;
	}

	@Override
	public final void update() {
		for (PendingUpdate hook : (List<PendingUpdate>) items) {
			hook.update();
		}
	}
}
