/*
 * Abstract catalog entry that holds a display text and is never ready; refresh deletes the stored
 * question with the same id, but only when an id is set and that question exists.
 */
package app.survey;

import org.apache.log4j.Logger;

public abstract class AbstractQuestionEntry extends CatalogItem {
	static {
		Logger.getLogger(AbstractQuestionEntry.class);
	}

	private String text = null;


    protected AbstractQuestionEntry(Integer id, String text) {
        super(id);
        this.text = text;
    }

    @Override
    public String toString() {
		return text;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final void refresh() {
        if (getDbId() != null && Question.existsById(getDbId().intValue()))
            Question.loadFromDatabase(getDbId()).delete();
    }


}
