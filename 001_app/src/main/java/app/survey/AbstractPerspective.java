package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Der Fragenkatalogdesigner. Dieser dient der Pflege von Fragenkatalogen.
 */
public abstract class AbstractPerspective extends AbstractPerspectivePanel {

    private static final Logger logger = Logger.getLogger(AbstractPerspective.class);

    CatalogLoader mainAction;

    private QuestionnaireSaver dataModel;

    List items; //<QuestionCatalogModel>

/**
 * instance variable: singleton; only one possible; 
 */
    private static AbstractPerspective instance;

/**
 * detail views.
 */
    Vector views; //<TreeDetailView>
    
    /**
     * index from combobox. May be null!
     */
    Integer currentIndex;
    
/**
 * the currently active view.
 */
    TreeDetailView activeView;

/**
 * container if more than one panel
 */
    JPanel contentPanel;

/**
 * container of radio buttons for choice.
 */
    JPanel tabPanel;

/**
 * set true if the view is to be refreshed on the next opportunity.
 */
    private boolean refreshPending;

/**
 * task set from outside.
 */
    ProgressTask currentTask;
    
    /**
     * loading state as last passed to setLoading.
     */
    boolean busy;
    
    
    /**
     * construct it. This is a singleton.
     */
    protected AbstractPerspective() {
        // While pending, dispatchEdit forwards edits to the active view. loadCatalogs clears this
        // flag and requestRefresh sets it again.
        this.refreshPending = true;
        
        this.items = new ArrayList();
        this.views = new Vector();
        // A second instance throws. The static instance is what dispatchEdit and
        // getActiveViewIndex read, so it stays the first object.
        if (instance != null) {
            throw new IllegalArgumentException("Singleton");
        }
        instance = this;

    }
    
    /**
     * does nothing by default.
     */
    protected void onShow() {
    }

    public final void requestRefresh() {
        this.refreshPending = true;
    }

    /**
     * build all fragments for the ui. With more than one view, the views are
     * placed in a card layout and selected by toggle buttons.
     */
    final void buildUi() {
        // Clears items and views so buildUi can run again without duplicate entries.
        this.items.clear();
        this.views.clear();

        this.mainAction = new CatalogLoader();
        this.mainAction.setCancelHandler(new LoaderCancelHandler(this));

        this.dataModel = new QuestionnaireSaver();
        this.dataModel.setCancelHandler(new ClearAction(this));

        // Subclasses fill views in buildViews. Each view is laid out before its panel is fetched
        // below.
        this.buildViews();
        for (Iterator iter = this.views.iterator(); iter.hasNext();) {
            TreeDetailView view = (TreeDetailView) iter.next();
            view.initLayout();
        }

        // At least one view is required, and the first one becomes the current view.
        if (this.views.isEmpty()) {
            throw new IllegalArgumentException("No views present.");
        }

        TreeDetailView current = (TreeDetailView) this.views.get(0);
        // With several views, each panel becomes a card keyed by its class name. Toggle buttons in
        // one ButtonGroup switch between the cards, and the first view's card and button start
        // selected.
        if (views.size() > 1) {
            //create different view:
            this.contentPanel = new JPanel(new CardLayout());
            this.tabPanel = new JPanel();
            BoxLayout layout = new BoxLayout(this.tabPanel, BoxLayout.Y_AXIS);
            this.tabPanel.setLayout(layout);
            this.tabPanel.setBorder(new EmptyBorder(50, 10, 10, 10));
            Dimension d = new Dimension(1, 10);
            ButtonGroup group = new ButtonGroup();
            AbstractButton item = null;
            for (Iterator iter = this.views.iterator(); iter.hasNext();) {
                TreeDetailView view = (TreeDetailView) iter.next();
                
                JComponent panel = view.getPanel();

                String title = view.getTitle();
                // Views that are not selectable get no title on their panel.
                if (!view.isSelectable()) {
                    title = null;
                }

                CollapsiblePanel container = new CollapsiblePanel(title, panel, view.getBorder(),
                        new ButtonRow(view.isCompact(), view.getActions()));

                this.contentPanel.add(container.getPanel(), view.getClassName());
                AbstractButton button = view.getToggleButton(this.contentPanel);
                group.add(button);
                // the first view's button is selected
                if (item == null) {
                    item = button;
                }
                this.tabPanel.add(button);
                // Puts a 10 pixel vertical gap after each button.
                this.tabPanel.add(Box.createRigidArea(d));
            }
            CardLayout clayout = (CardLayout) this.contentPanel.getLayout();
            clayout.show(this.contentPanel, current.getClassName());
            assert item != null;
            item.setSelected(true);
        } else {
            JComponent panel = current.getPanel();

            String title = current.getTitle();
            if (!current.isSelectable()) {
                title = null;
            }

            CollapsiblePanel container = new CollapsiblePanel(title, panel, current.getBorder(),
                    new ButtonRow(current.isCompact(), current.getActions()));
            
                // A single view uses its panel directly and has no tab panel, so tabPanel is null
                // in this case.
                this.contentPanel = container.getPanel();
                this.tabPanel = null;
            }
        // Only the first view is activated here.
        current.activate(true);
    }
    
    public final void setTask(ProgressTask task) {
        this.currentTask = task;
    }
    
   
    abstract void buildViews();

