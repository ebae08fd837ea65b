package app.survey;

import java.util.Arrays;
import java.util.List;

/**
 * How the number of tokens is chosen: from the participant numbers plus a reserve, or as a fixed
 * count.
 */
public enum CountMode {

    PARTICIPANTS("Anzahl aus den TeilnehmerInnenzahlen und Reservetokens"),
    FIXED("Feste Anzahl von Tokens");

    private String label;

    CountMode(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }

    public static List getAll() {
        return Arrays.asList(values());
    }
}
