package app.survey;

public final class UnlinkConfirmDialog extends ConfirmationDialog {
    public UnlinkConfirmDialog() {
        super(new RemoveCatalogLinkAction(), "Die Verknüpfung mit diesem Katalog wirklich aufheben?"
                + "\nSeine Veröffentlichung ist mittlerweile zurückgezogen worden,\ner kann also nicht erneut verknüpft werden."
                , "Nachfrage");
    }

    @Override
    public final void setVisible(boolean flag) {
        // For opinion catalogs, showing is suppressed and the dialog is not submittable. Hiding
        // always passes through.
        if (flag) {
        	if (((QuestionCatalog) value).isOpinion()) {
        		submittable = false;
        	} else {
        		super.setVisible(flag);
        	}
        } else {
        	super.setVisible(flag);
        }
    }
}
