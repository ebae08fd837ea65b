package app.survey;

import java.util.ArrayList;

final class ItemList3 implements ImportModel {
    DataCheckTask store;
    ArrayList items;

    /**
     * parentPanel is not kept, and items stays null until assigned.
     */
    ItemList3(final DataCleanupPanel parentPanel) {
        store = new DataCheckTask();
    }
}
