package app.survey;

import java.util.List;

/**
 * Dialog für das Erzeugen von Aliasen für Einträge einer Teilnehmer-Tabelle.
 */
final class GenerateAliasesDialog extends AliasDialogBase {
    /**
     * Erzeuge einen neuen Dialog.
     * @param view Tabelle, deren Nutzer in Aliase umgeändert werden sollen.
     */
    GenerateAliasesDialog(final ParticipantsView view) {
        this(view, (byte)0);
    }

    /**
     * Erzeuge einen neuen Dialog.
     * @param view Tabelle, deren Nutzer in Aliase umgeändert werden sollen.
     * @param dummy Nicht verwendeter Unterscheidungstrick.
     */
    private GenerateAliasesDialog(final ParticipantsView view, final byte dummy) {
        super(view);
    }

    /**
     * Liefere die Teilnehmer als Liste.
     *
     * @return Liefert das Ergebnis zurück.
     */
    @Override
    protected List getParticipants() {
        return (List) value;
    }


    /**
     * Hole Namen des Dialogs.
     * @return Liefert das Ergebnis zurück.
     */
    @Override
    public String getName() {
        return Messages.getMessage("genaliasesdialog.name");
    }

    /**
     * Zeige Info-Text an, abhängig davon, ob Teilnehmer ausgewählt wurden oder nicht.
     */
    @Override
    protected void prepare() {
        String txt;
        if (value != null) {
            txt = Messages.getMessage(
                            "genaliasesdialog.it.aliases.are.being.generated", ((List) value).size());
        } else {
            txt = Messages.getMessage("genaliasdialog.name");
        }
        introLabel.setText(txt);
    }
}
