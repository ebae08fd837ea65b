/*
 * Table model with one row per questionnaire page, each row backed by a WebBox. setPageNames looks
 * up each page's box, creating and registering an empty one when none exists; evaluation pages are
 * stored against the settings and all other pages against the settings' faculty. The column set is
 * built once and cached.
 */
package app.survey;

import java.util.ArrayList;

/**
 * Ruft die Inhalte für die Fragebogenseiten ab
 *
 */
public class PageBoxTableModel extends BaseColumnModel {

    /**
     * Zellenwerte
     */
    WebBox[] pageBoxes;
    /**
     * Bezeichnungen
     */
    String[] names;
    /**
     * Einstellungen
     */
    Evaluation2 settings;
    /**
     * vor-initialisierte Spaltendefinitionen
     */
    private ColumnDefinition[] columns;

    /**
     * Leaves pageBoxes null, so setPageNames must run before getRowCount or getColumn.
     */
    public PageBoxTableModel() {
    }

    /**
     * @param names
     * @param fach2
     */
    public PageBoxTableModel(String[] names, Evaluation2 fach2) {
        setPageNames(names, fach2);
    }

    @Override
    protected final String getStorageKey() {
        return "de.talvano.zensus.gui.views.TableModelPageBoxes";
    }

    @Override
    public final ColumnDefinition[] getDefaultColumns() {
        // Built on the first call and reused afterwards, so showExtraColumn is consulted once;
        // when it returns false only four columns exist.
        if (columns == null) {
            ArrayList cols = new ArrayList(10);
            cols.add(new PageBoxActiveColumn(PageBoxTableModel.this));
            cols.add(new PortalPageColumn(PageBoxTableModel.this));
            cols.add(new HeadingColumn(PageBoxTableModel.this));
            cols.add(new ContentColumn(PageBoxTableModel.this));
            if (showExtraColumn()) {
                cols.add(new ScopeColumn(PageBoxTableModel.this));
            }
            columns = (ColumnDefinition[]) cols.toArray(new ColumnDefinition[cols.size()]);
        }
        return columns;
    }

    @Override
    public int getRowCount() {
        return pageBoxes.length;
    }

    @Override
    protected final WebBox getColumn(int rowIndex) {
        return pageBoxes[rowIndex];
    }

    /**
     * Setzt die Seiten und erzeugt die verknüpften WebBoxes
     *
     * @param pageNames
     * @param settingss
     */
    public final void setPageNames(String[] pageNames, Evaluation2 settingss) {
        names = pageNames;
        this.settings = settingss;
        pageBoxes = new WebBox[pageNames.length];
        for (int i = 0; i < pageNames.length; i++) {
            String name;
            name = pageNames[i];
            // For each name an existing box is reused; otherwise a box with an empty ValueEntry is
            // created, added, and kept at the same index, so pageBoxes[i] always belongs to
            // pageNames[i].
            if (PageHelpTexts.isEvaluationPage(name)) {
                if (!WebBox.existsInEval(name, settingss)) {
                    WebBox wb = WebBox.fromData(new ValueEntry("", ""));
                    WebBox.addToEval(name, settingss, wb, false);
                    pageBoxes[i] = wb;
                } else {
                    pageBoxes[i] = WebBox.findByEvalPage(name, settingss);
                }
            } else {
                if (!WebBox.existsInPage(name, settingss.getFaculty())) {
                    WebBox wb = WebBox.fromData(new ValueEntry("", ""));
                    WebBox.addToPage(name, settingss.getFaculty(), wb, false);
                    pageBoxes[i] = wb;
                } else {
                    pageBoxes[i] = WebBox.findByPage(name, settingss.getFaculty());
                }
            }
        }
    }
    //-----Hilfsmethoden-----//

    /**
     * Standardmäßig immer anzeigen. Kann überschrieben werden
     */
    boolean showExtraColumn() {
        // Subclasses return false to leave out the ScopeColumn.
        return true;
    }
}
