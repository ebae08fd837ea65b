package app.survey;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of IP patterns written one after another, separated by commas, semicolons or blanks.
 */
final class ItemListParser {

    final List<IpPattern> items = new ArrayList<IpPattern>();

    /**
     * @throws IllegalArgumentException when an entry is no IP pattern
     */
    ItemListParser(String text) {
        for (String item : text.trim().split("[,;\\s]+")) {
            if (item.length() > 0) {
                items.add(new IpPattern(item));
            }
        }
    }
}
