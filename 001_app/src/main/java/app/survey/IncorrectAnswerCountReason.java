package app.survey;

import de.talvano.zensus.paper.NeedsCorrectionReason;

import java.util.List;

/**
 * The number of marked boxes of a multiple-answer question differs from the number of answers the
 * recognition counted.
 */
final class IncorrectAnswerCountReason implements NeedsCorrectionReason {

    private final List triggers;
    private final int counted;
    private final int marked;

    IncorrectAnswerCountReason(List triggers, int counted, int marked) {
        this.triggers = triggers;
        this.counted = counted;
        this.marked = marked;
    }

    @Override
    public final String getReason() {
        return "Es wurden " + marked + " K\u00e4stchen markiert, gez\u00e4hlt wurden " + counted + " Antworten"
                + (triggers.isEmpty() ? "" : " (" + RecoParams.join(triggers) + ")") + ".";
    }
}
