/*
 * Turns MigLayout LC, AC and CC objects back into the keyword strings that MigLayout parses. Each
 * toText collects keywords into a list and joins them with ", ". addDim writes the size, grow,
 * align and gap settings that rows, columns and components share, size writes a BoundSize as
 * min:preferred:max, and unit writes one UnitValue, recursing into operations.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.LC;
import net.miginfocom.layout.UnitValue;

/**
 * Writes MigLayout constraint objects as constraint strings, so the layout debugger can edit
 * constraints that the code built through the API. Only the string form is written: asApi must be
 * false. Settings left at their defaults are not written.
 */
final class ConstraintText {

    /** MigLayout's "infinite" value, the default of wrapAfter. */
    private static final int INF = 2097051;

    /**
     * The class only holds static methods.
     */
    private ConstraintText() {
    }

    static String toText(LC lc, boolean asApi) {
        List parts = new ArrayList();
        // When both fills are set they collapse into the single keyword fill; otherwise at most
        // one of fillx and filly is written.
        if (lc.isFillX() && lc.isFillY()) {
            parts.add("fill");
        } else if (lc.isFillX()) {
            parts.add("fillx");
        } else if (lc.isFillY()) {
            parts.add("filly");
        }
        // Flow along x is the default, so only a vertical flow is written.
        if (!lc.isFlowX()) {
            parts.add("flowy");
        }
        // A value of 0 writes the bare keyword, and any value below INF is written with its
        // number, so wrapAfter 3 gives "wrap 3"; INF writes nothing.
        if (lc.getWrapAfter() == 0) {
            parts.add("wrap");
        } else if (lc.getWrapAfter() < INF) {
            parts.add("wrap " + lc.getWrapAfter());
        }
        if (lc.isNoGrid()) {
            parts.add("nogrid");
        }
        if (lc.getInsets() != null) {
            parts.add("insets " + join(lc.getInsets()));
        }
        // Once either gap is set both are written, and the unset one prints as empty, so only an x
        // gap of 5 gives "gap 5 " with a trailing space.
        if (lc.getGridGapX() != null || lc.getGridGapY() != null) {
            parts.add("gap " + size(lc.getGridGapX(), true) + " " + size(lc.getGridGapY(), true));
        }
        if (lc.getAlignX() != null || lc.getAlignY() != null) {
            parts.add("align " + unit(lc.getAlignX()) + " " + unit(lc.getAlignY()));
        }
        if (!lc.isTopToBottom()) {
            parts.add("btt");
        }
        // Null writes nothing, true writes ltr and false writes rtl.
        if (lc.getLeftToRight() != null) {
            parts.add(lc.getLeftToRight().booleanValue() ? "ltr" : "rtl");
        }
        if (lc.getHideMode() != 0) {
            parts.add("hidemode " + lc.getHideMode());
        }
        if (lc.isNoCache()) {
            parts.add("nocache");
        }
        if (lc.getDebugMillis() > 0) {
            parts.add("debug " + lc.getDebugMillis());
        }
        return join(parts, ", ");
    }

    /**
     * One bracketed entry per row or column, with the gaps between them.
     */
    static String toText(AC ac, boolean asApi, boolean isColumns) {
        StringBuffer text = new StringBuffer();
        DimConstraint[] dims = ac.getConstaints();
        for (int i = 0; i < dims.length; i++) {
            DimConstraint dim = dims[i];
            // A gap goes between two entries only when the previous entry's gap after or this
            // entry's gap before prints as text, and never before the first entry.
            if (i > 0 && (size(dims[i - 1].getGapAfter(), true).length() > 0 || size(dim.getGapBefore(), true).length() > 0)) {
                // When both gaps are set, the current entry's gap before wins, so a gap after of 5
                // on column 0 and a gap before of 10 on column 1 give "[...]10[...]".
                BoundSize gap = dim.getGapBefore() != null ? dim.getGapBefore() : dims[i - 1].getGapAfter();
                text.append(size(gap, true));
            }
            List parts = new ArrayList();
            // Passing true writes the size bare and leaves the gaps out, since they were already
            // written between the brackets.
            addDim(parts, dim, "", true);
            text.append('[').append(join(parts, ", ")).append(']');
        }
        return text.toString();
    }