    public abstract void setItems(List items);
    
    public abstract List getItems();
    
    /**
     * Refreshes the shared combo box items first, then the active view under a wait cursor. The
     * previous cursor is restored afterwards.
     */
    final void reloadCurrentView() {
        SharedComboBox.setItems(getItems());
        if (this.activeView != null) {
            Cursor cur = getCursor();
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            activeView.refresh();
            setCursor(cur);
        }
    }

    /**
     * resets and reloads the catalogs.
     */
    @Override
    public void onReset() {
        super.onReset();
        this.loadCatalogs();
    }
    
    /**
     * clears the pending refresh and runs the catalog loader.
     */
    public final void loadCatalogs() {
        // Cleared before submitting, so dispatchEdit ignores edits until requestRefresh sets the
        // flag again.
        this.refreshPending = false;
        ActionRunner.submit(this.mainAction);
    }
    
    @Override
    public final boolean isEnabled() {
        // With no active view, enabling is always allowed.
        if (this.activeView == null) {
            return true;
        }
        // A non-null name is treated as an error message: the view is disabled, the message is
        // shown and false is returned.
        String errMsg = this.activeView.getCurrentName(); 
        if (errMsg == null) {
            DebugLog.debug(this, "enable");
            this.applyEnabled(true, true);
            return true;
        }
        
        this.applyEnabled(false, true);
        UiFactory.showErrorMessage(errMsg);
        return false;
    }
    
    /**
     * clears the loading state before refreshing.
     */
    @Override
    public final void onRefresh() {
        // setLoading(false) also submits the saver with the current model before the parent
        // refresh runs.
        this.setLoading(false);
        super.onRefresh();
    }
    
    /**
     * passes the current and the collected catalogs to the saver.
     */
    protected void updateModel() {
        this.dataModel.setCatalogs(getModelItems());
        // items is handed over as the deleted catalogs; addItem appends to this same list.
        this.dataModel.setDeletedCatalogs(this.items);
    }
    
    protected abstract Collection getModelItems();
    
    /**
     * Every call refreshes the saver's model and submits it, whether loading is true or false.
     */
    public final void setLoading(boolean loading) {
        this.updateModel();
        this.busy = loading;
        ActionRunner.submit(this.dataModel);
    }
    
    /**
     * if a refresh is pending, passes the given item to the active view's tree view,
     * or else to its side panel.
     */
    public static void dispatchEdit(CatalogItem item, AbstractQuestionBlock group) {
        // Requires a constructed perspective instance.
        AbstractPerspective view = instance;
        if (view.refreshPending) {
            ResultHandler handler = null;
            if (view.activeView != null) {
                // The tree view takes the edit. The side panel does so only when the active view
                // has no tree view.
                handler = view.activeView.getTreeView();
                if (handler == null) {
                    handler = view.activeView.getSidePanel();
                }
            }
            if (handler != null) {
                handler.handle(item, group);
                // stored at once, so the header counts it, as after an insert
                view.setLoading(false);
            }
        }
    }
    
    public final void refreshAfterEdit() {
        this.reloadCurrentView();
    }

    
    public final void refreshAfterRemove() {
        this.reloadCurrentView();
    }
    
    public final void addItem(QuestionCatalogModel catalog) {
        this.items.add(catalog);
        this.reloadCurrentView();
    }
    
    /**
     * The index may be null; setting it reloads the catalogs at once.
     */
    public final void setSelectedIndex(Integer index) {
        this.currentIndex = index;
        this.loadCatalogs();
    }
    
    public final TreeDetailView getActiveView() {
        return this.activeView;
    }
    
    /**
     * The combo box and the new view are refreshed right away.
     */
    public final void setActiveView(TreeDetailView activeView) {
        this.activeView = activeView;
        this.reloadCurrentView();
    }

    /**
     * Switch the enabled state of the active view's toggle.
     */
    public final void setEnabledState(boolean enabled) {
        if (!enabled) {
            logger.debug("Not enabled");
        }
        this.applyEnabled(enabled, false);
    }

    /**
     * Set the enabled state of the active view's toggle, and also of the view itself
     * if onMessage is set.
     */
    public void applyEnabled(boolean enabled, boolean onMessage) {
        if (this.activeView == null) {
            return;
        }

        this.activeView.setToggleEnabled(enabled);
        
        if (!onMessage) {
            return;
        } 
        this.activeView.setEnabledState(enabled);
    }
    
    
    ////////////////////////////// TAB-callbacks. ///////////////////////////////////
    
    @Override
    public String getLabel() {
        return Messages.getMessage("catalogdesigner.bt.perspective.name", new Object[0]);
    }
    
    @Override
    public String getDescription() {
        return Messages.getMessage("catalogdesigner.tt.perspective", new Object[0]);
    }
    
    @Override
    public String getTooltip() {
        return Messages.getMessage("catalogdesigner.ti.perspective", new Object[0]);
    }

    @Override
    public ImageButtonIcons getDefinition() {
        return ImageButtonIcons.create("mp_fragenkatalog", "mp_bg", this.getTooltip());
    }    
    
    /**
     * Returns the active view's priority, not its position in views. Needs an instance with an
     * active view.
     */
    public static int getActiveViewIndex() {
        return instance.activeView.getPriority();
    }
    
}
