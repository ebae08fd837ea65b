package app.survey;

import de.talvano.zensus.paper.NeedsCorrectionReason;

import java.util.HashMap;
import java.util.List;

/**
 * How recognition treats doubtful marks: the correction mode picked by the "corrFill" parameter
 * and the checker that tells whether the answers of a question need a manual correction.
 */
public class CorrectionSettings {

    public ToggleMode correctionMode;
    private NeedsCorrectionChecker checker;

    /**
     * Standard correction with the plain checker.
     */
    public CorrectionSettings() {
        this.checker = new CorrectionReasonChecker();
        this.correctionMode = ToggleMode.ON;
    }

    /**
     * corrFill is one of "corrStd", "corrMarkSingleSelOne" and "corrDisable"; any other value
     * counts as "corrStd".
     */
    public CorrectionSettings(NeedsCorrectionChecker checker, String corrFill) {
        this.checker = checker;
        if ("corrDisable".equals(corrFill)) {
            this.correctionMode = ToggleMode.OFF;
        } else if ("corrMarkSingleSelOne".equals(corrFill)) {
            this.correctionMode = ToggleMode.OFF_WHEN_SINGLESEL_AND_ONE;
        } else {
            this.correctionMode = ToggleMode.ON;
        }
    }

    /**
     * The reason why the marked answers of the question need a correction, null when they don't.
     */
    public final NeedsCorrectionReason getReason(String questionId, List answers, HashMap enterOtherMarked) {
        return checker.evaluate(questionId, answers, enterOtherMarked);
    }
}
