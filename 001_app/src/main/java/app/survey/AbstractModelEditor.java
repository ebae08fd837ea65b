/*
 * Base class for form editors that own one Swing panel. The constructor chooses between a
 * two-column MigLayout and a left-aligned FlowLayout according to usesGridLayout, then calls
 * createControls and rebuild. rebuild fills the panel either through fillPanel or through
 * buildContent, which lays out the createComponents list in a GridFormPanel. Listeners registered
 * with register are refreshed from onChange while the editor is enabled. setComponentsEnabled
 * switches the components that enableTargets returns.
 */
package app.survey;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Basisklasse für einen Editor
 */
public abstract class AbstractModelEditor implements ChangeNotifier {

    private static final Logger log = Logger.getLogger(AbstractModelEditor.class);

    /**
     * Shared constraint that right-aligns a cell, for subclasses that lay out with MigLayout.
     */
    protected static final CC rightAlign = (new CC()).alignX("right");

    private JPanel panel;

    /**
     * Listeners that onChange refreshes. Because this is a set, a listener registered twice is
     * refreshed only once, and the refresh order is not fixed.
     */
    private HashSet children;
    /**
     * While this is false, onChange does nothing. Subclasses clear it while they fill controls
     * from code, so those changes notify no one.
     */
    private boolean enabled;

    /**
     * The subclass overrides called here run before the subclass's own field initializers and
     * constructor body. createControls must not rely on subclass state that is set later. Fields
     * assigned in createControls must have no initializer, or the initializer would overwrite
     * them.
     */
    public AbstractModelEditor() {
        this.children = new HashSet();
        this.enabled = true;
        this.panel = new JPanel();
        this.panel.setOpaque(false);
        if (this.usesGridLayout()) {
            this.panel.setLayout(new MigLayout((new LC()).wrapAfter(2)));
        } else {
            this.panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        }
        this.createControls();
        this.rebuild();
    }

    /**
     * Empties the panel and refills it. Grid editors add their components directly through
     * fillPanel, and the others add the single component that buildContent returns. validate and
     * repaint are needed because the components are swapped on a panel that may already be
     * showing.
     */
    public final void rebuild() {
        this.panel.removeAll();
        if (!this.usesGridLayout()) {
            final JComponent content = this.buildContent();
            this.panel.add(content);
        } else {
            this.fillPanel(this.panel);
        }
        this.panel.validate();
        this.panel.repaint();
    }

    /**
     * The default leaves the panel empty. A subclass whose usesGridLayout returns true adds its
     * components here.
     */
    protected void fillPanel(JPanel jPanel) {
    }

    public final void register(EditorChangeListener child) {
        this.children.add(child);
    }

    public final void setEnabled(boolean b) {
        this.enabled = b;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    protected boolean usesGridLayout() {
        return false;
    }

    public abstract void clear();

    /**
     * Widths handed to GridFormPanel, one per column. The array length sets how many columns
     * buildContent anchors.
     */
    int[] columnWidths() {
        return new int[]{10, 20};
    }

    protected JComponent buildContent() {
        final Box box = Box.createVerticalBox();
        final int[] w = columnWidths();
        final GridFormPanel gridFormPanel;
        (gridFormPanel = new GridFormPanel(w)).setAnchor(1, 13);
        // Column 1 gets anchor 13 and every later column gets anchor 17. With the default two
        // widths, this loop runs once, for column 2.
        for (int i = 2; i <= w.length; ++i) {
            gridFormPanel.setAnchor(i, 17);
        }
        final Iterator iterator = this.createComponents().iterator();
        while (iterator.hasNext()) {
            final JComponent control;
            // A null entry in the createComponents list becomes an addLabel call instead of a
            // control.
            if ((control = (JComponent) iterator.next()) == null) {
                gridFormPanel.addLabel();
            } else {
                gridFormPanel.add(control);
            }
        }
        box.add(gridFormPanel);
        // The glue takes the box's spare height, so the form stays at the top.
        box.add(Box.createVerticalGlue());
        return box;
    }

    protected abstract List createComponents();

    public abstract void createControls();

    public final JComponent getPanel() {
        return this.panel;
    }

    @Override
    public final void onChange() {
        // Only while the editor is enabled, each registered listener gets refresh, so a change
        // here reaches the editors that depend on it.
        if (this.enabled) {
            final AbstractModelEditor modelEditor = this;
            for (final EditorChangeListener refreshable : (HashSet<EditorChangeListener>) modelEditor.children) {
                final EditorChangeListener refreshable2;
                (refreshable2 = refreshable).refresh();
            }
        }
    }

    public abstract String getTitle();


    public void setComponentsEnabled(boolean enable) {

        final Collection collection;
        // A null target collection is ignored for flow-layout editors. Grid editors must override
        // enableTargets, or this throws.
        if ((collection = this.enableTargets()) == null) {
            if (this.usesGridLayout()) {
                throw new RuntimeException("Someone forgot to overwrite AbstractModelEditor.setEnabled() in " + this.getClass().getName());
            }
        } else {
            for (final JComponent c : (Collection<JComponent>) collection) {
                // Null entries (the gaps that buildContent turns into labels) are skipped.
                // acceptsEnable lets a subclass leave chosen components unchanged.
                if (c != null && this.acceptsEnable(c)) {
                    c.setEnabled(enable);
                }
            }
        }
    }

    protected boolean acceptsEnable(Component component) {
        return true;
    }

    /**
     * Defaults to a freshly built component list with the labels included, so the labels are
     * dimmed along with the controls.
     */
    protected Collection enableTargets() {
        return this.createComponents();
    }

    public abstract String getValidationError();

    /**
     * Returns null when the value contains non-blank text, otherwise the localized message with
     * the label inserted. null, "" and "   " all count as empty.
     */
    public static String checkNotEmpty(String field, String fieldLabel) {
        if (field == null || field.trim().isEmpty()) {
            return Messages.get("abstracteditor.er.maynotbeempty", new Object[]{fieldLabel});
        }
        return null;
    }

    public abstract JComponent getFocusComponent();
}
