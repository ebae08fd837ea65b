/*
 * Builds and drives the Swing list of question catalogs: a list backed by CatalogListModel inside
 * a fixed-width scroll pane, with a vetoable selection model, insert-style drag and drop, and a
 * right-click context menu. getActions lazily creates the six toolbar components, and
 * setActionsEnabled and refreshActions re-validate them against the current selection, so
 * getActions must run before either of them. setActiveCategories converts catalog objects into
 * list indices. Most helper objects receive this panel, and they share its package-visible flags
 * and components.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * view listing the existing question catalogs
 */
public class QuestionCatalogPanel {
    static final Logger LOG = Logger.getLogger(QuestionCatalogPanel.class);
    /**
     * Preferred size of the scroll pane, 150 by 150 pixels.
     */
    static final Dimension PANEL_SIZE = new Dimension(150, 150);
    CatalogWizard formModel;
    ImportCatalogDialog document;
    DeleteCatalogAction deleteAction;
    CatalogDuplicateAction duplicateAction;
    /**
     * globale ToolbarAction Items
     */
    ValidatedComponent[] toolbarItems;
    /**
     * scrollbarer Container
     */
    private JScrollPane scrollPane;
    /**
     * Parent CatalogSelectionPanel
     */
    CatalogSelectionPanel owner;
    /**
     * while set, new categories are ignored
     */
    boolean updating;
    /**
     * true, only if listselection should be refreshed
     */
    boolean refreshEnabled = true;
    /**
     * set while the active view refuses to give up the selection
     */
    boolean selectionBlocked;
    /**
     * Holds the catalogs shown in the list; getCategories, insertCatalog and addCatalog all work
     * on it.
     */
    CatalogListModel listModel;
    /**
     * drag and drop of the list
     */
    CatalogTransferHandler dropState;
    /**
     * list of existing question catalog
     */
    TooltipList catalogList;
    SortCatalogsAction sortAction;
    /**
     * for exporting question catalogs
     */
    FileSelector exportChooser;
    XmlCatalogExporter xmlExporter;

