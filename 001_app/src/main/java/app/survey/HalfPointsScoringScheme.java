/*
 * Scores a choice question by counting, over the list of correct answers, those whose presence in
 * the provided answers matches their presence in the checked answers. All matching earns the full
 * points, at least half matching earns half (integer division), and fewer earns zero. The
 * remaining methods report a fixed id of 3, message-based texts, half-point support and no Kprim
 * support.
 */
package app.survey;

import java.util.List;

public final class HalfPointsScoringScheme extends Choice {
    @Override
    public final int resolve(List trueAnswers, List providedAnswers, List checkedAnswers, int points) {
        int numOk = 0;
        for (Object trueAnswer : trueAnswers) {
            String answer = (String) trueAnswer;
            if ((providedAnswers.contains(answer) && checkedAnswers.contains(answer)) || (!providedAnswers.contains(answer) && !checkedAnswers.contains(answer))) {
                numOk++;
            }
        }
        if (numOk == trueAnswers.size()) {
            return points;
        } else if (numOk * 2 >= trueAnswers.size()) {
            return points / 2;
        } else {
            return 0;
        }
    }

    @Override
    public final String getHelpText() {
        return Messages.get("scoringscheme.he.half.points.on.at.least.half.answers.right", new Object[0]);
    }

    @Override
    public final int getId() {
        return 3;
    }

    @Override
    public final String getDisplayName() {
        return Messages.get("scoringscheme.ti.half.points.on.at.least.half.answers.right", new Object[0]);
    }

    @Override
    public final boolean awardsHalfPoints() {
        return true;
    }

    @Override
    public final boolean supportsKprim() {
        return false;
    }
}
