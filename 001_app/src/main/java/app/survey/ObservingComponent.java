package app.survey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

/**
 * Side panel of a tree view that shows the catalogs of its perspective through a list controller
 * and follows their changes: it listens to every shown catalog and loads the controller anew when
 * told of a change that concerns it.
 */
public abstract class ObservingComponent implements ResultHandler, Assigner {

    private final AbstractPerspective perspective;

    /** The catalogs listened to. */
    private final List observed = new ArrayList();

    private JComponent component;

    protected ObservingComponent(AbstractPerspective perspective) {
        this.perspective = perspective;
    }

    protected abstract ItemListPanel getController();

    /**
     * The flags that an element must be available for to concern this panel.
     */
    public abstract int getFlags();

    public abstract JComponent createComponent();

    /**
     * Built on first use, then filled with the perspective's catalogs.
     */
    public final JComponent getComponent() {
        if (component == null) {
            component = createComponent();
            rebindObservers();
        }
        return component;
    }

    protected final boolean matchesFlags(CatalogItem item, Integer code, Integer... params) {
        return item != null && ElementTreePanel.matchesFlags(item, getFlags());
    }

    /**
     * Listens to the catalogs the perspective shows now, and only to them, and loads them into the
     * controller. A catalog still shown keeps its listener as it is, since a catalog's notice calls
     * this while it walks its listeners.
     */
    protected final void rebindObservers() {
        List catalogs = perspective.getItems();
        for (Iterator i = observed.iterator(); i.hasNext();) {
            QuestionCatalogModel catalog = (QuestionCatalogModel) i.next();
            if (catalogs == null || !catalogs.contains(catalog)) {
                catalog.removeListener(this);
                i.remove();
            }
        }
        if (catalogs != null) {
            for (Iterator i = catalogs.iterator(); i.hasNext();) {
                QuestionCatalogModel catalog = (QuestionCatalogModel) i.next();
                if (!observed.contains(catalog)) {
                    catalog.addListener(this);
                    observed.add(catalog);
                }
            }
        }
        getController().setItems(catalogs);
    }
}
