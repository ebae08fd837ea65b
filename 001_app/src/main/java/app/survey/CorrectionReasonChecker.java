/*
 * Decides which correction reason, if any, a set of marked answers needs, or returns null.
 * evaluate picks one of three checks by question kind. The literal letter "permuQuest" gets
 * permutation checks. A non-starred letter with several marks gets the single-select reason.
 * Anything else is checked against the allowed-answer map for a required answer that was not
 * marked. isTextValid is the overridable hook for the starred test.
 */
package app.survey;

import de.talvano.zensus.paper.NeedsCorrectionReason;
import de.talvano.zensus.paper.RecoStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Prüfe, ob für eine Antwort ein Korrekturhinweis nötig ist.
 */
public class CorrectionReasonChecker implements NeedsCorrectionChecker {
    /**
     * Liefere den Korrekturgrund oder {@code null}.
     * {@inheritDoc}
     */
    @Override
    public NeedsCorrectionReason evaluate(
            final String questionLetter, final List answers,
            final HashMap allowedAnswers) {
        boolean nonsensical = isTextValid(questionLetter);
        boolean showReason = questionLetter.equals("permuQuest");

        // A permutation question with exactly one mark matches neither branch and falls through to
        // null.
        if (showReason) {
            if (answers.isEmpty()) {
                return RecoStrategy.unmarkedPermutation;
            } else if (answers.size() > 1) {
                return RecoStrategy.tooManyMarkedPermutation;
            }
        } else if (!nonsensical && answers.size() > 1) {
            return RecoStrategy.tooManyMarkedSingleSelect;
        } else {
            // Keys are Integer answers mapped to Boolean required flags. HashMap order is
            // unspecified, but the reason returned depends only on whether answers is empty, so
            // the missing key found first never changes it.
            for (Integer answer : (Set<Integer>)allowedAnswers.keySet()) {
                boolean required = (Boolean) allowedAnswers.get(answer);
                if (required && !answers.contains(answer)) {
                if (answers.isEmpty()) {
                    return RecoStrategy.otherFilledNotMarked;
                } else {
                    return RecoStrategy.otherMarkedButEmpty;
                }
            }
            }
        }

        return null;
    }

    /**
     * Prüfe den Fragenbuchstaben.
     *
     * @param questionLetter Fragenbuchstabe
     * @return Ergebnis der Prüfung
     */
    protected boolean isTextValid(final String questionLetter) {
        return SheetUtils.isStarred(questionLetter);
    }
}
