/*
 * Holds wizard state for a question catalog: a current string value, a source scheme, a catalog
 * model, two vectors and a position. setCurrentValue ignores the id and stores the value cast to
 * String.
 */
package app.survey;

import java.util.Vector;

import org.apache.log4j.Logger;


public class TextVectorHolder implements CatalogWizardSettings {

    String currentValue;
    EvalScheme source;

    QuestionCatalogModel dataSet;

    Vector options;
    Vector choices;
    int position = 0;

    public final void setCurrentValue(int id, Object value) {
        this.currentValue = (String) value;
    }

    static {
        Logger.getLogger(TextVectorHolder.class);
    }

    public TextVectorHolder() {

        // Both vectors start empty with an initial capacity of 5.
        this.options = new Vector(5);
        this.choices = new Vector(5);

    }
}
