package app.survey;

/**
 * A kind of printed border that the page recognizer is told about; review panels list them in
 * createBorderTypes.
 */
public interface BorderType extends PageRecognitionListener {
}
