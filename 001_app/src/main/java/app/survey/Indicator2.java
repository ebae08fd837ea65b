package app.survey;

import de.talvano.zensus.Initializer;

/**
 * Persisted row of table indikator.
 */
public class Indicator2 extends DatabaseObject {
    static ConnectionPool db = Initializer.getDataModel();
    PersistentEntry data = new PersistentEntry();

    Indicator2() {
    }

    public final Integer getId() {
        return data.key;
    }

    @Override
    final DbStatement createUpdate() {
        return null;
    }

    @Override
    final String getTableName() {
        return "indikator";
    }

    @Override
    final void releaseResult() {
    }

    @Override
    final void populate(ResultReader rs) {
    }

    @Override
    public final Object createMainPanel() {
        return null;
    }
}