    static String toText(CC cc, boolean asApi) {
        List parts = new ArrayList();
        // Components use the x and y suffixed keywords, such as growx, and their sizes become
        // width and height.
        addDim(parts, cc.getHorizontal(), "x", false);
        addDim(parts, cc.getVertical(), "y", false);
        // A negative cell x means no cell was set, and in that case the y is skipped too.
        if (cc.getCellX() >= 0) {
            parts.add("cell " + cc.getCellX() + " " + cc.getCellY());
        }
        // Span is written with both counts once either is above 1, so spanX 2 and spanY 1 give
        // "span 2 1".
        if (cc.getSpanX() > 1 || cc.getSpanY() > 1) {
            parts.add("span " + cc.getSpanX() + " " + cc.getSpanY());
        }
        if (cc.getSplit() > 1) {
            parts.add("split " + cc.getSplit());
        }
        if (cc.getSkip() > 0) {
            parts.add("skip " + cc.getSkip());
        }
        if (cc.isNewline()) {
            parts.add("newline");
        }
        if (cc.isWrap()) {
            parts.add("wrap");
        }
        // A negative side means not docked, and 0 to 3 pick north, west, south and east in that
        // order.
        if (cc.getDockSide() >= 0) {
            parts.add("dock " + new String[] {"north", "west", "south", "east"}[cc.getDockSide()]);
        }
        if (cc.getPushX() != null) {
            parts.add("pushx " + cc.getPushX());
        }
        if (cc.getPushY() != null) {
            parts.add("pushy " + cc.getPushY());
        }
        if (cc.getId() != null) {
            parts.add("id " + cc.getId());
        }
        // Unlike LC, a hidemode of 0 is written here, and only a negative value is left out.
        if (cc.getHideMode() >= 0) {
            parts.add("hidemode " + cc.getHideMode());
        }
        return join(parts, ", ");
    }

    /**
     * The size, growth, alignment and gaps of one dimension; suffix is "x" or "y" for a
     * component and empty for a row or column.
     */
    private static void addDim(List parts, DimConstraint dim, String suffix, boolean cell) {
        // A size with only a preferred part prints as one value, so a cell writes "100" and a
        // component writes "width 100".
        if (size(dim.getSize(), false).length() > 0) {
            parts.add(cell ? size(dim.getSize(), false) : ("x".equals(suffix) ? "width " : "height ") + size(dim.getSize(), false));
        }
        // fill is written only for rows and columns, and a component's fill flag is not read.
        if (cell && dim.isFill()) {
            parts.add("fill");
        }
        if (dim.getGrow() != null) {
            parts.add("grow" + suffix + " " + dim.getGrow());
        }
        // The default priority of 100 is skipped, while 50 writes "growprio 50" for a cell or
        // "growpriox 50" for a component's x.
        if (dim.getGrowPriority() != 100) {
            parts.add("growprio" + suffix + " " + dim.getGrowPriority());
        }
        // A null shrink or a shrink of 100 is treated as the default and skipped.
        if (dim.getShrink() != null && dim.getShrink().floatValue() != 100f) {
            parts.add("shrink" + suffix + " " + dim.getShrink());
        }
        if (dim.getAlign() != null) {
            // Rows and columns write plain align, while components write alignx or aligny.
            parts.add((cell ? "align " : "align" + suffix + " ") + unit(dim.getAlign()));
        }
        if (dim.getSizeGroup() != null) {
            parts.add("sizegroup" + suffix + " " + dim.getSizeGroup());
        }
        // Only components write their gaps inline, because the gaps of rows and columns were
        // written between the brackets in toText(AC).
        if (!cell && (size(dim.getGapBefore(), true).length() > 0 || size(dim.getGapAfter(), true).length() > 0)) {
            parts.add("gap" + suffix + " " + size(dim.getGapBefore(), true) + " " + size(dim.getGapAfter(), true));
        }
    }

