/*
 * Abstract base for views that show a table of items above a lower area of detail tabs, or of an
 * action panel for several selected rows. Subclasses implement the abstract methods for the table
 * model, the tab sections, item storing and loading, and reload preparation, and may override the
 * hooks for actions and layout. createContent wraps the model in a SortedTableModel, then builds
 * the table, its menus and the lower area through createTabbedContent. updateSelection commits the
 * previous item to the current section before showing the new one, or switches to the multi-row
 * action card. reloadTable rebuilds rows from a fresh model and restores the selection by
 * equality.
 */
package app.survey;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.SystemColor;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * 
 * panel for views in table.
 * 
 */
public abstract class TableViewPanel extends AbstractView implements ItemHolder
{
    /**
     * 
     * logger.
     */
    static final Logger logger = Logger.getLogger(TableViewPanel.class);

    /**
     * table columns models
     */
    SortedTableModel tableModel;

    /**
     * tabbed pane
     */
    JTabbedPane tabbedPane;

    /**
     * card panel.
     */
    private JPanel cardPanel;

    /**
     * table.
     */
    public JTable table;

    /**
     * scrollpane.
     */
    private JScrollPane scrollPane;

    /**
     * panels.
     */
    List panels;

    /**
     * current item.
     */
    Object currentItem;

    /**
     * current panel
     */
    AbstractFormSection currentPanel;

    /**
     * card layout
     */
    private CardLayout cardLayout;

    /**
     * action panel.
     */
    private AbstractFormSection actionPanel;

    /**
     * actions.
     */
    private DataChangeListener actions;

    /**
     * editing state.
     */
    private boolean editing = true;

    /**
     * table menu.
     */
    protected TableExportPanel tableMenu;

