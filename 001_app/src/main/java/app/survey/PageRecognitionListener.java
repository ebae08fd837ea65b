package app.survey;

/**
 * Markierungsschnittstelle ohne Methoden.
 */
public interface PageRecognitionListener
{
}
