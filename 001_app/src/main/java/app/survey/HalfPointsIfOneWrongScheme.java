/*
 * Scoring scheme with id 2 that grants full points when every answer is judged right, half points
 * when exactly one is wrong and none otherwise; it awards half points and does not support Kprim.
 */
package app.survey;

import java.util.Iterator;
import java.util.List;

public final class HalfPointsIfOneWrongScheme extends Choice {


    @Override
    public final String getHelpText() {
        return Messages.getMessage("scoringscheme.he.half.points.if.only.one.answer.wrong", new Object[0]);
    }


    @Override
    public final int getId() {
        return 2;
    }


    @Override
    public final String getDisplayName() {
        return Messages.getMessage("scoringscheme.ti.half.points.if.only.one.answer.wrong", new Object[0]);
    }

    @Override
    public final boolean awardsHalfPoints() {
        return true;
    }

    @Override
    public final boolean supportsKprim() {
        return false;
    }

    @Override
    public final int resolve(List allAnswers, List correctAnswers, List selectedAnswers, int points) {
        // An answer counts as right when it is both correct and selected, or neither correct nor
        // selected. Example: answers A to D, correct A and B, selected A: only B is wrong, three
        // of four are right, so 6 points give 3.
        int correctAnswerCounter = 0;
        for (Iterator it = allAnswers.iterator(); it.hasNext();) {
            String answer = (String) it.next();
            if (correctAnswers.contains(answer) && selectedAnswers.contains(answer)
                || !correctAnswers.contains(answer) && !selectedAnswers.contains(answer)) {
                correctAnswerCounter++;
            }
        }
        if (correctAnswerCounter == allAnswers.size()) { // all correct
            return points;
        }

        if (correctAnswerCounter == allAnswers.size() - 1) { // only one wrong
            return points / 2;
        }
        else { // more than one wrong
            return 0;
        }
    }
}
