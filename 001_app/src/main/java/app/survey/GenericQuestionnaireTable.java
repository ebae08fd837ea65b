/*
 * Table model over a collection of questionnaire data with five fixed columns: course name,
 * printed questions, page count, event count and catalog count; getStorageKey gives the base model
 * a fixed key string.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class GenericQuestionnaireTable extends ListTableModel2 {
    static {
        Logger.getLogger(GenericQuestionnaireTable.class);
    }

    private ArrayList columns;

    public GenericQuestionnaireTable(Collection data) {
        super(data);
    }

    @Override
    protected final String getStorageKey() {
        return "de.talvano.zensus.gui.views.GenericQuestionnaireTableModel";
    }

    /**
     * The column objects are created on the first call, and later calls return the same cached
     * list.
     */
    @Override
    public final ArrayList createRows() {
        if (this.columns == null) {
            this.columns = new ArrayList(2);
            this.columns.add(new CourseNameColumn(this));
            this.columns.add(new PrintedQuestionsColumn(this, true));
            this.columns.add(new PageCountColumn(this, true));
            this.columns.add(new EventCountColumn(this));
            this.columns.add(new CatalogCountColumn(this));
        }

        return this.columns;
    }
}
