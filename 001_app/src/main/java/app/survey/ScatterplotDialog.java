/*
 * Dialog that collects the settings for a scatterplot report: a target directory, a base name, a
 * minimum form count, and an algorithm from the task's modes. getAction configures the dialog's
 * single ScatterplotReportTask from those fields and returns it with a ScatterplotDisplayHandler
 * as its cancel handler.
 */
package app.survey;

import de.talvano.common.gui.dialogs.ActionDialog;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public final class ScatterplotDialog extends ActionDialog {

    /**
     * One task instance is kept for the dialog's lifetime and reconfigured on each getAction call.
     */
    ScatterplotReportTask dataSet = new ScatterplotReportTask();
    private FileSelector overviewStore = new FileSelector (FileDialogMode.SAVE_DIR, "overviewdata");
    private SpinnerField minCountField = UiFactory.createSpinnerField (5, 0, 100, null);
    private JTextField basenameField = UiFactory.createEmptyTextField (15);
    private JComboBox algorithmBox;

    public ScatterplotDialog () {
        super ("Scatterplot");
        buildDialog();
    }

    @Override
    public String getName () {
        return "Scatterplot";
    }

    @Override
    protected JComponent createMainPanel () {
        // The combo box is built here, so algorithmBox stays null until the main panel has been
        // created.
        algorithmBox = new JComboBox (ScatterplotReportTask.getModes());
        GridFormPanel gfp = new GridFormPanel (1, 2);
        gfp.add (UiFactory.createLabel ("Dateiname"));
        gfp.add (overviewStore.getLabel());
        gfp.addLabel ();
        gfp.add (overviewStore.getButton());
        gfp.add (UiFactory.createLabel ("Basename"));
        gfp.add (basenameField);
        gfp.add (UiFactory.createLabel ("Mimimalzahl Bögen"));
        gfp.add (minCountField.getSpinner());
        gfp.add (UiFactory.createLabel ("Algorithmus"));
        gfp.add (algorithmBox);
        return gfp;
    }

    @Override
    public String getDescription () {
        return "Scatterplot";
    }

    @Override
    protected void prepare () {
    }

    @Override
    protected String getCommand () {
        return null;
    }

    @Override
    public ProgressTask getAction () {
        String basename = basenameField.getText();
        // The fields are read at call time, so the task gets whatever the user entered last.
        dataSet.configure (overviewStore.getPath(), basename, minCountField.getIntValue(), algorithmBox.getSelectedItem());
        dataSet.setCancelHandler (new ScatterplotDisplayHandler (this));
        return dataSet;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.Component#setVisible(boolean)
     */
    @Override
    public void setVisible (boolean visible) {
        super.setVisible (visible);
    }
}
