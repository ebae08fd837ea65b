package app.survey;

import java.awt.Color;
import java.awt.Dimension;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Settings view for the colours of the web portal: one swatch and a change button per colour
 * key, and a button that resets all of them. A colour is the open faculty's setting, else the
 * default subject's, else the built-in value.
 */
public abstract class BaseStyleSource extends AbstractView {

    /** The swatch of each key. */
    final HashMap components = new HashMap();

    protected BaseStyleSource() {
        super(false);
        init();
    }

    abstract String[] getColorValues();

    abstract String[] getColorLabels();

    abstract String[] getColorKeys();

    final String[] getKeys() {
        return getColorKeys();
    }

    final Color getColor(Subject subject, String key) {
        String value;
        if (DefaultProperty.existsForOwner(key, subject)) {
            value = DefaultProperty.getProperty(key, subject).getValue();
        } else if (DefaultProperty.existsForOwner(key, Subject.getDefault())) {
            value = DefaultProperty.getProperty(key, Subject.getDefault()).getValue();
        } else {
            value = getColorValues()[indexOf(key)];
        }
        return Color.decode(value.trim());
    }

    private int indexOf(String key) {
        String[] keys = getColorKeys();
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals(key)) {
                return i;
            }
        }
        throw new IllegalArgumentException(key);
    }

    /**
     * Raises a colour channel by diff, at most to 255, as two hex digits.
     */
    final String adjustChannel(int diff, int channel) {
        String hex = Integer.toHexString(Math.min(255, channel + diff)).toUpperCase();
        return hex.length() < 2 ? "0" + hex : hex;
    }

    /**
     * Tells the portal to rebuild its cached stylesheets with the stored colours.
     */
    static void clearCache() {
        FontSettingsPanel.markCssDirty();
    }

    /** After a colour changed. */
    static void refresh() {
        clearCache();
    }

    @Override
    protected JComponent createContent() {
        Subject subject = MainFrame.requireOpenFach();
        String[] keys = getColorKeys();
        String[] labels = getColorLabels();
        GridFormPanel grid = new GridFormPanel(1, 3);
        for (int i = 0; i < keys.length; i++) {
            Color color = getColor(subject, keys[i]);
            JPanel swatch = new JPanel();
            swatch.setPreferredSize(new Dimension(40, 16));
            swatch.setBackground(color);
            components.put(keys[i], swatch);
            JButton change = new JButton("\u00e4ndern");
            change.addActionListener(new ColorPickerListener(this, grid, color, swatch, subject, keys[i]));
            grid.add(UiFactory.createLabel(labels[i]));
            grid.add(swatch);
            grid.add(change);
        }
        JButton reset = new JButton("Auf Standardwerte zur\u00fccksetzen");
        reset.addActionListener(new ColorSchemeListener(this));
        Box box = Box.createVerticalBox();
        box.add(grid);
        box.add(UiFactory.createColumn(reset));
        return box;
    }

    @Override
    protected String getTitle() {
        return "Farben einstellen";
    }

    @Override
    public String getSubtitle() {
        return "Farben im Portal einstellen.";
    }

    @Override
    public String getViewName() {
        return "Schrift und Farben";
    }

    @Override
    public String getHelpText() {
        return "verwalten";
    }

    @Override
    public void onReset() {
        Subject subject = MainFrame.requireOpenFach();
        String[] keys = getColorKeys();
        for (int i = 0; i < keys.length; i++) {
            ((JComponent) components.get(keys[i])).setBackground(getColor(subject, keys[i]));
        }
    }

    @Override
    public void onRefresh() {
    }
}
