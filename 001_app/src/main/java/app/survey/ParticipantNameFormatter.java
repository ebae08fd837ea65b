/*
 * Formats an `Evaluation` for display by its lecturer's name. When that name is null or blank, it
 * falls back to an identifier wrapped in angle brackets.
 */
package app.survey;

final class ParticipantNameFormatter implements ValueFormatter {
    ParticipantNameFormatter( TransferAssessmentsTask task ) {
    }

    @Override
    public final String format( Object value ) {
        // The value must be an `Evaluation`; any other object makes this cast throw
        // `ClassCastException`.
        Evaluation evaluation = (Evaluation) value;
        String name = evaluation.getLecturer().getDisplayName();
        if( name == null || name.trim().length() == 0 ) {
            String prefix = "<";
            String suffix = ">";
            // The course id is used only when it is present and, after trimming, not "0". For
            // example, an id of " 0 " falls through to the record-id message, and an id of "123"
            // produces "<" plus the id message plus ">".
            if( evaluation.getKvvId() != null && !evaluation.getKvvId().trim().equals( "0" ) ) {
                name = prefix + Messages.getMessage( "klausreco.in.participant.idno", new Object[]{evaluation.getKvvId()} ) + suffix;
            } else {
                name = null;
            }

            // This check only succeeds when no usable course id was found, because a wrapped
            // message always contains at least the brackets.
            if( name == null || name.trim().length() == 0 ) {
                name = prefix + Messages.getMessage( "klausreco.in.participant.noname", new Object[]{evaluation.getId()} ) + suffix;
            }
        }

        return name;
    }
}
