/*
 * Builds the TransferPanels used for persons and catalogs. The editor panel starts from the
 * non-archived persons of a subject and gets an archived filter, a reload listener bound to that
 * subject and a person renderer; the default panel lists the open evaluation's catalog links; the
 * settings panel lists all catalogs, with a renderer chosen by Initializer.isUnizensus() and a
 * catalog reload listener.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import org.apache.log4j.Logger;

public class PanelFactory
{
    static final Logger LOG = Logger.getLogger(PanelFactory.class);

    public static TransferPanel buildEditorPanel(Subject subject)
    {
        TransferPanel panel = new TransferPanel(
            Person.listByArchivedAndFach(false, subject), true, false);
        panel.setItemFilter(new ArchivedPersonFilter());
        panel.addChangeListener(new PersonTransferReloadListener(panel, subject));
        panel.setRowRenderer(new PersonRenderer());

        return panel;
    }

    public static TransferPanel buildDefaultPanel()
    {
        return new TransferPanel(
            MainFrame.requireOpenEvaluation().getCatalogLinks(), true, false, true);
    }

    public static TransferPanel buildSettingsPanel()
    {
        TransferPanel panel = new TransferPanel(QuestionCatalog.collectAllCatalogs
            (), true, false, true);
        if (Initializer.isUnizensus())
        {
            panel.setRowRenderer(new CatalogScopeRenderer());
        }
        else
        {
            panel.setRowRenderer(new QuestionCatalogRenderer());
        }
        panel.addChangeListener(new CatalogTransferReloadListener(panel));
        return panel;
    }
}
