/*
 * PropertyStore whose put forwards each key and value to PdfTextFormatter.repeatPdfPages, together
 * with the participant count, enabled flag and PDF options fixed at construction. get returns the
 * option's label.
 */
package app.survey;

public final class ParticipantCountOption implements PropertyStore {
	
	private PdfProtection options;
	private boolean withParticipants;
	private int participantCount;

	public ParticipantCountOption(int participantCount, boolean enabled, PdfProtection options) {
		this.participantCount = participantCount;
		this.withParticipants = enabled;
		this.options = options;
	}

	@Override
	public final void put(String key, String value) {
		PdfTextFormatter.repeatPdfPages(key, participantCount, value, withParticipants, options);
	}

	@Override
	public final String get() {
		return "Teilnehmerzahl berücksichtigen";
	}
}
