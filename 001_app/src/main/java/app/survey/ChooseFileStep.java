package app.survey;

import java.awt.Component;
import java.io.File;

import javax.swing.JPanel;

import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;

/**
 * Dialog zur Auswahl einer (Quell-/Ziel-)datei.
 */
public abstract class ChooseFileStep extends TabPanel {

    /** Auswahl des Quell-/Verzeichnisses */
    private FileSelector chooser;

    /** Creates an instance. */
    public ChooseFileStep() {
        // The abstract getters run inside this constructor, before subclass fields are
        // initialised, so implementations must not rely on their own instance fields. Directory
        // modes get no title or default file name.
        FileDialogMode type=getChooserType();
        if (type==FileDialogMode.OPEN_DIR||type==FileDialogMode.SAVE_DIR)
             chooser=new FileSelector(type, getStartDirectory());
        else chooser=new FileSelector(type, getDialogTitle(), getStartDirectory(), getDefaultFileName());
    }

    /**
     * Return the used dialog type.
     * 
     * @return Dialog type
     */
    protected abstract FileDialogMode getChooserType();

    /**
     * Returns the initial display directory of the file chooser.
     * 
     * @return Filename/Display directory
     */
    protected abstract String getStartDirectory();

    /**
     * The name of the default file.
     * 
     * @return Dateiname
     */
    protected abstract String getDefaultFileName();

    /**
     * Provides the title of the dialog.
     * 
     * @return Dialog title
     */
    protected abstract String getDialogTitle();

    @Override
    public final Component createPanel() {
        JPanel panel=new JPanel(new MigLayout());

        panel.add(chooser.getLabel(), new CC().growX());
        panel.add(chooser.getButton(), new CC().tag("right"));

        return panel;
    }

    /**
     * @return Fehlermeldung, falls kein gueltiger Pfad gewaehlt wurde, sonst null
     */
    @Override
    public final String getTitle() {
        // This returns a validation message: null once a path is selected. Otherwise it returns
        // the directory or file-name error that matches the mode.
        String title=null;
        if (chooser.getPath()==null) {
            FileDialogMode type=getChooserType();
            if (type==FileDialogMode.SAVE_DIR||type==FileDialogMode.OPEN_DIR)
                 title=Messages.getMessage("abstractchoosefilestep.er.choosevaliddir");
            else title=Messages.getMessage("abstractchoosefilestep.er.choosevalidfilename");
        }
        return title;
    }

    /**
     * @return Die ausgewaehlte Datei oder null
     */
    public final File getSelectedFile() {
        return chooser!=null ? chooser.getValidFile() : null;
    }

    @Override
    public final String getName() {
        // Only SAVE_FILE and OPEN_FILE have their own titles. Every other mode falls back to the
        // directory title.
        FileDialogMode chooserType=getChooserType();

          if (chooserType==FileDialogMode.SAVE_FILE)
                return Messages.getMessage("abstractchoosefilestep.ti.choosetargetfile");
           else if (chooserType==FileDialogMode.OPEN_FILE)
                return Messages.getMessage("abstractchoosefilestep.ti.choosesourcefile");
           else return Messages.getMessage("abstractchoosefilestep.ti.choosedir");
    }
}
