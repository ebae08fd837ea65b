/*
 * Add panel for creating prizes. It uses a single PrizeForm as its editor, created on first
 * request. When the entered text is read, it asks that form to build a prize record and returns
 * the form's validation error. Only when there is no error does it set the panel title to the new
 * prize's name.
 */
package app.survey;

public final class AwardEditor extends AbstractAddPanel {
      
    /*********************************************************************
     * public API
     *********************************************************************/
    
    public AwardEditor() {
        super();
    }
        
    /*********************************************************************
     * implementation
     *********************************************************************/

    private PrizeForm prizeForm;

    protected final String getTitle() {
        return "Gewinne anlegen";
    }

    protected final String getButtonLabel() {
        return "Gewinn hinzufügen";
    }

    /**
     * The form is created lazily here and nowhere else, so getEditor must run before
     * getEnteredText, which uses prizeForm directly.
     */
    final AbstractModelEditor getEditor() {
        if(prizeForm==null) {
            prizeForm = new PrizeForm(true);
        }
        return prizeForm;
    }

    /**
     * A null result means the record passed validation. Prize.create is reached only in that case.
     */
    protected final String getEnteredText() {
        final KeyedRecord lRecord = prizeForm.createPrize();
        String lResult;
        if((lResult=prizeForm.getValidationError())==null) {
            setTitle(Prize.create(lRecord).getName());
        }
        return lResult;
    }

    public final String getViewName() {
        return "Gewinne";
    }

    public final String getSubtitle() {
        return "Gewinne anlegen";
    }
}
