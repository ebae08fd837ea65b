package app.survey;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * A view of a perspective: the element tree (or a side panel) on the left and, on the right, the
 * editor of the selected element. One editor per element class is kept as a card; the card
 * "void editor" is shown when no single element is selected.
 */
public abstract class TreeDetailView {

    private static final Logger log = Logger.getLogger(TreeDetailView.class);

    /**
     * Name of the empty editor card.
     */
    static final String VOID_EDITOR = "void editor";

    /**
     * The perspective this view belongs to.
     */
    protected AbstractPerspective context;

    /**
     * The element tree, assigned by the subclass constructors; null for views with a side panel.
     */
    protected ElementTreePanel treeView;

    /**
     * The editor of the element shown at present, or null.
     */
    AbstractEditor currentEditor;

    /**
     * Editors by element class.
     */
    private final Map editors = new HashMap();

    private JPanel panel;

    private JPanel editorCards;

    private AbstractButton toggleButton;

    protected TreeDetailView(AbstractPerspective context) {
        this.context = context;
    }

    public abstract String getClassName();

    public abstract String getTitle();

    public abstract String getIconName();

    /**
     * Creates the editor for elements of the given class, or null when there is none; views
     * without a tree have none.
     */
    AbstractEditor createEditor(Class type, boolean isNew) {
        return null;
    }

    /**
     * Removes the given element, as the delete actions ask.
     */
    public abstract void onSelect(CatalogItem item);

    /**
     * Reloads the view from the perspective.
     */
    public abstract void refresh();

    /**
     * Inserts a new element; a null second element means that the selection decides the place.
     */
    public abstract void onElementChange(CatalogItem newItem, CatalogItem anchor);

    public abstract int getPriority();

    public boolean isSelectable() {
        return true;
    }

    public Border getBorder() {
        return null;
    }

    public boolean isCompact() {
        return false;
    }

    public ValidatedComponent[] getActions() {
        return new ValidatedComponent[0];
    }

    /**
     * The actions of the context menu of the tree.
     */
    public List getExtraActions() {
        return Collections.EMPTY_LIST;
    }

    public ObservingComponent getSidePanel() {
        return null;
    }

    /**
     * The element types that get an editor card.
     */
    protected QuestionBlockType[] getPanelKeys() {
        return QuestionBlockType.values();
    }

    public final ElementTreePanel getTreeView() {
        return treeView;
    }

    public final JTree getTree() {
        return treeView == null ? null : treeView.getTree();
    }

    /**
     * Builds the panel: tree or side panel, and the editor cards.
     */
    final void initLayout() {
        editorCards = new JPanel(new CardLayout());
        editorCards.add(new JPanel(), VOID_EDITOR);
        QuestionBlockType[] keys = getPanelKeys();
        for (int i = 0; i < keys.length; i++) {
            Class type = keys[i].getElementClass();
            AbstractEditor editor = createEditor(type, false);
            if (editor != null && !editors.containsKey(type)) {
                editors.put(type, editor);
                editor.addModelListener(new ValidateAndSaveAction(this, editor));
                editorCards.add(UiFactory.createScrollPane(editor.getPanel()), type.getName());
            }
        }
        panel = new JPanel(new BorderLayout());
        if (treeView != null) {
            panel.add(treeView.getComponent(), BorderLayout.CENTER);
            panel.add(editorCards, BorderLayout.EAST);
        } else if (getSidePanel() != null) {
            panel.add(getSidePanel().getComponent(), BorderLayout.CENTER);
        }
        showCard(VOID_EDITOR);
    }

    public final JComponent getPanel() {
        return panel;
    }

    /**
     * The button that switches the perspective's cards to this view.
     */
    public final AbstractButton getToggleButton(JPanel cards) {
        if (toggleButton == null) {
            toggleButton = new JToggleButton(ImageLoader.loadIcon(getIconName() + ".png"));
            toggleButton.setToolTipText(getTitle());
            toggleButton.addActionListener(new CardSwitchAction(this, cards));
        }
        return toggleButton;
    }

    public final void setToggleEnabled(boolean enabled) {
        if (toggleButton != null) {
            toggleButton.setEnabled(enabled);
        }
    }

