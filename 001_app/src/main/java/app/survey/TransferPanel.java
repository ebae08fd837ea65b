/*
 * Swing panel with a source list, always wrapped in a SortedList, and a target list, laid out with
 * MigLayout. Move buttons sit between the lists, and optional up and down buttons sit after them.
 * Items move through moveSelected or moveItem, which take items out of one list model, add them to
 * the other and then run every registered Callback. setAssignedItems rebuilds both models from a
 * wanted target set, while setSourceItems and setTargetItems replace one model directly.
 * sourceOnLeft decides which side each list takes and so the direction of moveLeft and moveRight;
 * reversed makes the target list sorted as well.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

// Two lists, "source" and "target"; items are moved between them by
// double-clicking or with the transfer buttons.
public class TransferPanel extends JPanel {
    /**
     * Used by setAssignedItems for ignored null entries and for the list of missing items.
     */
    private static final Logger logger = Logger.getLogger(TransferPanel.class);
    TooltipList sourceList; // Quelle
    TooltipList targetList; // Ziel
    private JButton leftButton;
    private JButton rightButton;
    /**
     * True puts the source list on the left; moveLeft and moveRight read it to choose the
     * direction.
     */
    boolean sourceOnLeft;
    /**
     * Backs isEnabled and setEnabled in place of the JComponent property.
     */
    boolean enabled = true;
    /**
     * When true, every target model built by the constructor or setAssignedItems is a SortedList.
     */
    private boolean reversed;
    /**
     * Callbacks run by notifyListeners; every access is synchronized on the set itself.
     */
    private final HashSet listeners = new HashSet();
    /** Held here because the dispatcher keeps only weak references. */
    private final HashSet dataListeners = new HashSet();
    /**
     * Lets setAssignedItems accept items that are not in either list; null means only listed items
     * are accepted.
     */
    private Filter filter;

    /**
     * Delegates with no target list, source on the left, a sorted target and no up and down
     * buttons.
     */
    TransferPanel(List sources, boolean asc, boolean sort) {
        this(sources, null, true, true, false);
    }

    /**
     * Delegates with no target list, source on the left, an unsorted target and up and down
     * buttons.
     */
    TransferPanel(List source, boolean sortSource, boolean sortTarget, boolean sourceOnLeft) {
        this(source, null, true, false, true);
    }

    private TransferPanel(List source, List target, boolean sourceOnLeft, boolean reverse, boolean buttons) {
        JScrollPane leftScroll, rightScroll;
        this.sourceOnLeft = sourceOnLeft;
        this.reversed = reverse;

        // The source list is always sorted, whatever the caller passes.
        sourceList = new TooltipList(new SortedList(source));

        ObservableListModel targetModel;
        if (reverse) {
            targetModel = new SortedList(null);
        } else {
            targetModel = new ObservableListModel(null);
        }
        targetList = new TooltipList(targetModel);

        // Each list gets its own double-click handler.
        sourceList.addMouseListener(new ListDoubleClickHandler(this));
        targetList.addMouseListener(new ReverseListDoubleClickHandler(this));

        if (sourceOnLeft) { // Anordnung der Listen, hier Source links
            leftScroll = UiFactory.createScrollPane(sourceList);
            rightScroll = UiFactory.createScrollPane(targetList);
        } else {
            leftScroll = UiFactory.createScrollPane(targetList);
            rightScroll = UiFactory.createScrollPane(sourceList);
        }
        leftScroll.setMaximumSize(GuiConstants.maxSize);
        rightScroll.setMaximumSize(GuiConstants.maxSize);

        leftButton = new JButton(new ImageIcon(ImageLoader.loadImage("left.png"))); // Knöpfe
        rightButton = new JButton(new ImageIcon(ImageLoader.loadImage("right.png")));
        // Both buttons get the left button's preferred size plus 20 pixels in width and 5 in
        // height, so they match.
        Dimension d = leftButton.getPreferredSize();
        d.width += 20;
        d.height += 5;
        leftButton.setPreferredSize(d);
        rightButton.setPreferredSize(d);

        leftButton.addActionListener(new TransferPanelMoveLeftListener(this));
        // The right button is wired to a RefreshListener.
        rightButton.addActionListener(new RefreshListener(this));

        setLayout(new MigLayout());
        JLabel availableLabel = new JLabel(Messages.getMessage("zuweisungspanel.available", new Object[0]));
        JLabel selectionLabel = new JLabel(Messages.getMessage("zuweisungspanel.selection", new Object[0]));
        JLabel leftLabel;
        JLabel rightLabel;

        if (sourceOnLeft) { // Überschriften entsprechend der Anordnung
            leftLabel = availableLabel;
            rightLabel = selectionLabel;
        } else {
            leftLabel = selectionLabel;
            rightLabel = availableLabel;
        }

        RolloverButton moveUpBtn = null;
        RolloverButton moveDownBtn = null;
        if (buttons) {
            moveUpBtn = UiFactory.createButton(
                    "", new ImageIcon(ImageLoader.loadImage("up.png")));
            moveUpBtn.addActionListener(new TransferPanelMoveUpListener(this));
            moveDownBtn =
                    UiFactory.createButton("", new ImageIcon(ImageLoader.loadImage("down.png")));
            moveDownBtn.addActionListener(new TransferPanelMoveDownListener(this));
        }

        add(leftLabel, new CC().alignX("center").growX(0).growY(0f)); // Überschriften einfügen
        // skip(1) leaves the middle button column empty, so the second heading sits over the right
        // list, and wrap starts the next row.
        add(rightLabel, new CC().alignX("center").growX(0).growY(0f).skip(1).wrap());
        // The shared "list" size groups keep both scroll panes the same width and height.
        CC tabCC = new CC().grow().push().sizeGroupX("list").sizeGroupY("list");
        add(leftScroll, tabCC);
        // split(2) and flowY stack the right and left buttons vertically in one cell between the
        // lists.
        add(rightButton, new CC().alignY("center").gapX("rel", "rel").growX(0).split(2).flowY()); // Buttons entsprechend anordnen
        add(leftButton, new CC().gapX("rel", "rel").growX(0));
        add(rightScroll, tabCC);
        if (buttons) {
            add(moveUpBtn, new CC().alignY("center").gapX("rel", "rel").growX(0).split(2).flowY());
            add(moveDownBtn, new CC().gapX("rel", "rel").growX(0));
        }
    }

    public final void setRowRenderer(ValueFormatter providingModel) {
        // One renderer instance serves both lists.
        ValueFormattingRenderer renderer = new ValueFormattingRenderer(this, providingModel);
        sourceList.setCellRenderer(renderer);
        targetList.setCellRenderer(renderer);
    }

    public final void addChangeListener(Callback e) {
        synchronized (listeners) {
            listeners.add(e);
        }
    }

    /**
     * Registers a listener for data changes elsewhere in the program, held as long as the panel.
     */
    public final void addChangeListener(DataChangeListener l) {
        dataListeners.add(l);
        DataChangeDispatcher.register(l);
    }

    final void notifyListeners() {
        synchronized (listeners) {
            // The lock stays held while callbacks run, so a callback must not add listeners to
            // this panel, because the HashSet iterator would fail on the change.
            for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
                Callback l =  (Callback) iterator.next();
                l.run();
            }
        }
    }

    public final List getTargetItems() {
        // Works for both target model kinds, since SortedList is used wherever an
        // ObservableListModel is expected.
        ObservableListModel model = (ObservableListModel) targetList.getModel();
        return model.getItems();
    }

    // Moves the selected items of one list to the other list
    void moveSelected(TooltipList from, TooltipList to) {
        int[] indices = from.getSelectedIndices();
        // A null selection counts as zero items.
        int indicesLength = (indices != null) ? indices.length : 0;
        ObservableListModel fromModel = (ObservableListModel) from.getModel();
        ObservableListModel toModel = (ObservableListModel) to.getModel();
        // One selected index uses removeItemAt; any other count goes through removeItems, and each
        // returned item is added to the other list in order.
        if (indicesLength == 1) {
            toModel.addItem((Comparable) fromModel.removeItemAt(indices[0]));
        } else {
            List moved = fromModel.removeItems(indices);
            for (Iterator iterator = moved.iterator(); iterator.hasNext();) {
                Comparable c = (Comparable) iterator.next();
                toModel.addItem(c);
            }
        }
        // Listeners run after every call, even when nothing was selected.
        notifyListeners();
    }

    public final void addItem(Comparable object) {
        ObservableListModel mod = (ObservableListModel) sourceList.getModel();
        mod.addItem(object);
    }

    public final void removeItem(Comparable object) {
        ObservableListModel mod = (ObservableListModel) sourceList.getModel();
        removeFromModel(mod, object);
        ObservableListModel mod2 = (ObservableListModel) targetList.getModel();
        removeFromModel(mod2, object);
    }

    private static void removeFromModel(ObservableListModel model, Comparable object) {
        // Only the first element equal to the object is removed, and the loop stops there.
        for (int i = 0; i < model.getSize(); i++) {
            if (((Comparable) model.getElementAt(i)).equals(object)) {
                model.removeItemAt(i);
                return;
            }
        }
    }

    public final void setSourceItems(List value) { // Quellobjekte
        // The source model is replaced by a new sorted model, which drops any selection.
        SortedList model = new SortedList(value);
        sourceList.setModel(model);
    }

    public final void setTargetItems(List value) { // geordnete Liste der zugeordneten Objekte
        // The target keeps the given order here, even when reversed is set.
        ObservableListModel model = new ObservableListModel(value);
        targetList.setModel(model);
    }

    public final void selectItems(Object[] items) {
        ListModel model = targetList.getModel();
        // Sized for the worst case, every item found at every row; e.g. 2 items and 5 rows give 10
        // slots, and Arrays.copyOf trims the result to the number of hits.
        int[] indices = new int[items.length * model.getSize()];
        int next = 0;
        for (int i = 0, length = items.length; i < length; i++) {
            Object item = items[i];
            for (int j = 0; j < model.getSize(); j++) {
                // Matching is by identity (==), not equals, so an equal but distinct object is not
                // selected.
                if (model.getElementAt(j) == item) indices[next++] = j;
            }
        }
        targetList.setSelectedIndices(Arrays.copyOf(indices, next));
    }

    protected final void setItemFilter(Filter filter) {
        this.filter = filter;
    }

    // Puts the given objects into the target list; all other items go to the source list.
    public final void setAssignedItems(List objects) {
        // Example: source [A,B], target [C], objects [C,D] with a filter matching D gives target
        // [C,D] and source [A,B]; objects [C,null,E] without a filter skips null, reports E as
        // missing and gives target [C].
        int size = objects.size();
        ArrayList target = new ArrayList(size);
        LinkedList source = new LinkedList();
        // Both current lists together form the pool of known items, so any item already assigned
        // can be selected again.
        source.addAll(((SortedList) sourceList.getModel()).getItems());
        source.addAll(((ObservableListModel) targetList.getModel()).getItems());

        List missing = new ArrayList();
        for (int i = 0; i < size; i++) { // alle selektierten
            Comparable c;
            if ((c = (Comparable) objects.get(i)) == null) {
                logger.debug("null object in select ignored!");
            } else if (source.contains(c)) { // ist in den Gesamtobjekten enthalten
                target.add(c); // füge hinzu
                source.remove(c);
            } else if (filter == null || !filter.matches(c)) {
                missing.add(c);
            } else {
                target.add(c);
            }
        }

        // The error is reported, but the new models below are still installed, without the missing
        // items.
        if (!missing.isEmpty()) {
            Stuff.logList(missing, logger, "Selected, but not in source list:", Level.ERROR);
            ListenerRegistry.notifyError(
                    "<html><h3>Falsche Zuordnung</h3>Bei einem Zuweisungs-Element wurden Dinge selektiert, "
                            + "die nicht in der Gesamtliste vorhanden sind. "
                            + "<br>Das ist aller Wahrscheinlichkeit nach ein Programmierfehler; bitte "
                            + "benutzen Sie diesen Dialog, um eine Nachricht an Acme zu verschicken, "
                            + "wenn dieser Fehler das erste Mal auftritt. "
                            + "<br>Sie k\u00f6nnen vermutlich mit dem Programm weiterarbeiten, "
                            + "um andere Dinge zu tun, als Sie gerade versucht haben.</html>",
                    new IllegalArgumentException(), false);
        }

        SortedList leftSrcModel = new SortedList(source);
        ObservableListModel rightSrcModel;
        if (reversed) {
            rightSrcModel = new SortedList(target);
        } else {
            rightSrcModel = new ObservableListModel(target);
        }

        sourceList.setModel(leftSrcModel);
        targetList.setModel(rightSrcModel);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Set the enabled property.
     *
     * @param ena The new enabled property
     */
    @Override
    public void setEnabled(boolean ena) {
        // The flag is stored for isEnabled and passed to both lists and the two transfer buttons;
        // the up and down buttons do not get it.
        enabled = ena;
        sourceList.setEnabled(enabled);
        targetList.setEnabled(enabled);
        leftButton.setEnabled(enabled);
        rightButton.setEnabled(enabled);
    }

    public final void showHelp(final DataChangeEvent action) {
        // The event is only handed to DataChangeDispatcher.
        DataChangeDispatcher.dispatch(action);
    }

    // Moves the selection towards the left list
    static void moveLeft(TransferPanel panel) {
        // With the source on the left, moving left takes from the target into the source;
        // otherwise from the source into the target.
        if (panel.sourceOnLeft) {
            panel.moveSelected(panel.targetList, panel.sourceList);
            return;
        }
        panel.moveSelected(panel.sourceList, panel.targetList);
    }

    // Moves the selection towards the right list
    static void moveRight(TransferPanel panel) {
        // Mirror of moveLeft: with the source on the left, moving right assigns source items to
        // the target.
        if (panel.sourceOnLeft) {
            panel.moveSelected(panel.sourceList, panel.targetList);
            return;
        }
        panel.moveSelected(panel.targetList, panel.sourceList);
    }

    static void moveItem(TransferPanel panel, TooltipList from, TooltipList to, int index) {
        ObservableListModel fromModel = (ObservableListModel) from.getModel();
        ((ObservableListModel) to.getModel()).addItem((Comparable) fromModel.removeItemAt(index));
        panel.notifyListeners();
    }
}
