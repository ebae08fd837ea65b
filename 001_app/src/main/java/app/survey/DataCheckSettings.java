/*
 * Keeps a DataCheckTask in store, created anew for each settings object.
 */
package app.survey;

import java.util.ArrayList;

final class DataCheckSettings implements ImportModel {
    DataCheckTask store;
    ArrayList items;

    DataCheckSettings(final DataCleanupPanel parentPanel) {
        store = new DataCheckTask();
    }
}
