/*
 * Checks the report text language against Stuff: conditions written as {name} followed by brace
 * groups pick one group, and $$name$$ placeholders are filled. The helper applies the three
 * conditions first and the three placeholders after, and the tests compare the finished strings.
 * Conditions can nest, incomplete ones stay as written, and the empty condition tests a
 * placeholder that has already been filled.
 */
package de.talvano.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The placeholder and condition language of the report texts, resolved in the order
 * ReportPlaceholderPart.expandPlaceholders and PersonHistoryReport use, on their default texts.
 */
public class ConditionalTextTest
{
    /** Default cover letter of AushangSettings ("ausAnsch"). */
    private static final String COVER = "Zu dieser Veranstaltung wurden $$votesva$$ Bewertungen {tns}{(bei $$tn$$ TeilnehmerInnen)}{} abgegeben. {tns}{Dies entspricht einer Beteiligung von $$votespercent$$%.}{}";

    /** Default header of HistoryResultTexts ("phHead"), participant names already filled. */
    private static final String HISTORY = "Historie der Rankingwerte f\u00fcr Ada Lovelace {empty}{$$bereich$$}{}{im Bereich $$bereich$$}";

    /**
     * A score of -1 means the person is not ranked, so "inranking" is false; 0, 1 and 2 pick the
     * first, second or third group of "rankthirds", which is given 3 groups.
     */
    private static String report(String text, boolean enoughParticipants, int score)
    {
        // All conditions are resolved before any placeholder is replaced, in the same order the
        // reports use.
        text = Stuff.resolveCondition(text, "tns", enoughParticipants);
        text = Stuff.resolveCondition(text, "rankthirds", 3, score);
        text = Stuff.resolveCondition(text, "inranking", score != -1);
        text = Stuff.replaceVariable(text, "votespercent", "67");
        text = Stuff.replaceVariable(text, "tn", "3");
        return Stuff.replaceVariable(text, "votesva", "2");
    }

    @Test
    public void conditionsPickTheirGroupAndPlaceholdersFillIn()
    {
        assertEquals("Zu dieser Veranstaltung wurden 2 Bewertungen (bei 3 TeilnehmerInnen) abgegeben. "
                + "Dies entspricht einer Beteiligung von 67%.", report(COVER, true, -1));
        // With false both tns conditions take their empty last group, so the double space and the
        // trailing space stay in the text.
        assertEquals("Zu dieser Veranstaltung wurden 2 Bewertungen  abgegeben. ", report(COVER, false, -1));
    }

    @Test
    public void nestedConditionsResolveInsideTheChosenGroup()
    {
        String text = "{inranking}{im {rankthirds}{oberen}{mittleren}{unteren} Drittel}{nicht im Ranking}";
        // Score 0 picks "oberen" inside the group that inranking chose; score 2 picks "unteren".
        assertEquals("im oberen Drittel", report(text, true, 0));
        assertEquals("im unteren Drittel", report(text, true, 2));
        assertEquals("nicht im Ranking", report(text, true, -1));
    }

    @Test
    public void incompleteConditionsStayAsWritten()
    {
        // A condition with only one group, or with an unclosed brace, is left exactly as written.
        assertEquals("{tns}{nur eine Gruppe} und {tns}{offen", report("{tns}{nur eine Gruppe} und {tns}{offen", true, -1));
    }

    @Test
    public void emptyConditionLooksAtTheFilledPlaceholderWhateverItsCase()
    {
        // The placeholder is written as $$Bereich$$ but still filled by "bereich", and the "$1" in
        // the value comes out literally; the filled, non-empty value picks the fourth group.
        assertEquals("Historie der Rankingwerte f\u00fcr Ada Lovelace im Bereich Mathe $1",
                Stuff.resolveEmptyConditions(Stuff.replaceVariable(HISTORY.replace("{$$bereich", "{$$Bereich"), "bereich", "Mathe $1")));
        // PersonHistoryReport passes its filter, which is null when no area is chosen
        assertEquals("Historie der Rankingwerte f\u00fcr Ada Lovelace ", Stuff.resolveEmptyConditions(Stuff.replaceVariable(HISTORY, "bereich", null)));
    }
}
