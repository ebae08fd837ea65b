/*
 * Builds the German correction text for a Kprim question from two lists of statements, unmarked
 * ones and doubly marked ones, each joined by RecoParams.join into its own sentence.
 */
package app.survey;

import de.talvano.zensus.paper.NeedsCorrectionReason;

import java.util.List;

/**
 * A Kprim question has statements that were marked neither true nor false, or both.
 */
final class KprimCorrectionReason implements NeedsCorrectionReason {

    private final List missing;
    private final List doubled;

    KprimCorrectionReason(List triggers, List missing, List doubled) {
        this.missing = missing;
        this.doubled = doubled;
    }

    @Override
    public final String getReason() {
        StringBuffer sb = new StringBuffer();
        if (!missing.isEmpty()) {
            sb.append("Nicht markiert: ").append(RecoParams.join(missing)).append(".");
        }
        if (!doubled.isEmpty()) {
            // The blank is added only when both lists are non-empty; with both empty the reason is
            // "".
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append("Doppelt markiert: ").append(RecoParams.join(doubled)).append(".");
        }
        return sb.toString();
    }
}
