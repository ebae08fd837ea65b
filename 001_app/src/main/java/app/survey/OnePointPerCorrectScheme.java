/*
 * Scores a choice question with one point for each answer whose chosen state matches its
 * correctness, and 0 for a question worth 0 points; the result is not capped by qscore.
 */
package app.survey;

import java.util.Iterator;
import java.util.List;

public final class OnePointPerCorrectScheme extends Choice
{
    @Override
    public final int resolve(final List answers, final List chosen,
        final List correct, final int qscore)
    {
        // case 0: nicht bepunktbar
        if (qscore == 0)
        {
            return 0;
        }

        // Example: answers A, B, C, D with A and C correct and A and B chosen: A is chosen and
        // correct, D is neither, B and C mismatch, so the result is 2.
        int choice_result = 0;

        // auf Antworten prüfen
        for (Iterator i = answers.iterator(); i.hasNext();)
        {
            final String antwort = (String) i.next();

            // Antwort gewählt und auch richtig
            if ((chosen.contains(antwort)) && (correct.contains(antwort)))
            {
                choice_result++;
            }

            // Antwort nicht gewählt und auch nicht richtig
            else if ((!chosen.contains(antwort)) && (!correct.contains(antwort)))
            {
                choice_result++;
            }
        }

        return choice_result;
    }

    @Override
    public final String getHelpText()
    {
        return Messages.getMessage("scoringscheme.he.each.right.answer.one.point");
    }

    @Override
    public final int getId()
    {
        return 4;
    }

    @Override
    public final String getDisplayName()
    {
        return Messages.getMessage("scoringscheme.ti.each.right.answer.one.point");
    }

    @Override
    public final boolean awardsHalfPoints()
    {
        return false;
    }

    @Override
    public final boolean supportsKprim()
    {
        return false;
    }

    @Override
    public final boolean requiresOnePointPerAnswer()
    {
        return true;
    }
}
