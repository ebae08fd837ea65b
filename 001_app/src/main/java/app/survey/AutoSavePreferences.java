package app.survey;

import de.talvano.zensus.Initializer;

import java.util.Vector;

/**
 * Diese Klasse beschreibt die Einstellungen fuer eine Datenbank
 * welche lokal in einer Filedatei abgelegt wird
 */
public final class AutoSavePreferences extends GlobalSettings {
    /**
     * This settings page adds no named entries or types of its own.
     */
    Vector createNames() {
        return new Vector();
    }

    Vector createTypes() {
        // auch nichts
        return new Vector();
    }

    /**
     * Ergaenzt die Einstellungen um die Update-Pruefung beim Start und das Autosave-Intervall
     *
     * @see app.survey.GlobalSettings#createSettings()
     */
    Vector createSettings() {
        // The two entries are appended after those of the superclass, whose order is kept.
        Vector returnValue = super.createSettings();
        // das AutoUpdateSetting hinzufuegen
        returnValue.add(new MxBackedItem("user.no_auto_update_on_startup", Messages.getMessage(
                "filedbpreferences.cb.no.update.check.on.startup"), "2"));
        // Autosave-Interval
        returnValue.add(new MxBackedItem("user.autosave_interval", Messages.getMessage("filedbpreferences.interval.for.autosave"),
                "3",
                Messages.getMessage("filedbpreferences.he.auto.save"),new AutosaveStopCallback(this)));
        return returnValue;
    }

    /**
     * Enable or disable the autosave on the basis of the "user.autosave_interval" setting
     */
    final void applyAutoSave() {
        // An interval of 0 suspends backups; any other value, negative included, resumes them. The
        // setting is read once per call, so call again after it changes.
        int autosaveInterval = Initializer.parseIntProperty("user.autosave_interval");
        if (autosaveInterval == 0) {
            // disable autosave
            BackupManager.suspend();
        } else {
            BackupManager.resume();
        }
    }

    Vector createListeners() {
        return new Vector();
   }
}
