package app.survey;

import de.talvano.zensus.paper.RecognizedData;

/**
 * Thrown while reading a sheet when a field yields nothing to recognize, e.g. an empty number box.
 */
public final class RecognitionFailure extends Exception {

    public RecognitionFailure(RecognizedData sheet) {
        super("Feld ohne Inhalt");
    }
}
