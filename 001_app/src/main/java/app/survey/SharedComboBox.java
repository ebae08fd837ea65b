package app.survey;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * <p>Spezialisierte Combobox für Antwortratings auf Fragen.
 * Anzubietende Optionen werden durch statisches Setzen gemeinsamer
 * Eigenschaften aller Boxen festgelegt. Einmal erzeugte Boxen 
 * optimieren die Anzeige an den Länge ihrer Items.</p>
 */
public class SharedComboBox extends AutoWidthComboBox {
    /**
     * Shared by every box. Set.add returns false for duplicates, so each item reaches the boxes
     * only once.
     */
    private static Set knownItems = new HashSet();
    /**
     * Every box made by create stays registered here and is never removed, so all of them receive
     * every later item change.
     */
    private static final List instances = new ArrayList();
    @SuppressWarnings( "unused" )
    private static final Logger logger = Logger.getLogger(SharedComboBox.class);

    /**
     * A new box starts empty. It gets items only from the next addKnownItem, setItems or
     * refreshAll.
     */
    public static SharedComboBox  create( ChangeNotifier source ) {
        SharedComboBox   result = new SharedComboBox( source );
        instances.add(result);
        return result;
    }

    private static List sourceItems;
    

    private SharedComboBox(ChangeNotifier source) {
        super(source);
        setRenderer(new ItemCellRenderer( this ));
        setPrototypeDisplayValue(null);
    }
    
    /**
     * Setze aktuelle Auswahl ohne das Ereignis an die Quelle
     * weiterzureichen
     */
    public final  void selectQuietly( EvalScheme selection ) {
        // With auto width off, this selection is not passed on to the source. Auto width is always
        // switched back on afterwards, even if it was off before.
        setAutoWidth( false );
        setSelectedItem( selection );
        setAutoWidth( true );
    }

    /**
     * Füge eine neue Option zu allen Auswahlboxen hinzu
     */
    public static void addKnownItem(EvalScheme item) {
        if (knownItems.add(item)) addToAll(item);
    }

    private static void addToAll(EvalScheme item) {
        for (Iterator i = instances.iterator(); i.hasNext();) {
            SharedComboBox result = (SharedComboBox) i.next();
            result.setAutoWidth( false );
            result.addItem(item);
            result.setAutoWidth( true );
        }
    }

    /**
     * Frage nach aktuellem Auswahlwert
     */
    public final EvalScheme getSelected() {
        return (EvalScheme) getSelectedItem();
    }

    /**
     * Setze die anzubietenen Optionen und entferne alle bisherigen.
     */
    public static void setItems(List items) {
        // The list is kept so that refreshAll can rebuild from it. A null list empties all boxes
        // and the known items.
        sourceItems = items;
        for (Iterator i = instances.iterator(); i.hasNext();) {
            SharedComboBox result = (SharedComboBox) i.next();
            result.setAutoWidth( false );
            result.removeAllItems();
            result.setAutoWidth( true );
        }
        knownItems.clear();
        if (items == null) return;
        // Each entry must be a QuestionCatalogModel. Only the default code plan texts of its range
        // questions become items, and the set drops duplicates across catalogs.
        for (Iterator i = sourceItems.iterator(); i.hasNext();) {
            final QuestionCatalogModel catalog = (QuestionCatalogModel) i.next();
            final Iterator all = catalog.collectEntries().iterator();
            while (all.hasNext()) {
                ScaleQuestion q = (ScaleQuestion) all.next();
                knownItems.add(q.defaultCodePlanText());
            }
        }

        // The order comes from a HashSet, so boxes do not list items in catalog order.
        for (Iterator i = knownItems.iterator(); i.hasNext();) {
            final EvalScheme range = (EvalScheme) i.next();
            addToAll(range);
        }
    }

    public static void refreshAll() {
        if (sourceItems != null) setItems(sourceItems);
    }
    /**
     * Static, so it is computed once and shared by all boxes. DEFAULT_SIZE is padded by 5 each
     * way, so 100x20 gives 105x25. The instance is mutable, so changing it changes every box.
     */
    private static Dimension preferredSize;
    public Dimension getPreferredSize() {
        if ( preferredSize == null ) {
            preferredSize =  new Dimension(AnswerRangeView.DEFAULT_SIZE.width + 5, AnswerRangeView.DEFAULT_SIZE.height + 5);
        }
        return preferredSize;
    }
}
