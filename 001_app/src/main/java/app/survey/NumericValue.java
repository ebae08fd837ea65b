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
    String formatFor(StoredIndicator indicator, DecimalFormat format)  throws SurveyException;

    /**
     * Bildet ab für einen Indikator
     *
     * @param indicator
     * @return
     */
    StatValue evaluate(StoredIndicator indicator)  throws SurveyException;

    /**
     * Wandelt in einen Indikatorwert um
     *
     * @param indicator
     * @return
     */
    StatValue toValue(StoredIndicator indicator);

    int indexOf(StoredIndicator indicator);

}