    /**
     * min:preferred:max, with the unset parts left empty; a pushing gap gets "push". A gap written
     * as one value has that value as minimum and preferred size.
     */
    private static String size(BoundSize size, boolean gap) {
        if (size == null) {
            return "";
        }
        String text;
        // The "!" form needs all three parts to be the same object, so a shared logical-pixel 20
        // gives "20!".
        if (size.getMin() != null && size.getMin() == size.getPreferred() && size.getPreferred() == size.getMax()) {
            text = unit(size.getPreferred()) + "!";
        } else if (size.getMax() == null && (size.getMin() == null
                || (gap && unit(size.getMin()).equals(unit(size.getPreferred()))))) {
            text = unit(size.getPreferred());
        } else {
            // Unset parts stay empty between the colons, so min 10 and max 50 with no preferred
            // give "10::50".
            text = unit(size.getMin()) + ":" + unit(size.getPreferred()) + ":" + unit(size.getMax());
        }
        return size.getGapPush() ? text + " push" : text;
    }

    /**
     * A value as written in a constraint: "10", "5%", "2mm", a keyword such as "unrel", a link such
     * as "editor.x2", or an operation of two values such as "(2*unrel)".
     */
    private static String unit(UnitValue value) {
        if (value == null) {
            return "";
        }
        UnitValue[] sub = value.getSubUnits();
        // Only an operation with exactly two sub-values is written as an expression; anything else
        // falls through to the plain value.
        if (value.getOperation() != UnitValue.STATIC && sub != null && sub.length == 2) {
            // Operations count from ADD, so the first four map to + - * / and the next three to
            // min, max and mid; an offset of 2 writes "(a*b)".
            int op = value.getOperation() - UnitValue.ADD;
            if (op < 4) {
                return "(" + unit(sub[0]) + new String[] {"+", "-", "*", "/"}[op] + unit(sub[1]) + ")";
            }
            return new String[] {"min", "max", "mid"}[op - 4] + "(" + unit(sub[0]) + "," + unit(sub[1]) + ")";
        }
        float number = value.getValue();
        // A whole float prints without decimals, so 10.0 gives "10" while 2.5 stays "2.5".
        String amount = number == (int) number ? String.valueOf((int) number) : String.valueOf(number);
        int kind = value.getUnit();
        // The unit string holds the linked component id, followed by the property picked by the
        // offset from LINK_X, for example "editor.x2".
        if (kind >= UnitValue.LINK_X && kind <= UnitValue.LINK_YPOS) {
            return value.getUnitString() + "."
                    + new String[] {"x", "y", "w", "h", "x2", "y2", "xpos", "ypos"}[kind - UnitValue.LINK_X];
        }
        switch (kind) {
            case UnitValue.PIXEL:
                return amount + "px";
            case UnitValue.LPX:
                // Logical pixels along x are MigLayout's default unit, so no suffix is needed.
                return amount;
            case UnitValue.LPY:
                return amount + "lpy";
            case UnitValue.MM:
                return amount + "mm";
            case UnitValue.CM:
                return amount + "cm";
            case UnitValue.INCH:
                return amount + "in";
            case UnitValue.PERCENT:
            case UnitValue.ALIGN:
                return amount + "%";
            case UnitValue.PT:
                return amount + "pt";
            case UnitValue.SPX:
                return amount + "spx";
            case UnitValue.SPY:
                return amount + "spy";
            // Size keywords stand alone without a number.
            case UnitValue.MIN_SIZE:
                return "min";
            case UnitValue.PREF_SIZE:
                return "pref";
            case UnitValue.MAX_SIZE:
                return "max";
            case UnitValue.BUTTON:
                return "button";
            default:
                // Keywords such as "unrel" or "para" are looked up by name.
                return value.getUnitString() != null && value.getUnitString().length() > 0 ? value.getUnitString() : amount;
        }
    }

    private static String join(UnitValue[] values) {
        List parts = new ArrayList();
        for (int i = 0; i < values.length; i++) {
            // An unset side keeps its default.
            parts.add(values[i] == null ? "n" : unit(values[i]));
        }
        // Joined with spaces, the form that insets expects.
        return join(parts, " ");
    }

    /**
     * The separator goes only between items, so an empty list gives "" and a single item gives
     * that item alone.
     */
    private static String join(List parts, String separator) {
        StringBuffer text = new StringBuffer();
        for (Iterator i = parts.iterator(); i.hasNext();) {
            text.append(i.next());
            if (i.hasNext()) {
                text.append(separator);
            }
        }
        return text.toString();
    }
}