    public QuestionCatalogPanel(final CatalogSelectionPanel parent) {
        formModel = new CatalogWizard();
        document = new ImportCatalogDialog();
        deleteAction = new DeleteCatalogAction(this);
        duplicateAction = new CatalogDuplicateAction(this);
        sortAction = new SortCatalogsAction(this);
        exportChooser = new FileSelector(FileDialogMode.SAVE_FILE, "xml", null, "Fragebogen");
        xmlExporter = new XmlCatalogExporter();
        owner = parent;
        // Gives the import dialog the parent selection panel as its source.
        document.source = parent;

        // The list model must exist before the list is built, because ListRenderingModel receives
        // it.
        listModel = new CatalogListModel();
        catalogList = new ListRenderingModel(this, listModel);
        // Replaces the list's default selection model with a vetoable one, so SelectionValidator
        // can reject a selection change.
        VetoableSelectionModel selectionModel = new VetoableSelectionModel();
        selectionModel.addVeto(new SelectionValidator(this));
        catalogList.setSelectionModel(selectionModel);
        catalogList.addListSelectionListener(new SelectionChangeListener(this));

        // DnD
        catalogList.setDragEnabled(true);
        // With INSERT, a drop lands between entries rather than on an entry; the transfer handler
        // is also kept in dropState.
        catalogList.setDropMode(DropMode.INSERT);
        catalogList.setTransferHandler(dropState = new CatalogTransferHandler(this));

        scrollPane = new FixedWidthScrollPane(this, catalogList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // One block scroll moves 100 pixels and one unit step moves 10 pixels.
        scrollPane.getVerticalScrollBar().setBlockIncrement(100);
        scrollPane.getVerticalScrollBar().setUnitIncrement(10);
        scrollPane.setPreferredSize(PANEL_SIZE);
        scrollPane.getViewport().setView(catalogList);

        catalogList.addMouseListener(new ContextMenuClickHandler(this));
    }

    // ------ actions ------
    public final void setActionsEnabled(boolean flag) {
        // With true, each toolbar item validates itself against the current selection and so
        // decides its own enabled state; with false, every item is disabled. toolbarItems must
        // already exist.
        if (flag) {
            for (ValidatedComponent tbi : toolbarItems) {
                tbi.validate(getSelectedCategories());
            }
        } else {
            for (ValidatedComponent tbi : toolbarItems) {
                tbi.setComponentEnabled(false);
            }
        }
    }

    protected final void enableSelection() {
        // refreshEnabled is the flag these two methods switch; they do nothing else.
        refreshEnabled = true;
    }

    protected final void disableSelection() {
        refreshEnabled = false;
    }

    public final JComponent getComponent() {
        return scrollPane;
    }

    public final void setCategories(final List catalogs) {
        // While updating is set, the new list is ignored entirely.
        if (updating) {
            return;
        }

        // The selection is cleared before the model is replaced, so old selected indices are not
        // applied to the new content.
        catalogList.clearSelection();
        listModel.setCatalogs(catalogs);
    }

    public final void addListener(final AbstractPerspective listener) {
        listModel.addListener(listener);
    }

    /**
     * Returns a new list on each call, and returns it empty without consulting the list when the
     * model holds no catalogs.
     */
    public final List getSelectedCategories() {
        List selection = new LinkedList();

        if (listModel.getCatalogs().isEmpty()) {
            return selection;
        }

        for (Object obj : catalogList.getSelectedValues()) {
            // Only QuestionCatalogModel entries are returned; any other selected value is skipped
            // and logged at debug level.
            if (obj instanceof QuestionCatalogModel) {
                selection.add((QuestionCatalogModel) obj);
            } else if (LOG.isDebugEnabled()) {
                LOG.debug("not added Object: " + obj.getClass() + " " + obj);
            }
        }

        return selection;
    }

    /**
     * @return Create, Import, Export, separator, Duplicate, Delete
     */
    public final ValidatedComponent[] getActions() {
        // Built only on the first call; afterwards the same array is returned. Index 3 is the
        // empty separator. Items 0 and 1 get no validator here, while items 2, 4 and 5 get
        // validators that receive this panel.
        if (toolbarItems == null) {
            toolbarItems = new ValidatedComponent[6];
            IconButton button = new IconButton(MainFrame.getWindowConfig().getIconFor(QuestionBlockType.QUESTION_CATALOG), "neuer Katalog");
            button.addActionListener(new NewCatalogWizardListener(this));
            // The wizard's dialog listener is registered here, so it exists only after getActions
            // has run.
            formModel.setDialogListener(new CatalogImporter(this));
            toolbarItems[0] = button;

            button = new IconButton(MainFrame.getWindowConfig().getIconActive(), "Katalog aus Datei importieren");
            button.addActionListener(new CatalogImportOpenListener(this));
            toolbarItems[1] = button;

            button = new IconButton(MainFrame.getWindowConfig().getIconInactive(), "Katalog in Datei exportieren");
            button.addActionListener(new QuestionCatalogExportListener(this));
            button.setValidator(new CatalogSelectionValidator(this));
            toolbarItems[2] = button;
            // Separator
            toolbarItems[3] = ValidatedComponent.EMPTY;

            button = new IconButton(ImageLoader.loadIcon("tb_duplicate.png"), "Katalog(e) duplizieren");
            button.addActionListener(new QuestionCatalogDuplicateListener(this));
            button.setValidator(new CatalogNameFormatter(this));
            toolbarItems[4] = button;

            button = new IconButton(ImageLoader.loadIcon("tb_delete.png"), "Fragenkatalog(e) löschen");
            button.addActionListener(new QuestionCatalogDeleteListener(this));
            button.setValidator(new CatalogListFormatter(this));
            toolbarItems[5] = button;
        }

        return toolbarItems;
    }

    public final void insertCatalog(QuestionCatalog catalog, int index) {
        listModel.insertCatalog(catalog, index);
    }

    public final void addCatalog(QuestionCatalog catalog) {
        listModel.addCatalog(catalog);
    }

    public final List getCategories() {
        return listModel.getCatalogs();
    }

    public final void setActiveCategory(QuestionCatalogModel catalog) {
        // Wraps the single catalog in a one-element list and selects it through
        // setActiveCategories.
        List list = new ArrayList(1);
        list.add(catalog);

        setActiveCategories(list);
    }

    public final void setActiveCategories(List activeCats) {
        // A null list is reported through Stuff.checkNotNull. indexes has one slot per requested
        // catalog, and hitC is the last filled slot, so hits are packed at the front in request
        // order.
        Stuff.checkNotNull(activeCats, LOG, "activeCats");
        int[] indexes = new int[activeCats.size()];
        int hitC = -1;
        List allCats = listModel.getCatalogs();
        int size = allCats.size();

        for (QuestionCatalogModel activeCat : (List<QuestionCatalogModel>) activeCats) {
            // The inner scan stops at the first matching list entry, so each requested catalog
            // selects at most one index.
            for (int i = 0; i < size; i++) {
                QuestionCatalogModel catalog = (QuestionCatalogModel) allCats.get(i);
                // Catalogs match by database id when both have one, and by identity when
                // neither does. A saved and an unsaved catalog never match.
                if (catalog.getDbId() != null && activeCat.getDbId() != null) {
                    if (catalog.getDbId().equals(activeCat.getDbId())) {
                        indexes[++hitC] = i;
                        break;
                    }
                }
                // Vergleiche die Objekte, wenn db==null
                else if (catalog.getDbId() == null && activeCat.getDbId() == null) {
                    if (catalog == activeCat) {
                        indexes[++hitC] = i;
                        break;
                    }
                }
            }
        }

        // rest unsichtbar
        for (int i = hitC + 1; i < indexes.length; i++) {
            // size + 1 is past the last valid index (size - 1), and JList ignores such indices.
            // Example: with entries A, B and C and the request [B, X] where X is not in the list,
            // the array becomes {1, 4}, and only B is selected.
            indexes[i] = size + 1;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Setting active:");
            int counter = 0;
            for (int i : indexes) {
                LOG.debug("#" + counter++ + ": " + i);
            }
        }

        // The list and the scroll pane are both revalidated and repainted after the selection
        // changes.
        catalogList.setSelectedIndices(indexes);
        catalogList.revalidate();
        catalogList.repaint();
        scrollPane.revalidate();
        scrollPane.repaint();
    }

    void refreshActions() {
        // Re-validates each toolbar item against the current selection, as setActionsEnabled(true)
        // does.
        for (ValidatedComponent tbi : toolbarItems) {
            tbi.validate(getSelectedCategories());
        }
    }

    /**
     * true, if the list entry under the mouse is selected
     */
    boolean isSelectedAt(MouseEvent event) {
        // locationToIndex gives the cell nearest the point, or -1 when the list is empty, so a
        // click below the last entry is checked against the last entry.
        int index = catalogList.locationToIndex(event.getPoint());
        int[] selected;
        if (index >= 0 && (selected = catalogList.getSelectedIndices()) != null) {
            for (int i : selected) {
                if (i == index) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * selects the list entry under the mouse and returns its index
     */
    int selectAt(MouseEvent event) {
        // Replaces the whole selection with the entry nearest the point; when the list is empty
        // the selection is left alone and -1 is returned.
        int index = catalogList.locationToIndex(event.getPoint());
        if (index >= 0) {
            catalogList.setSelectedIndex(index);
        }
        return index;
    }

    void showContextMenu(Point point) {
        // The menu always offers delete, duplicate and sort, gets the current selection and is
        // anchored at the given point on the list.
        List selection = getSelectedCategories();
        List actions = new ArrayList(3);
        actions.add(deleteAction);
        actions.add(duplicateAction);
        actions.add(sortAction);
        if (!actions.isEmpty()) {
            ContextMenuBuilder.showMenu((ArrayList) actions, selection, point, catalogList);
        }
    }
}
