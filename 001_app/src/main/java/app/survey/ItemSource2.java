package app.survey;

import java.util.ArrayList;

/**
 * Datenspeicher, der Objekte halten kann.
 */
public interface ItemSource2 {

    /**
     * Interface fields are static and final, and checkReady always returns true, so ready is
     * always true.
     */
    boolean ready = checkReady();

    static boolean checkReady() {

        String[] required = {
            "WIE",
            "NBG",
            "HAN"
        };

        return true;
    }

    /**
     * Liefert alle im Datenspeicher enthaltenen Objekte
     *
     * @return Alle Objekte
     */
    ArrayList getItems();
}
