/*
 * Registers text parameters in static maps that every subclass shares: default value, raw value,
 * type, and optionally a parameter name, an inhibiting filter and a hidden flag. Each subclass
 * constructor calls buildEntries and adds its rows to these maps. The static lookup methods then
 * resolve a key no matter which bundle it came from. Values are resolved in layers: a
 * LabelProvider computed per evaluation, then a stored "dbparam." property for the evaluation's
 * faculty, then one for the default subject, then the raw value. The three static groups collect
 * singleton bundles in a fixed order.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Hält einen Vorrat von Textbausteinen bereit.
 */
public abstract class MessageBundle implements Labeled {

    private static final Logger log = Logger.getLogger(MessageBundle.class);

    /**
     * Die Schlüssel der Messages.
     */
    private String[] keys;

    /**
     * Die Default-Werte aller Parameter.
     */
    private static HashMap defaults = new HashMap ();

    /**
     * Die Namen aller Parameter.
     */
    private static HashMap paramNames = new HashMap();

    /**
     * Die Rohwerte aller Parameter.
     */
    private static HashMap rawValues = new HashMap ();

    /**
     * Bedingungen für die Ausblendung jedes einzelnen Parameters.
     */
    private static HashMap inhibitors = new HashMap ();

    /**
     * Alle Schlüssel, die nicht sichtbar sind.
     */
    private static ArrayList hiddenKeys = new ArrayList ();

    /**
     * Die Typen aller Parameter.
     */
    private static HashMap types = new HashMap ();

    /**
     * Filled once in the static block and wrapped as unmodifiable lists, so callers cannot change
     * the grouping.
     */
    private static List firstGroup;
    private static List secondGroup;
    private static List thirdGroup;
    static {
        {
            // The static maps are declared above this block, so they already exist if a
            // getInstance call constructs a bundle whose constructor writes to them.
            Vector v = new Vector ();
            v.add (AushangSettings.getInstance ());
            v.add (DozentResultSettings.getInstance ());
            v.add (TutorSettings.getInstance ());
            v.add (PdfDetailSettings.getInstance ());

            firstGroup = Collections.unmodifiableList (v);
        }
        {
            Vector v = new Vector ();
            v.add (RankingSettings.getInstance ());
            v.add (DeanReport.getInstance ());
            v.add (CategoryProfile.getInstance ());

            secondGroup = Collections.unmodifiableList (v);
        }
        {
            Vector v = new Vector ();
            v.add (WebPortalParams.getInstance ());
            v.add (DetailAnalysisStyle.getInstance ());
            v.add (ProfileViewSettings.getInstance ());

            thirdGroup = Collections.unmodifiableList (v);
        }
    }

    /**
     * Registriert alle Einträge aus {@link #buildEntries()}. Ein Eintrag
     * besteht aus Schlüssel, Default-Wert, Rohwert, Typ und optional
     * Parametername, Ausblendungsbedingung und Unsichtbarkeits-Flag.
     */
    public MessageBundle() {
        Object[][] entries = buildEntries();
        keys = new String[entries.length];

        for (int i = 0; i < entries.length; i++) {
            // Elements 0 to 3 (key, default, raw value, type) are required, and a shorter row
            // throws ArrayIndexOutOfBoundsException; elements 4 to 6 are optional.
            Object[] entry = entries[i];
            String key = (String) entry[0];
            keys[i] = key;

            // Keys must be unique across all bundles, because the maps are static. A second
            // registration of a key fails here unless its first default was null. Creating the
            // same subclass twice therefore throws.
            if (defaults.get(key) != null)
                throw new RuntimeException("programming error: non-unique key " + key + ". class=" + getClass().getName());

            defaults.put(key, (String) entry[1]);
            rawValues.put(key, entry[2]);
            types.put(key, (ParamType) entry[3]);

            // An empty string counts the same as no parameter name.
            if (entry.length > 4 && entry[4] != null && !entry[4].equals(""))
                paramNames.put(key, (String) entry[4]);

            if (entry.length > 5 && entry[5] != null) {
                if (log.isDebugEnabled())
                    log.debug("inhibit key = " + key + "; inhibitor = " + entry[5]);
                inhibitors.put(key, (SelectionFilter) entry[5]);
            }

            // A row is hidden only when element 6 equals Boolean.TRUE; any other value leaves it
            // visible.
            if (entry.length > 6 && entry[6] != null && entry[6].equals(Boolean.TRUE))
                hiddenKeys.add(key);
        }
    }
    
    public static List getFirstGroup () {
        return firstGroup;
    }

    public static List getSecondGroup () {
        return secondGroup;
    }

    public static List getThirdGroup () {
        return thirdGroup;
    }


    /**
     * Liefert den Default-Wert zu einem key.
     */
    public static String getDefaultValue(String key) {
        return (String) defaults.get(key);
    }

