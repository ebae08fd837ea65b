/*
 * Correction reason reading its text from the klausreco.er.nothing.marked message.
 */
package app.survey;

import de.talvano.zensus.paper.NeedsCorrectionReason;

final class UnmarkedReason implements NeedsCorrectionReason {
	
	@Override
	public final String getReason() {
		return Messages.getMessage("klausreco.er.nothing.marked");
	}
}
