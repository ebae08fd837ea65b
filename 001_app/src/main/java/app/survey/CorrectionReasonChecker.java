package app.survey;

import de.talvano.zensus.paper.NeedsCorrectionReason;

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

        if (showReason) {
            if (answers.isEmpty()) {
                return CorrectionSettings.recoStrategy1;
            } else if (answers.size() > 1) {
                return CorrectionSettings.recoStrategy2;
            }
        } else if (!nonsensical && answers.size() > 1) {
            return CorrectionSettings.recoStrategy5;
        } else {
            for (Integer answer : (Set<Integer>)allowedAnswers.keySet()) {
                boolean required = (Boolean) allowedAnswers.get(answer);
                if (required && !answers.contains(answer)) {
                if (answers.isEmpty()) {
                    return CorrectionSettings.recoStrategy3;
                } else {
                    return CorrectionSettings.recoStrategy4;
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
