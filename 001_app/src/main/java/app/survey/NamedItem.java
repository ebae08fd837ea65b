package app.survey;

import java.util.Vector;

/**
 * One recognizable element of a generated paper form: its kind (name: "mc", "text", "id",
 * "bc128"), the question or section it belongs to (description) and the cells printed for it,
 * written into the page layout XML.
 */
final class NamedItem {

    final String name;

    final String description;

    final Vector items = new Vector();

    NamedItem(AbstractPaperCreator owner, String name, String description) {
        this.name = name;
        this.description = description;
    }
}
