package app.survey;

import javax.swing.JComboBox;

/**
 * Choice of the character set of a text file to import; preselects the one of this system.
 */
final class CategoryComboBox extends JComboBox {

    CategoryComboBox() {
        super(CharsetOption.values());
        setSelectedItem(CharsetOption.detectDefault());
    }
}
