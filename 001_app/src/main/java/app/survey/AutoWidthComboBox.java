/*
 * Sizes a Swing combo box to its content by turning the longest item text into a prototype display
 * value padded with "mm", from which Swing derives the preferred width. Items are added through
 * addItems, which can call fitWidth. fitWidth picks the longest formatted text and passes it to
 * setPrototypeText, which applies the prefix-length or 70-character cap and then pins the
 * resulting preferred size. A size set through setPreferredSize is kept in explicitSize, and later
 * prototype changes leave it alone.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JComboBox;

import org.apache.log4j.Logger;

public class AutoWidthComboBox extends JComboBox {
	Object selected;
    boolean autoWidth = true;
    Dimension explicitSize;
    private String prototypeBase;
    boolean truncated;
	private boolean limitWidth = true;
	ValueFormatter formatter;

    static {
        Logger.getLogger(AutoWidthComboBox.class);
    }

	public AutoWidthComboBox(Object[] stringItems) {
        super(stringItems);
        String prototypeString = "mmmmmmmmmmmmmmmmmmmmmmmm";
        init(prototypeString, null);
	}

    public AutoWidthComboBox() {
        String prototypeString = "mmmmmmmmmmmmmmmmmmmmmmmm";
        init(prototypeString, null);
    }

    public AutoWidthComboBox(ChangeNotifier listener) {
    	String prototypeString = "mmmmmmmmmmmmmmmmmmmmmmmm";
        init(prototypeString, listener);
    }

    /**
     * init runs before prototypeBase is assigned, so the first prototype is not capped by it. A
     * null prototypeBase makes init's setPrototypeText return at once and installs no tooltip
     * renderer.
     */
    public AutoWidthComboBox(ChangeNotifier listener, String prototypeBase) {
        init(prototypeBase, listener);
        this.prototypeBase = prototypeBase;
        if (prototypeBase != null) {
            setRenderer(new TooltipComboRenderer(this));
        }
    }

    /**
     * Appends to the current items without clearing them, as setItemsFromArray does; replaceItems
     * clears first.
     */
    public final void setItems(Collection items) {
        addItems(items, true);
    }

    public final void replaceItems(Collection items) {
        setItemsAndFit(items, true);
    }

    public final void setItemsAndFit(Collection items, boolean fit) {
        removeAllItems();
        addItems(items, fit);
    }

    public void setItemsFromArray(Object[] array) {
        addItems(Arrays.asList(array), true);
    }

    public final void addItems(Collection items, boolean fit) {
        for (Object object : items) {
            addItem(object);
        }
        if (fit) {
            fitWidth();
        }
    }

    public final void fitWidth() {
    	int maxlen = 0;
    	String maxString = "";
        // Ties keep the first item found because the comparison is strict. An empty box leaves
        // maxString empty, which gives a prototype of just "mm".
        for(int i=0;i<getItemCount();i++) {
    		Object object = getItemAt(i);
    		String string;
    		if (formatter != null) {
    			string = formatter.format(object);
    		} else {
    			string = String.valueOf(object);
    		}
            int l = string.length();
            if (l > maxlen) {
                maxlen = l;
                maxString = string;
            }
        }
        setPrototypeText(maxString);
    }

    public final void clearItems() {
    	super.removeAllItems();
    }

    private void init(String prototypeDisplayValue, ChangeNotifier listener) {
        setPrototypeText(prototypeDisplayValue);

        if (listener != null) {
            addActionListener(new SelectionHandler(this, listener));
        }
        addActionListener(new ComboActionListener(this));
        setOpaque(false);
    }

    public final void setAutoWidth(boolean autoWidth) {
        this.autoWidth = autoWidth;
    }

    @Override
    public void setPreferredSize(Dimension preferredSize) {
        explicitSize = preferredSize;
        super.setPreferredSize(preferredSize);
    }

    public final void setPrototypeText(String prototypeDisplayValue) {
        if (prototypeDisplayValue == null) {
            return;
        }
        // Clearing the preferred size lets getPreferredSize be recomputed from the new prototype.
        // That size is then pinned further down, unless the caller fixed a size.
        if (explicitSize == null) {
            super.setPreferredSize(null);
        }
        // Example: with no prefix and the limit on, an 80-character text goes through
        // Stuff.truncate with 70 and then gets "mm" appended. With a 10-character prototypeBase,
        // any longer text is replaced by that base plus "mm".
        if (prototypeBase != null && prototypeDisplayValue.length() > prototypeBase.length()) {
            setPrototypeDisplayValue(prototypeBase + "mm");
            truncated = true;
        } else if (limitWidth && prototypeDisplayValue.length() > 70) {
            String truncatedString = Stuff.truncate(prototypeDisplayValue, 70);
            setPrototypeDisplayValue(truncatedString + "mm");
            truncated = true;
        } else {
            setPrototypeDisplayValue(prototypeDisplayValue + "mm");
            truncated = false;
        }
        if (explicitSize == null) {
            super.setPreferredSize(getPreferredSize());
        }
        revalidate();
        repaint();
    }

	/**
	 * Passing true lifts the 70-character cap and false restores it.
	 */
	public final void disableLimit(boolean disableLimit) {
		limitWidth = !disableLimit;
	}

	/**
	 * A null formatter leaves the current renderer in place.
	 */
	public final void setFormatter(ValueFormatter formatter) {
		this.formatter = formatter;
		if (formatter != null) {
            setRenderer(new TooltipComboRenderer(this));
		}
	}
}
