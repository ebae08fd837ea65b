/*
 * Correction reason whose text comes from the message key klausreco.er.nothing.marked.
 */
package app.survey;

import de.talvano.zensus.paper.NeedsCorrectionReason;

final class NothingMarkedReason implements NeedsCorrectionReason {

	@Override
	public final String getReason() {
		return Messages.getMessage("klausreco.er.nothing.marked");
	}
}
