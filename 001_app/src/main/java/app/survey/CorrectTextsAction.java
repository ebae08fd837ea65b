package app.survey;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Apply corrections to a collection of evaluations.
 */
public class CorrectTextsAction extends ValueEditor {
    
    static {Logger.getLogger(CorrectTextsAction.class);}
    QuestionCatalogModel dataSource;
    AnswerRangePanel correctionQueue;

    public CorrectTextsAction() {
        super();
        // One panel is shared by every correction dialog this action opens.
        correctionQueue = new AnswerRangePanel(true);
    }
    
    public final void setDataSource(QuestionCatalogModel ds) {
        this.dataSource = ds;
    }

    /**
     * Opens a correction dialog for each item; asks first when there are more than three.
     * @param col Collection of Evaluations
     */
    public final void correctItems(final Collection col) {
        int size = col.size();
        // Asks only for more than three items, so 4 items prompt and 3 do not. Declining opens no
        // dialog at all.
        if (size > 3 && !UiFactory.confirm(Messages.getMessage("correcttexts.confirmation.ti", new Object[0]), Messages.getMessage("correcttexts.confirmation.qu", new Object[]{Integer.valueOf(size)})))
            return;
        for (final Iterator i = col.iterator(); i.hasNext();) {
            EvalScheme eval = (EvalScheme) i.next();
            // Refreshed before the new range is set because the same panel is reused for each
            // evaluation.
            correctionQueue.refreshFields();
            correctionQueue.setRange(eval);
            SpellingCorrectionDialog md = new SpellingCorrectionDialog(correctionQueue);
            // Each dialog saves against its own evaluation.
            md.setSaveAction(new SpellingCorrectionSaveAction(this, eval));
            md.setVisible(true);
        } 
    }
    
    @Override
    public final String getDisplayName() {
        return Messages.getMessage("correcttexts.name", new Object[0]);
    }

    /**
     * @return name
     */
    @Override
    public final String getName() {
        return Messages.getMessage("correcttexts.name", new Object[0]);
    }

    /**
     * @param col a Collection with an item.
     * @return error message, or null when the items can be corrected
     */
    public final String validateCollection(final Collection col) {
        // Checks run in order: items and data source present, catalog not unlocked, and a finished
        // catalog must be correctable. Null means correction is allowed.
        if (col == null || col.isEmpty() || this.dataSource == null)
            return Messages.getMessage("toolbaritemenabler.er.noelement", new Object[0]);
        if (this.dataSource.isEnabled())
            return Messages.getMessage("correcttexts.er.notlocked", new Object[0]);
        if (this.dataSource.isFinished() && !this.dataSource.isOwnedByCurrentSubject())
            return Messages.getMessage("correcttexts.er.nocorrectioninlinkedcatalogs", new Object[0]);
        return null;
    }

    @Override
    public final String format(Object element) {
        // The element must be a Collection.
        return validateCollection((Collection)element);
    }

    /**
     * Apply correction to a collection.
     */
    @Override
    public final void setValue(Object newValue) {
        // Setting a value starts the correction run rather than storing anything.
        correctItems((Collection) newValue);
    }
}
