/*
 * Registration dialog page that adds a labeled subject-area field and sends its content as a
 * license item. getExtraComponents creates the field, so it has to run before getLicenseItems,
 * which reads it.
 */
package app.survey;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTextField;

public final class LicenseTextPage extends LicenseRegistrationDialog {

    private JTextField subjectField;

    @Override
    protected final Vector getExtraComponents() {

        this.subjectField = UiFactory.createEmptyTextField(10);

        final Vector v = new Vector();

        v.add(
                SwingUtil.rightAlignedRow(new Component[]{
                        UiFactory.createLabel(
                                Messages.getMessage("klauslicdia.subject.area")),
                        subjectField}));

        return v;
    }

    /**
     * Message text looked up once when the class loads and returned as the product name.
     */
    private static final String LICENSE_TEXT = Messages.getMessage("klauslicdia.licensetext");

    @Override
    public final String getDescription() {
        return Messages.getMessage("klauslicdia.ti");
    }

    @Override
    public final String getName() {
        // Same message as getDescription.
        return Messages.getMessage("klauslicdia.ti");
    }

    @Override
    public final String getProductVersion() {
        return "http://www.softshop.example/cgi-bin/product-license.cgi";
    }

    @Override
    protected final String getProductName() {
        return LICENSE_TEXT;
    }

    @Override
    protected final Vector getLicenseItems() {

        final String[] ignoreSubject = {"ignorefach", "true"};

        final Vector result = new Vector();

        // Input that is blank after trimming sends the pair ignorefach/true. Otherwise fachgebiet
        // is sent with the untrimmed text, so surrounding spaces are kept.
        if (this.subjectField.getText().trim().length() == 0) {
            result.add(ignoreSubject);
        } else {
            result.add(new String[]{"fachgebiet", this.subjectField.getText()});
        }

        return result;

    }

    @Override
    protected final JButton createHelpButton(final String message, final String s) {
        return UiFactory.createButton(message, s);
    }
}
