/*
 * Abstract base for writers that build a questionnaire export as a tree of XmlElement nodes and
 * then emit it through writeTo. Subclasses implement one write method per element kind, plus
 * reset. The base holds the three constructor strings, the root and current node, a node stack and
 * the shared lists, all visible to subclasses and the package. Its static helpers attach META
 * children and common attributes to an element.
 */
package app.survey;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public abstract class ExportWriterBase {

    String title;
    String code;
    String location;

    public List sections = new LinkedList();
    public List questions = new LinkedList();

    XmlElement root;
    XmlElement currentNode;

    Deque nodeStack = new ArrayDeque();

    public ArrayList elements = new ArrayList();
    ArrayList children = new ArrayList();

    /**
     * Stores the three arguments unchanged: name becomes title, number becomes code and points
     * becomes location.
     */
    protected ExportWriterBase(final String name, final String number, final String points) {
        super();

        this.title = name;
        this.code = number;
        this.location = points;
    }

    abstract public void writeQuestionGroup(String id, Boolean required, Boolean mandatory,
            Integer rows, boolean hasRBC, List answers, Vector density, Vector alignment,
            String richText, String parentPointer, String compLabel, String comp, int flags,
            HashMap meaning);

    /**
     * Each META element is inserted at index 0, so it comes before every child the node already
     * has.
     */
    final static void addMetaEntry(final XmlElement node, final String key, final String value) {
        final XmlElement wrapper = new XmlElement();
        wrapper.tagName = "META";
        wrapper.addAttribute("KEY", key);
        wrapper.addAttribute("VALUE", value);
        node.children.add(0, wrapper);
    }

    /**
     * Every key of meaning becomes one META child. Because each one is inserted at the front, the
     * final order is the reverse of the HashMap's iteration order, which is itself unspecified.
     * Keys and values are cast to String, so a non-String entry throws ClassCastException, and a
     * null map throws NullPointerException.
     */
    final void addMetaEntries(XmlElement target, HashMap meaning) {
        for (final Iterator it = meaning.keySet().iterator(); it.hasNext();) {
            final String key = (String) it.next();
            addMetaEntry(target, key, (String) meaning.get(key));
        }
    }

    abstract public void writeChoiceQuestion(String id, Boolean required, Boolean mandatory,
            Boolean compact, Integer rows, String richText, String noteLabel, int flags,
            HashMap meaning);

    abstract public void writeTextQuestion(String id, Boolean required, Boolean tutored,
            Integer voices, Integer limit, String richText, String parentPointer, int flags,
            HashMap meaning);

    abstract public void writeMatrixQuestion(String id, Boolean required, Boolean compulsory,
            String note, String noteLabel, Integer rows, int columns, Integer min, String richText,
            String compText, String compLabel, int flags, HashMap meaning);

    abstract public void writeHeader(String headingLabel, Boolean allowsGrading,
            int eventIndicator);

    abstract public void writeImage(String id, Integer breite, Integer hoehe, String parentPointer,
            File imageFile, int flags, HashMap meaning) throws IOException;

    abstract public void writeFooter(String headingLabel, Boolean allowsGrading, int eventIndicator);

    abstract public void writeAnswerList(String groupName, Boolean compulsory, int flags, List wordLabels);

    abstract public void reset();

    /**
     * Parameters map to attributes by position, not by name: visible is written as TUTOR, required
     * as ZWANG, horizontal as PUBLIC, innerText as NOTELABEL and dataKey as NOTE. Each of these is
     * skipped when null.
     */
    protected static void addCommonAttributes(final XmlElement w, final String outerHtml,
            final Boolean visible, final Boolean required, final Boolean horizontal, final int flags, final String innerText,
            final String dataKey) {
        if (outerHtml != null) {
            w.addAttribute("TEXT", outerHtml);
        }
        if (visible != null) {
            w.addAttribute("TUTOR", visible);
        }
        if (required != null) {
            w.addAttribute("ZWANG", required);
        }
        if (horizontal != null) {
            w.addAttribute("PUBLIC", horizontal);
        }
        // PLACE is the one attribute that is always written, as the decimal text of flags; for
        // example, flags 12 gives "12".
        w.addAttribute("PLACE", "" + flags);
        if (innerText != null) {
            w.addAttribute("NOTELABEL", innerText);
        }
        if (dataKey != null) {
            w.addAttribute("NOTE", dataKey);
        }
    }

    /**
     * switches to writing the exam to the given writer.
     *
     * @param sw
     *            output
     * @throws IOException if writing fails
     */
    abstract public void writeTo(Writer sw) throws IOException;

}
