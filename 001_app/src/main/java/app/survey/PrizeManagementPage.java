/*
 * Lists the prizes of the open evaluation in a table and edits the selected one in a PrizeForm.
 * The table model, detail form and both confirmation lists are created on first request and cached
 * in fields. prepareReload refills the existing model, loadItem copies a prize's record into the
 * form, and storeItem writes the form back and saves it. getActionModel hands out a new
 * PrizeManagementReloadListener on every call.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Hauptansicht für Verwaltung von Gewinnen.
 */
public final class PrizeManagementPage extends TableViewPanel {
    /**
     * Modell für die Tabellen.
     */
    private PrizeTableModel prizeTable;
    /**
     * Detailansicht für die Bearbeitung der Werte je Gewinn.
     */
    private PrizeForm detailForm;
    /**
     * Nachfrage für das Entfernen eines einzelnen Gewinns.
     */
    private List prizes;
    /**
     * Nachfrage für einen Stapelvorgang.
     */
    private List deleteConfirms;

    @Override
    public AbstractModelEditor createDetailProvider() {
        // Created once. loadItem and storeItem read detailForm directly, so this must have run
        // before either is called.
        if (detailForm == null) {
            detailForm = new PrizeForm(false);
        }
        return detailForm;
    }

    @Override
    public List getViews() {
        return null;
    }

    @Override
    List getMainViews() {
        // Single-prize delete confirmation, built once. The two strings given to DeleteDataAction
        // are a label and a message about a prize not yet picked up.
        if (prizes == null) {
            prizes = new ArrayList(1);
            prizes.add(new ConfirmationDialog(new DeleteDataAction(
                    "Gewinn", "Dieser Gewinn wurde noch nicht abgeholt."), //$NON-NLS-1$ //$NON-NLS-2$
                    "Gewinn $$ wirklich l\u00F6schen?", //$NON-NLS-1$
                    "Wirklich l\u00F6schen?")); //$NON-NLS-1$
        }
        return prizes;
    }

    @Override
    public List getActions() {
        // The batch variant wraps the same kind of delete in BatchAction, with plural texts for
        // several prizes.
        if (deleteConfirms == null) {
            deleteConfirms = new ArrayList(1);
            deleteConfirms.add(new ConfirmationDialog(
                    new BatchAction(new DeleteDataAction(
                            "Gewinne", "Mindestens einer dieser Gewinne ist noch nicht abgeholt.")), //$NON-NLS-1$ //$NON-NLS-2$
                    "Folgende Gewinne wirklich unwiderruflich l\u00F6schen?", //$NON-NLS-1$
                    "Nachfrage")); //$NON-NLS-1$
        }
        return deleteConfirms;
    }

    /**
     * Tabellenmodell holen.
     * @return Liefert das Ergebnis zurück.
     */
    @Override
    public BaseTableModel getTableModel() {
        // Loaded from the open evaluation on first use. requireOpenEvaluation is called, so an
        // evaluation must be open.
        if (prizeTable == null) {
            prizeTable = new PrizeTableModel(Prize.findByEvaluation(MainFrame.requireOpenEvaluation()));
        }
        return prizeTable;
    }

    @Override
    protected String getTitle() {
        return "Gewinne verwalten"; //$NON-NLS-1$
    }

    @Override
    public void prepareReload() {
        // Refills the existing model in place, so getTableModel must already have created
        // prizeTable.
        prizeTable.setItems(Prize.findByEvaluation(MainFrame.requireOpenEvaluation()));
    }

    /**
     * Hole Aktionsmodell der Ansicht.
     * @return Liefert das Ergebnis zurück.
     */
    @Override
    protected DataChangeListener getActionModel() {
        return new PrizeManagementReloadListener(this);
    }

    /**
     * Name der Ansicht der Gewinnverwaltung.
     * {@inheritDoc}
     */
    @Override
    public String getViewName() {
        return "Gewinne"; //$NON-NLS-1$
    }

    @Override
    public String getSubtitle() {
        return "Gewinne \u00e4ndern und verwalten"; //$NON-NLS-1$
    }

    @Override
    public String getHelpText() {
        return "aendern"; //$NON-NLS-1$
    }

    @Override
    public void loadItem(final Object item) {
        Prize prize = (Prize) item;
        PrizeForm form = detailForm;
        KeyedRecord record = prize.getData();

        // The form is disabled while its fields are filled and enabled again at the end.
        form.setEnabled(false);
        // Record fields map as follows: title to name, note to code, subtitle to description,
        // timestamp to locked-until, and active to picked-up.
        form.nameField.setText(record.title);
        form.codeField.setText(record.note);
        form.descriptionField.setText(record.subtitle);
        // A null timestamp shows as an empty field; otherwise the millisecond value is formatted
        // as a date.
        form.lockedUntilField.setText(record.timestamp == null
                ? "" : Stuff.formatDate(new Date(record.timestamp)));
        form.pickedUpBox.setSelected(record.active);

        form.setEnabled(true);
    }

    @Override
    public void storeItem(final Object item) {
        Prize prize = (Prize) item;
        // The form builds a fresh prize whose values are copied onto the selected one, which is
        // then saved.
        prize.copyFrom(detailForm.createPrize());
        prize.save();
    }
}
