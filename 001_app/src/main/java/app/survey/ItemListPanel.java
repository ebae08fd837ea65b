package app.survey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Liste von Tabellen.
 *
 * <p>Enthält einen <code>JPanel</code> mit einer Tabelle für jeden Eintrag.</p>
 */
public abstract class ItemListPanel {
    private static final Logger log = Logger.getLogger(ItemListPanel.class);

    /**
     * Set aller Editoren.
     */
    protected Set editors = new HashSet();

    /**
     * Panel mit aktuellen Einträgen.
     */
    private JPanel panel;

    private JScrollPane scrollPane;

    /**
     * Merker auf ausgewaehlten Editor.
     */
    protected BaseTablePanel current;

    boolean autoSelect = true;

    TreeDetailView parent;

    protected ItemListPanel(
                            TreeDetailView pParent) {
        super();
        // One column: every added component wraps onto its own row, so each heading sits above its
        // table.
        this.panel = new JPanel(new MigLayout(new LC().wrapAfter(1)));
        this.scrollPane = UiFactory.createScrollPane(panel);
        this.parent = pParent;
    }

    /**
     * Setzt Eintraege fuer die Tabelle.
     * @param items Liste der Eintraege
     */
    public final void setItems(List items) {
        // Clear all old state first, so that after an empty list current is null and getSelected
        // returns an empty list.
        panel.removeAll();
        editors.clear();
        current = null;

        // A null or empty list still revalidates and repaints, so the removed tables disappear
        // from view.
        if (items == null || items.isEmpty()) {
            scrollPane.revalidate();
            scrollPane.repaint();
            return;
        }

        boolean first = true;
        for (Iterator it = items.iterator(); it.hasNext();) {
            QuestionCatalogModel en = (QuestionCatalogModel) it.next();

            final BaseTablePanel table = createEditor(en);

            table.installRenderers().getSelectionModel().addListSelectionListener(new ItemSelectionListener(this, table));

            editors.add(table);

            // Only the first table becomes current, and its first row is selected after the loop.
            if (first) {
                current = table;
            }

            // The heading is added before its table so it appears directly above it.
            SwingUtil.addHeading(panel, en.getOwnTitle());

            panel.add(table, new CC().growX().pushX().wrap("unrel"));

            first = false;
        }

        if (current != null) {
            current.selectFirstRow();
        }

        panel.revalidate();
        panel.repaint();
    }

    protected abstract BaseTablePanel createEditor(QuestionCatalogModel pEn);

    /**
     * Bei Auswahl von allen anderen Panels die Auswahl entfernen.
     * @param panel Tabelle, deren Selektion <i>nicht</i> entfernt wird
     */
    protected final void clearOtherSelections(BaseTablePanel panel) {
        // Compared by identity, so only the given table keeps its selection.
        for (Iterator it = editors.iterator(); it.hasNext();) {
            BaseTablePanel te = (BaseTablePanel) it.next();
            if (te != panel) {
                te.installRenderers().getSelectionModel().clearSelection();
            }
        }
    }

    /**
     * Liefert aktuelle Auswahl.
     * @return Liste mit hoechstens einem Element
     */
    public final List getSelected() {
        // Never null: empty when nothing is current or no row is selected, otherwise exactly one
        // element.
        List selected = new ArrayList(1);
        if (current == null) {
            log.debug("Current is NULL");
            return selected;
        }
        Object val = current.getSelectedItem();
        if (log.isDebugEnabled()) {
            log.debug("currently selected: " + val);
        }
        if (val != null) {
            selected.add(val);
        }
        return selected;
    }

    /**
     * Liefert Panel mit allen Tabellen.
     * @return Scrollpane um das Panel.
     */
    public final JComponent getComponent() {
        return scrollPane;
    }
}