    /**
     * Liefert den Parameternamen zu einem Key.
     */
    public static String getParamName(String key) {
        return (String) paramNames.get(key);
    }

    public static String getValue(String key, Evaluation2 ev) {
        Object value;
        
        // A LabelProvider is asked for a value for each evaluation, a missing key gives "", and
        // any other raw value gives its toString.
        if (((value = rawValues.get(key)) != null) && (value instanceof LabelProvider)) {
            return ((LabelProvider) value).label(ev);
        } else if (value == null)
            return "";
        else
            return value.toString();
    }

    /**
     * Liefert zu einem Parameterschlüssel einen lokalisierten Wert.
     */
    public static String getLocalizedValue(String key, Evaluation2 ev) {
        Object value;
        String paramKey;

        // Resolution order: LabelProvider, then the faculty's property, then the default subject's
        // property, then the raw value (or "" if none). For example, key "x" is looked up as
        // "dbparam.x" for the faculty first.
        if (((value = rawValues.get(key)) != null) && (value instanceof LabelProvider)) {
            return ((LabelProvider) value).label(ev);
        }

        paramKey = toParamKey(key);
        
        if (DefaultProperty.existsForOwner (paramKey, ev.getFaculty ())) {
            return DefaultProperty.getProperty(paramKey, ev.getFaculty()).getValue();
        } else {
            Subject defaultSubject = Subject.getDefault ();
            
            if (DefaultProperty.existsForOwner(paramKey, defaultSubject)) {
                return DefaultProperty.getProperty(paramKey, defaultSubject).getValue();
            } else {
                if (value == null)
                    return "";
                else
                    return value.toString();
            }
        }
    }

    
    public static String toParamKey(String key) {
        // Adds the prefix under which parameters are stored as properties, for example "farbe"
        // becomes "dbparam.farbe".
        return "dbparam." + key;
    }
    
    public static boolean isInhibited(String key, Evaluation2 ev) {
        // When MainFrame.supportsPrintFor(key) is true, the key counts as inhibited for every
        // evaluation; otherwise the key's filter decides, and no filter means not inhibited.
        if (MainFrame.supportsPrintFor(key))
            return true;
        else {
            SelectionFilter flt = (SelectionFilter) inhibitors.get(key);
          
            if (flt == null)
                return false;
            else
                return flt.accepts(ev);
        }
    }
        
    public static ParamType getType(String key) {
        return (ParamType) types.get(key);
    }

    public final String[] getKeys() {
        return keys;
    }

    public final List getVisibleKeys() {
        List result = new ArrayList();
        String[] keys;
        String key;

        // Keeps the order in which buildEntries registered the keys and leaves out any key marked
        // hidden.
        for (int i = 0, n = (keys = this.keys).length; i < n; i++)
            if (!MessageBundle.hiddenKeys.contains(key = keys[i]))
                result.add(key);

        return result;
    }

    public final String getText(String key, Evaluation2 ev) {
        return ResultParam.of(key, ev, getType()).getValue();
    }

    public final Color getColor(String key, Evaluation2 ev) {
        return Stuff.parseColor(getText(key, ev));
    }

    public abstract EvaluationType getType();
    
    public EvaluationType getEvaluationType () {
        return getType ();
    }
        
    protected abstract Object[][] buildEntries();

    /**
     * Convenience-Methode
     */
    public final boolean isYes(String key, Evaluation2 ev) {
        // The comparison is exact and case-sensitive; any text other than "ja" means no.
        return "ja".equals(getText(key, ev));
    }

    /**
     * Convenience-Methode
     */
    public final int getInt(String key, Evaluation2 ev) {
        final String foo = getText(key, ev);

        try {
            // Text that cannot be parsed gives -1, which cannot be told apart from a stored "-1".
            return Integer.parseInt(foo);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Convenience-Methode
     */
    public final double getDouble(String key, Evaluation2 ev) {
        final String foo = getText(key, ev);

        try {
            return Double.parseDouble(foo);
        } catch (NumberFormatException e) {
            // Text that cannot be parsed gives NaN, so callers must test with Double.isNaN and not
            // with ==.
            return Double.NaN;
        }
    }

    /**
     * Ob der unter key eingetragene Textparameter anwählbar ist.
     * Hier immer <code>true</code>.
     */
    public boolean isEnabled(String key) {
        return true;
    }

    public static Object[][] toArray(ArrayList list) {
        // Every element of the list must be an Object[] row as buildEntries expects; any other
        // element causes a ClassCastException.
        final Object[][] results = new Object[list.size()][];

        for (int i = 0; i < list.size(); i++)
            results[i] = (Object[]) list.get(i);

        return results;
    }

    public abstract String getCode();

    /**
     * Liefert {@link #getCode()}.
     */
    public final String getCodeName() {
        return getCode();
    }
}
