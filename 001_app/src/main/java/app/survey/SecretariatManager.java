/*
 * Table view for listing and editing the secretariats of the open subject, with
 * Secretariat.NULL_INSTANCE inserted as the first row. The table model is built on first request
 * and refilled by prepareReload. loadItem puts a row's name into the shared SecretariatPanel, and
 * storeItem writes the panel's record back and saves it. Single and batch deletes go through
 * confirmation dialogs that are built once and cached.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Dialog zum Verwalten von Sekretariaten
 * 
 */

public final class SecretariatManager extends TableViewPanel {

    private SecretariatTableModel secretariatModel;
    private SecretariatPanel editPanel;
    private List deleteWarnings;
    private List updateWarnings;

    @Override
    protected String getTitle () {
        return "Sekretariate verwalten";
    }

    @Override
    public AbstractModelEditor createDetailProvider () {
        if (editPanel == null) {
            editPanel = new SecretariatPanel ();
        }
        return editPanel;
    }

    @Override
    public List getViews () {
        return null;
    }

    @Override
    public BaseTableModel getTableModel () {
        // The model is built once, and later updates come through prepareReload.
        if (secretariatModel == null) {
            Vector data = Secretariat.listBySubject (MainFrame.requireOpenFach ());
            data.insertElementAt (Secretariat.NULL_INSTANCE, 0);

            secretariatModel = new SecretariatTableModel (data);
        }
        return secretariatModel;
    }

    @Override
    public void prepareReload () {
        Vector secretariats = Secretariat.listBySubject (MainFrame.requireOpenFach ());
        secretariats.insertElementAt (Secretariat.NULL_INSTANCE, 0);
        // Relies on getTableModel having created the model first.
        secretariatModel.setRows (secretariats);
    }

    @Override
    List getMainViews () {
        // Built on the first call and reused. The dialog wraps a delete action for one
        // secretariat, with the warning shown when people are still assigned to it.
        if (deleteWarnings == null) {
            deleteWarnings = new ArrayList (1);
            ConfirmationDialog result = new ConfirmationDialog (
                new DeleteDataAction ("Sekretariat", "Dieses Sekreatariat ist noch Personen zugeordnet."),
                "Sekretariat $$ wirklich löschen?", "Wirklich löschen?");
            deleteWarnings.add (result);
        }
        return deleteWarnings;
    }

    @Override
    public List getActions () {
        // Same as above for several selected rows, with the delete action wrapped in a
        // BatchAction.
        if (updateWarnings == null) {
            updateWarnings = new ArrayList (1);
            ConfirmationDialog res = new ConfirmationDialog (
                new BatchAction (
                    new DeleteDataAction ("Sekretariate", "Mindestens einem dieser Sekretariate sind noch Personen zugeordnet.")),
                "Folgende Sekretariate unwiderruflich löschen?", "Wirklich löschen?");
            updateWarnings.add (res);
        }
        return updateWarnings;
    }

    @Override
    protected DataChangeListener getActionModel () {
        return new SecretariatReloadListener (this);
    }

    @Override
    public String getViewName () {
        return "Sekretariate";
    }

    @Override
    public String getSubtitle () {
        return "Sekretariate verwalten und ändern";
    }

    @Override
    public String getHelpText () {
        return "aendern";
    }
    
    @Override
    public void loadItem (Object selected) {
        // Relies on createDetailProvider having created editPanel first.
        Secretariat sec = (Secretariat) selected;
        SecretariatPanel editor = editPanel;
        NamedEntry record = sec.getData();
        // The editor is disabled while its field is filled and re-enabled afterwards.
        editor.setEnabled (false);
        editor.locationField.setText (record.getName());
        editor.setEnabled (true);
    }
    
    @Override
    public void storeItem (Object selected) {
        Secretariat sec = (Secretariat) selected;
        // The whole record is replaced by the one the panel builds, and then saved at once.
        sec.setData (editPanel.createRecord ());
        sec.save ();
    }

}
