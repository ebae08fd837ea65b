package app.survey;

import java.text.DecimalFormat;

/**
 * Allgemeiner Wertebehälter für Zahlwerte, muss numerisch vergleichbar sein.
 */
public interface NumericValue extends Comparable {

    Evaluation getScale();

    Person getUnit();

    String format(DecimalFormat format);

    /**
     * Formatting for an indicator may throw SurveyException, unlike plain format. Implementations
     * must compare numerically, as the raw Comparable is used.
     */
    String formatFor(Indicator2 indicator, DecimalFormat format)  throws SurveyException;

    /**
     * Bildet ab für einen Indikator
     *
     * @param indicator
     * @return
     */
    StatValue evaluate(Indicator2 indicator)  throws SurveyException;

    /**
     * Wandelt in einen Indikatorwert um
     *
     * @param indicator
     * @return
     */
    StatValue toValue(Indicator2 indicator);

    int indexOf(Indicator2 indicator);

}