    /**
     * init.
     */
    @Override
    public void init()
    {
        // selectFirstRow and updateColumns below dereference table, which in this class only
        // createContent assigns, so it must exist by the end of super.init().
        super.init();

        if (logger.isDebugEnabled())
            logger
                    .debug(MessageFormat.format("Created {0}@{1}", new Object[]
                    { this.getClass().getName(), Integer.toHexString(hashCode()) }));

        // The action model is registered with DataChangeDispatcher only when the subclass returns
        // one.
        actions = getActionModel();
        if (actions != null)
            DataChangeDispatcher.register(actions);
        selectFirstRow();
        updateColumns();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setBackground(Color color)
    {
        // Each child is null-checked because this method can be called before createContent has
        // created the components.
        super.setBackground(color);
        if (table != null)
            table.setBackground(color);
        if (cardPanel != null)
            cardPanel.setBackground(color);
        if (tabbedPane != null)
            tabbedPane.setBackground(color);
        if (scrollPane != null)
        {
            scrollPane.setBackground(color);
            JViewport jviewport;
            // The viewport is coloured too, because it paints the area around a table that does
            // not fill it.
            if ((jviewport = scrollPane.getViewport()) != null)
                jviewport.setBackground(color);
        }
    }

    /**
     * selectFirstRow.
     */
    final void selectFirstRow()
    {
        BaseTableModel basetablemodel;
        int i;
        // Selects row 0 when there are at least two rows, or exactly one row and no total row. For
        // example, one row with a total row selects nothing, while three rows select row 0.
        if ((i = (basetablemodel = getTableModel()).getRowCount()) > 1 || i == 1 && basetablemodel.getTotalRow() == null)
            table.getSelectionModel().setSelectionInterval(0, 0);
    }

    /**
     * isFilterable.
     * 
     * @return boolean
     */
    protected boolean isFilterable()
    {
        // Default false; when true, createContent calls disableEditing(false) on the model.
        return false;
    }

    /**
     * {@inheritDoc}createContent
     */
    @Override
    protected final JComponent createContent()
    {
        JComponent jcomponent;
        JPanel jpanel = new JPanel(new BorderLayout());
        BaseTableModel basetablemodel = getTableModel();
        if (isFilterable())
            basetablemodel.disableEditing(false);
        // The table is built on this wrapper, so selected row indices in this class are always
        // resolved through tableModel.getRawValueAt.
        tableModel = new SortedTableModel(basetablemodel);
        // The listener is added to the base model rather than the wrapper, so it hears changes
        // made directly in the subclass model.
        basetablemodel.addTableModelListener(new ModelChangeListener(this));
        table = new DataTable(this, tableModel, basetablemodel);
        table.getSelectionModel().addListSelectionListener(new RowSelectionListener(this));
        // Must run after the table exists, because it wraps the table's current default renderers.
        installRenderers();
        // Multi-select is offered only when there are actions to apply to it.
        if (getActions() == null)
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        else
            table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        if (hasSortHeader())
            tableModel.setHeader(table.getTableHeader());
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        createContextMenu();
        // Applies widths and editors now that the column model exists; init calls updateColumns
        // again later.
        updateColumns();
        // With a table menu, the table goes into a scroll pane whose corner button opens the
        // export panel. Without one, the table and its header are stacked in a Box with no
        // scrolling.
        if (hasTableMenu())
        {
            scrollPane = UiFactory.createScrollPane(table);
            JButton jbutton = UiFactory.createButton("...");
            tableMenu = new TableExportPanel(table, getClass().getName(), getTableModel(),
                    table.getColumnModel(), hasMenuSupport());
            tableMenu.selectedColumns.add(new ContextHolder(this));
            jbutton.addActionListener(tableMenu);
            jbutton.setToolTipText(Messages.getMessage("tableview.tt.table.menu",
                    new Object[]
                    {}));
            scrollPane.setCorner("UPPER_RIGHT_CORNER", jbutton);
            // The permanent vertical bar keeps space for the corner button.
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            table.getTableHeader().addMouseListener(new PopupMouseAdapter(this));
        }
        // On macOS, column selection is listened to as well, and the selection colours are taken
        // from the system text highlight colours.
        if (SystemPaths.isMacOs())
        {
            table.getColumnModel().getSelectionModel()
                    .addListSelectionListener(new ColumnSelectionListener(this));
            table.setSelectionBackground(SystemColor.textHighlight);
            table.setSelectionForeground(SystemColor.textHighlightText);
        }
        table.doLayout();
        // scrollPane is non-null only when the table-menu branch above built it. Otherwise the Box
        // is used, because a JTable outside a scroll pane does not show its header by itself.
        if (scrollPane != null)
            jcomponent = scrollPane;
        else
        {
            Box box;
            (box = new Box(1)).add(table.getTableHeader());
            box.add(table);
            jcomponent = box;
        }
        jpanel.add(jcomponent, "Center");
        // The lower area is optional; a null from createTabbedContent leaves only the table.
        if ((jcomponent = createTabbedContent()) != null)
            jpanel.add(jcomponent, "South");
        // Hides the lower area at once when the model has no rows.
        updateTabVisibility();
        return jpanel;
    }

    /**
     * createTabbedContent.
     * 
     * @return JComponent
     */
    protected JComponent createTabbedContent()
    {
        // The tab pane is always created, even when one panel or none means it is never added to
        // the layout, because updateTabVisibility and setEditable still refer to it.
        tabbedPane = new JTabbedPane();
        List<AbstractFormSection> list;
        // A null view list is treated as empty.
        if ((list = getViews()) == null)
            list = new ArrayList<AbstractFormSection>(1);
        TableViewReloadTask cancelaction = new TableViewReloadTask(this);
        AbstractFormSection formsection = null;
        List list2 = getMainViews();
        // Optional views are offered only in expert mode.
        List list3 = MainFrame.isExpertModeActive() ? getOptionalViews()
                : null;
        if (list2 != null || list3 != null)
            formsection = ActionButtonPanel.create(this, list2, list3, cancelaction);
        // Initial capacity is the views, plus one for a detail tab, plus one for the button
        // section. For example, 2 views with a detail provider and a button section give 4.
        int i = list.size() + (createDetailProvider() != null ? 1 : 0);
        int j = formsection != null ? 1 : 0;
        panels = new ArrayList(i + j);
        // Panel order, and so tab order: the button section first if isTabsFirst, then the detail
        // tab, then the subclass views, then the button section if not tabs-first.
        if (isTabsFirst() && formsection != null)
            panels.add(formsection);
        if (createDetailProvider() != null)
        {
            BaseDataTab bmh1;
            (bmh1 = new BaseDataTab(this, createDetailProvider().getTitle()))
                    .addListener(new TableRepaintListener(this));
            panels.add(bmh1);
        }
        AbstractFormSection formsection1;
        // Appends every view in list order; the add runs in the loop's update clause after next()
        // has fetched the element.
        for (Iterator<AbstractFormSection> iterator = list.iterator(); iterator.hasNext(); panels.add(formsection1))
            formsection1 = iterator.next();
        if (!isTabsFirst() && formsection != null)
            panels.add(formsection);
        // Tab index k equals panel index k, and each panel's key becomes its tab tooltip.
        for (int k = 0; k < panels.size(); k++)
        {
            JComponent component;
            (component = ((AbstractFormSection) panels.get(k)).createComponent())
                    .setBackground(MainFrame.getWindowConfig().getBackground());
            tabbedPane.add(((AbstractFormSection) panels.get(k)).getTitle(), component);
            tabbedPane.setToolTipTextAt(k, ((AbstractFormSection) panels.get(k)).getKey());
        }
        tabbedPane.addChangeListener(new TabChangeListener(this));
        // The first panel becomes currentPanel; with no panels it stays null.
        if (!panels.isEmpty())
            currentPanel = (AbstractFormSection) panels.get(0);
        // Chooses the lower component. With no panels it is null. With one panel it is that
        // panel's component, placed directly in single-view mode and under a heading label
        // otherwise. With two or more panels it is the tab pane.
        JComponent component1 = panels.isEmpty() ? null : panels.size() == 1 ? !isSingleViewMode() ? wrapWithLabel(
                currentPanel.getTitle(), currentPanel.createComponent()) : currentPanel
                .createComponent() : tabbedPane;
        List list1 = getActions();
        List list4 = MainFrame.isExpertModeActive() ? getOptionalActions() : null;
        // With row actions, the lower area becomes a CardLayout: card "s" holds the panel view for
        // a single selection, card "m" holds the labelled action panel for several rows, and "s"
        // is shown first.
        if (list1 != null && !list1.isEmpty())
        {
            TableViewReloadTask byw1 = new TableViewReloadTask(this);
            actionPanel = ActionButtonPanel.create(new TableViewSelectionHolder(this), list1, list4, byw1);
            cardLayout = new CardLayout();
            cardPanel = new JPanel(cardLayout);
            cardPanel.add("s", component1);
            cardPanel.add("m", wrapWithLabel(Messages.getMessage(
                    "generic.ti.actions", new Object[]
                    {}), actionPanel.createComponent()));
            cardLayout.show(cardPanel, "s");
            return cardPanel;
        }
        // Cleared so that updateSelection and updateTabVisibility fall back to the tab pane when
        // there are no actions.
        cardPanel = null;
        return component1;
    }

    /**
     * {@inheritDoc}
     */
    protected final void refreshActionPanel()
    {
        // Needs actionPanel, which exists only when getActions returned a non-empty list.
        table.repaint();
        actionPanel.reset();
    }

    /**
     * {@inheritDoc}
     */
    protected final void refreshCurrent()
    {
        table.repaint();
        if (currentPanel != null)
            currentPanel.reset();
    }

    /**
     * isSingleViewMode.
     * 
     * @return boolean
     */
    boolean isSingleViewMode()
    {
        // Default false, so a lone panel gets a heading label in createTabbedContent.
        return false;
    }

    /**
     * isTabsFirst.
     * 
     * @return boolean
     */
    protected boolean isTabsFirst()
    {
        // Default false, so the view button section goes after the other tabs.
        return false;
    }

    /**
     * wrapWithLabel.
     * 
     * @param s
     * @param jcomponent
     * @return JComponent
     */
    private static JComponent wrapWithLabel(String s, JComponent jcomponent)
    {
        JPanel jpanel;
        (jpanel = new JPanel(new BorderLayout())).add(jcomponent, "Center");
        JLabel jlabel;
        (jlabel = UiFactory.createLabel(s, GuiConstants.headingFont))
                .setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 0));
        jpanel.add(jlabel, "North");
        return jpanel;
    }

    /**
     * updateSelection.
     */
    protected final void updateSelection()
    {
        // With one row selected, card "s" is shown, the previously shown item is committed through
        // setValue if a different object is now selected, and the new item is then remembered and
        // the panel reset to display it.
        if (table.getSelectedRowCount() == 1)
        {
            if (panels != null && !panels.isEmpty())
            {
                if (cardPanel != null)
                    cardLayout.show(cardPanel, "s");
                if (logger.isDebugEnabled())
                    logger.debug("update " + currentPanel.getTitle());
                Object obj = getItem();
                // The comparison is by identity, so an equal but distinct object still causes the
                // old item to be committed.
                if (currentItem != null && currentItem != obj)
                {
                    if (logger.isDebugEnabled())
                        logger.debug((new StringBuilder())
                                .append("commiting for ").append(currentItem).toString());
                    currentPanel.setValue(currentItem);
                    if (logger.isDebugEnabled())
                        logger.debug((new StringBuilder())
                                .append("commited for ").append(currentItem).toString());
                }
                currentItem = obj;
                if (logger.isDebugEnabled())
                    logger.debug((new StringBuilder()).append("updating for ").append(obj)
                            .toString());
                currentPanel.reset();
            }
        }
        else
        {
            // With several rows, no single item is tracked. If actions exist, the action panel is
            // reset and card "m" is shown; otherwise nothing else changes.
            if (table.getSelectedRowCount() > 1)
            {
                currentItem = null;
                if (actionPanel != null)
                {
                    actionPanel.reset();
                    cardLayout.show(cardPanel, "m");
                }
                return;
            }
            // Zero selected rows only logs.
            logger.debug("nothing selected, should not happen");
        }
    }

    /**
     * hasTableMenu.
     * 
     * @return boolean
     */
    protected boolean hasTableMenu()
    {
        return true;
    }

    /**
     * Gibt an, ob Tabellenspalten grundsätzlich sortiert werden sollen
     */
    protected boolean hasSortHeader()
    {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public final void updateColumns()
    {
        // Copies widths and editors from the base model into each column of the table, matching
        // the identifier's string with findColumn; columns that don't match are logged and
        // skipped.
        Enumeration enumeration = table.getColumnModel().getColumns();
        BaseTableModel basetablemodel = getTableModel();
        while (enumeration.hasMoreElements())
        {
            TableColumn tablecolumn = (TableColumn) enumeration.nextElement();
            int j;
            if ((j = basetablemodel.findColumn(tablecolumn.getIdentifier()
                    .toString())) == -1)
            {
                logger.error((new StringBuilder()).append("could not find column for ")
                        .append(tablecolumn.getIdentifier()).toString());
                continue;
            }
            int i = basetablemodel.getColumnWidth(j);
            tablecolumn.setPreferredWidth(i);
            // The minimum is half the preferred width with integer division, so 100 gives 50 and
            // 75 gives 37.
            tablecolumn.setMinWidth(i / 2);
            tablecolumn.setMaxWidth(basetablemodel.getColumnMaxWidth(j));
            // Columns with a sort index get a NumberCellEditor bound to that index.
            if (basetablemodel.hasSortIndex(j))
                tablecolumn.setCellEditor(new NumberCellEditor(this, basetablemodel
                        .getSortIndex(j)));
        }

        table.doLayout();
    }

    /**
     * installRenderers.
     */
    private void installRenderers()
    {
        // Installed only when the model has a total row. Each renderer wraps the table's current
        // default renderer for String, Integer or Boolean.
        if (getTableModel().getTotalRow() != null)
        {
            Class aclass[] =
            { String.class, Integer.class, Boolean.class };
            Class aclass1[];
            int i = (aclass1 = aclass).length;
            for (int j = 0; j < i; j++)
            {
                Class class1 = aclass1[j];
                table.setDefaultRenderer(class1, new TotalRowRenderer(this, table
                        .getDefaultRenderer(class1)));
            }

        }
    }

    /**
     * createContextMenu.
     */
    private void createContextMenu()
    {
        List actions;
        // No context menu is built when getContextMenuItems returns null; by default that is
        // getMainViews, which returns null here.
        if ((actions = getContextMenuItems()) == null)
            return;
        JPopupMenu jpopupmenu = new JPopupMenu();
        List list = new ArrayList();
        if (actions != null)
        {
            ActionDialogBase ab;
            JMenuItem jmenuitem;
            // Each action gets a menu item labelled with its display name and wired to a
            // RunActionListener for it, and the items are also collected in list for
            // TablePopupListener.
            for (Iterator iterator = actions.iterator(); iterator.hasNext(); jpopupmenu
                    .add(jmenuitem))
            {
                jmenuitem = new JMenuItem((ab = (ActionDialogBase) iterator.next())
                        .getDisplayName());
                jmenuitem.addActionListener(new RunActionListener(this, ab));
                list.add(jmenuitem);
            }

        }
        table.addMouseListener(new TablePopupListener(this, actions, list, null, jpopupmenu));
    }

    /**
     * createDetailProvider.
     * 
     * @return AbstractModelEditor
     */
    protected abstract AbstractModelEditor createDetailProvider();

    /**
     * getMainViews.
     * 
     * @return List
     */
    List getMainViews()
    {
        return null;
    }

    /**
     * getContextMenuItems.
     * 
     * @return List
     */
    List getContextMenuItems()
    {
        // By default the context menu offers the same actions as the main-view button section.
        return getMainViews();
    }

    /**
     * getOptionalViews.
     * 
     * @return List
     */
    List getOptionalViews()
    {
        return null;
    }

    /**
     * getActions.
     * 
     * @return List
     */
    protected List getActions()
    {
        return null;
    }

    /**
     * getOptionalActions.
     * 
     * @return List
     */
    List getOptionalActions()
    {
        return null;
    }

    /**
     * getViews.
     * 
     * @return List
     */
    protected abstract List getViews();

    /**
     * {@inheritDoc}
     */
    protected abstract BaseTableModel getTableModel();

    /**
     * storeItem.
     * 
     * @param obj
     */
    protected abstract void storeItem(Object obj);

    /**
     * loadItem.
     * 
     * @param obj
     */
    protected abstract void loadItem(Object obj);

    /**
     * getActionModel.
     * 
     * @return DataChangeListener
     */
    protected abstract DataChangeListener getActionModel();

    /**
     * prepareReload.
     */
    protected abstract void prepareReload();

    /**
     * hasMenuSupport.
     * 
     * @return boolean
     */
    protected boolean hasMenuSupport()
    {
        // Default true; the value is passed to TableExportPanel.
        return true;
    }

    /**
     * 
     * {@inheritDoc}getItem
     */
    @Override
    public final Object getItem()
    {
        // An open cell edit is stopped first, so the edited value reaches the model before the row
        // is read. The editing flag stops this block from running again if stopCellEditing leads
        // back here.
        if (table.isEditing() && editing)
        {
            editing = false;
            TableCellEditor tablecelleditor;
            if ((tablecelleditor = table.getCellEditor()) != null)
                tablecelleditor.stopCellEditing();
            editing = true;
        }
        // With no selection but at least one row, row 0 is selected as a side effect and returned;
        // with no rows the result is null.
        if (table.getSelectedRow() < 0)
        {
            if (tableModel.getRowCount() <= 0)
            {
                logger.debug("nothing");
                return null;
            }
            table.getSelectionModel().setSelectionInterval(0, 0);
        }
        // The selected view row is mapped through the sorted wrapper to its underlying item.
        return tableModel.getRawValueAt(table.getSelectedRow());
    }

    /**
     * {@inheritDoc}
     */
    public final Vector getSelectedItems()
    {
        return collectSelected(true);
    }

    /**
     * collectSelected.
     * 
     * @param flag
     * @return Vector
     */
    protected Vector collectSelected(boolean flag)
    {
        // With flag true and nothing selected, getItem selects row 0 if one exists, so the vector
        // then holds that item. With flag false, an empty selection yields an empty vector.
        if (flag && table.getSelectedRowCount() < 1)
            getItem();
        int ai[] = table.getSelectedRows();
        Vector vector = new Vector();
        int ai1[];
        int k = (ai1 = ai).length;
        for (int i = 0; i < k; i++)
        {
            int j = ai1[i];
            vector.add(tableModel.getRawValueAt(j));
        }

        return vector;
    }

    /**
     * reloadTable.
     */
    protected final void reloadTable()
    {
        // Cleared first so that the next updateSelection does not commit the old item into a
        // panel.
        currentItem = null;
        // The selection is captured as items before the reload and restored afterwards by equals
        // rather than by row index. Items that are gone are dropped, and each item matches its
        // first equal row.
        Collection collection = collectSelected(false);
        prepareReload();
        tableModel.setTableModel(getTableModel());
        updateColumns();
        getTableModel();
        if (collection != null)
        {
            List list = new ArrayList();
            for (Iterator iterator = collection.iterator(); iterator
                    .hasNext();)
            {
                Object obj = iterator.next();
                for (int j = 0; j < tableModel.getRowCount(); j++)
                    if (obj.equals(tableModel.getRawValueAt(j)))
                    {
                        list.add(Integer.valueOf(j));
                        break;
                    }
            }

            table.clearSelection();
            for (Iterator iterator1 = list.iterator(); iterator1.hasNext();)
            {
                Integer integer = (Integer) iterator1.next();
                table.getSelectionModel().addSelectionInterval(integer.intValue(), integer.intValue());
            }
        }

        updateTabVisibility();
        repaint();
    }

    /**
     * updateTabVisibility.
     */
    private void updateTabVisibility()
    {
        // The lower area is shown only when there is at least one row. The card panel takes
        // precedence over the tab pane, which may not be in the layout at all.
        if (tableModel.getRowCount() > 0)
        {
            if (cardPanel != null)
                cardPanel.setVisible(true);
            else if (tabbedPane != null)
                tabbedPane.setVisible(true);
        }
        else if (cardPanel != null)
            cardPanel.setVisible(false);
        else if (tabbedPane != null)
            tabbedPane.setVisible(false);
    }

    /**
     * 
     * {@inheritDoc}onReset
     */
    @Override
    public void onReset()
    {
        updateSelection();
        repaint();
    }

    /**
     * onRefresh.
     */
    @Override
    public void onRefresh()
    {
        // Commits the shown item to currentPanel, then forgets it so a later selection does not
        // commit it again, and saves the column selection into the base model.
        if (currentPanel != null && currentItem != null)
        {
            if (logger.isDebugEnabled())
                logger.debug((new StringBuilder()).append("deactivating view, commiting for ")
                        .append(currentItem).toString());
            currentPanel.setValue(currentItem);
        }
        currentItem = null;
        (getTableModel()).saveColumnSelection(table.getColumnModel());
    }

    /**
     * {@inheritDoc}
     */
    public final void setEditable(boolean flag)
    {
        // Enables or disables the table and the tab pane together.
        table.setEnabled(flag);
        if (tabbedPane != null)
            tabbedPane.setEnabled(flag);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getHelpText()
    {
        return "verwalten";
    }
}
