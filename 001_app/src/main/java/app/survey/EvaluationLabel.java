/*
 * Exposes title, subtitle and description text for an evaluation, plus a visibility switch.
 */
package app.survey;

public interface EvaluationLabel {

    String getTitle ();

    String getSubtitle ();
    String getDescription ();

    void setVisible(boolean visible);
}
