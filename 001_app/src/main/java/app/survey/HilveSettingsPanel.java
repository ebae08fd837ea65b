package app.survey;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Perspective with the settings of the HILVE-II module: shows the status of
 * the catalog and the norm values, and allows creating the catalog and
 * importing new norm values.
 */
public class HilveSettingsPanel extends AbstractPerspectivePanel {

    /**
     * Input file selection box.
     */
    FileSelector normValuesFile = new FileSelector(FileDialogMode.OPEN_FILE,
            "xml", "hilve.normvalues.file", "HILVE-II Normwerte");

    /**
     * Label that prints the version number.
     */
    private JLabel versionLabel;

    /**
     * Label that prints the date of the last update.
     */
    private JLabel updatedLabel;

    /**
     * Creates the HILVE-II catalog.
     */
    private RolloverButton createCatalogButton;

    @Override
    public final String getLabel() {
        return "HILVE-II";
    }

    /**
     * Finds the designated HILVE II catalog
     * @return true, if such a catalog exists
     */
    public static boolean isHilvePresent() {
        for (Iterator i = Subject.getDefault().getPublication()
                .getCatalogs().iterator(); i.hasNext();) {
            QuestionCatalog cat = (QuestionCatalog) i.next();
            if (cat.getName().equals("HILVE II")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Updates the status labels when the panel is activated.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        // Refreshed on each activation so the labels and the create button follow the current
        // catalog list.
        updateStatus();
    }

    @Override
    protected final JComponent createContent() {
        final RolloverButton normvalButton = UiFactory
                .createButton("Neue Normwerte einspielen");
        normvalButton.addActionListener(new FileImportListener(this));
        this.createCatalogButton = UiFactory
                .createButton("HILVE-II-Katalog anlegen");
        this.createCatalogButton.addActionListener(new RunActionListener(this));

        // Information panel
        final Box main = Box.createVerticalBox();
        main.add(Box.createVerticalStrut(30));
        final GridFormPanel info = new GridFormPanel(10, 20);
        info.add(UiFactory.createLabel("HILVE-II Version:"));
        this.versionLabel = UiFactory.createLabel("");
        this.updatedLabel = UiFactory.createLabel("");
        info.add(this.versionLabel);
        info.add(UiFactory
                .createLabel("Normwerte aktualisiert am:"));
        info.add(this.updatedLabel);
        info.add(UiFactory.createLabel("Lizenzgeber:"));
        info
                .add(UiFactory
                        .createLabel("Dr. Erika Musterfrau, Beispieluniversit\u00e4t"));
        info.setOpaque(false);
        JPanel wrapper = new JPanel(new FlowLayout(FlowLayout.CENTER));
        wrapper.add(info);
        wrapper.setOpaque(false);
        main.add(UiFactory.createRow(new Component[] { wrapper }));

        // Offer creating the HILVE-II catalog only if it does not exist
        Component[] buttons;
        // Presence is checked only while the content is built. Afterwards updateStatus enables or
        // disables the button, but does not add or remove it.
        if (!isHilvePresent()) {
            buttons = new Component[] { this.createCatalogButton, normvalButton };
        } else {
            buttons = new Component[] { normvalButton };
        }
        main.add(UiFactory.createRow(buttons));

        // Additional panel, if present
        JComponent b2 = createExtraPanel();
        if (b2 != null) {
            main.add(Box.createVerticalStrut(20));
            main.add(b2);
        }

        main.add(Box.createVerticalGlue());
        // updateStatus uses the labels and the button assigned above. It needs createContent to
        // have run first, also when called from onActivate.
        updateStatus();
        return main;
    }

    /**
     * To be overridden by subclasses.
     * 
     * @return one or null (if none present)
     */
    JComponent createExtraPanel() {
        return null;
    }

    /**
     * Updates the strings that designate the status.
     */
    void updateStatus() {
        if (isHilvePresent()) {
            // Fixed texts shown whenever the catalog exists. They are not read from the catalog.
            this.versionLabel.setText("2.0");
            this.updatedLabel.setText("05.12.2005");
            // Disabled once the catalog exists, so it is not offered a second time.
            this.createCatalogButton.setEnabled(false);
        } else {
            this.versionLabel.setText("HILVE-II-Katalog nicht angelegt.");
            this.updatedLabel.setText("Keine Normdaten vorhanden.");
            this.createCatalogButton.setEnabled(true);
        }
    }

    @Override
    public final String getDescription() {
        return "Einstellungen des HILVE-II Moduls";
    }

    @Override
    public final String getTooltip() {
        return "HILVE-II Modul";
    }

    @Override
    public final ImageButtonIcons getDefinition() {
        return ImageButtonIcons.create("sp_hilve2",
                "np_bg", null);
    }

    /**
     * Finds the first HILVE-2 catalog that is attached to this software.
     * 
     * @return the HILVE-II catalog
     * @exception IllegalStateException if no HILVE-II is found
     */
    public static QuestionCatalog findHilveCatalog() {
        // Same name test as isHilvePresent. A caller that checked isHilvePresent first does not
        // reach the exception.
        for (Iterator i = Subject.getDefault().getPublication()
                .getCatalogs().iterator(); i.hasNext();) {
            QuestionCatalog cat = (QuestionCatalog) i.next();
            if (cat.getName().equals("HILVE II")) {
                return cat;
            }
        }

        throw new IllegalStateException("No HILVE-2 present");
    }

}
