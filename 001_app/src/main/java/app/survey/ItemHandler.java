/*
 * Callback that handles a single QuestionnaireRow passed to it.
 */
package app.survey;

public interface ItemHandler
{

    void handle( QuestionnaireRow qrow);
}