    /**
     * Makes this the active view of the perspective, which reloads it.
     */
    public final void activate(boolean active) {
        if (active) {
            context.setActiveView(this);
            validateActions();
        }
    }

    /**
     * Shows the editor card of the given name.
     */
    final void showCard(String name) {
        if (editorCards != null) {
            ((CardLayout) editorCards.getLayout()).show(editorCards, name);
        }
    }

    /**
     * Shows the given element in its editor, or the empty card for null.
     */
    final void showElement(CatalogItem item) {
        AbstractEditor editor = item == null ? null : (AbstractEditor) editors.get(item.getClass());
        currentEditor = editor;
        if (editor == null) {
            showCard(VOID_EDITOR);
        } else {
            editor.setModel(item);
            showCard(item.getClass().getName());
        }
        validateActions();
    }

    /**
     * The message of the current editor's check, or null when its input is valid.
     */
    public final String getCurrentName() {
        return currentEditor == null ? null : currentEditor.getTitle();
    }

    /**
     * Enables the actions along their checks, or disables them all.
     */
    public final void setEnabledState(boolean enabled) {
        if (enabled) {
            validateActions();
            return;
        }
        ValidatedComponent[] actions = getActions();
        if (actions != null) {
            for (int i = 0; i < actions.length; i++) {
                if (actions[i] != null) {
                    actions[i].setComponentEnabled(false);
                }
            }
        }
    }

    private void validateActions() {
        ValidatedComponent[] actions = getActions();
        if (actions == null) {
            return;
        }
        List selection = collectSelected(false);
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] != null && actions[i] != ValidatedComponent.EMPTY) {
                actions[i].validate(selection);
            }
        }
    }

    /**
     * Selects the element in the tree; null clears the selection.
     */
    public final void select(CatalogItem item, AbstractQuestionBlock parent) {
        select(item, parent, false);
    }

    public final void select(CatalogItem item, AbstractQuestionBlock parent, boolean expand) {
        if (treeView == null) {
            return;
        }
        if (item == null) {
            treeView.getTree().clearSelection();
        } else {
            treeView.selectElementOrExpand(item, parent, expand);
        }
    }

    /**
     * Inserts the element that the dialog's editor builds.
     */
    final void onNewQuestion(NewQuestionDialog dialog) {
        onElementChange(dialog.createModel(), null);
    }

    /**
     * The selected nodes of the tree as {@link TreeNodeSelection}s, in row order.
     */
    public static List getSelectedItems(JTree tree) {
        List result = new ArrayList();
        int[] rows = tree.getSelectionRows();
        if (rows == null) {
            return result;
        }
        Arrays.sort(rows);
        for (int i = 0; i < rows.length; i++) {
            TreePath path = tree.getPathForRow(rows[i]);
            Object element = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
            if (element instanceof CatalogItem) {
                result.add(new TreeNodeSelection((CatalogItem) element, path));
            }
        }
        return result;
    }

    protected List getTreeSelection() {
        return getTree() == null ? new ArrayList() : getSelectedItems(getTree());
    }

    /**
     * The selected elements; the catalogs at the top of the tree only with includeAnchor.
     */
    protected List collectSelected(boolean includeAnchor) {
        List result = new ArrayList();
        for (Iterator i = getTreeSelection().iterator(); i.hasNext();) {
            CatalogItem item = ((TreeNodeSelection) i.next()).getElement();
            if (includeAnchor || item.getParent() != null) {
                result.add(item);
            }
        }
        return result;
    }

    public final List getSelectedElements() {
        return collectSelected(true);
    }

    /**
     * The block a new element goes to: that of the last selected element, else the first catalog
     * of the perspective; null without any.
     */
    public final AbstractQuestionBlock getSelectedElement() {
        List selection = getSelectedElements();
        if (!selection.isEmpty()) {
            return ((CatalogItem) selection.get(selection.size() - 1)).getRoot();
        }
        List catalogs = context.getItems();
        if (catalogs == null || catalogs.isEmpty()) {
            return null;
        }
        return (AbstractQuestionBlock) catalogs.get(0);
    }
}
