package app.survey;

import de.talvano.zensus.Initializer;

/**
 * Makes the stored data durable. Every statement already commits on its own; an HSQLDB database
 * additionally writes its data files at a checkpoint.
 */
final class Persistence {

    private Persistence() {
    }

    static void commit() {
        if (Initializer.getDialect() instanceof HsqldbDialect) {
            Initializer.getDataModel().executeSql("CHECKPOINT");
        }
    }
}
