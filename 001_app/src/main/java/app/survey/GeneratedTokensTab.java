package app.survey;

import java.awt.BorderLayout;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog that lists the generated tokens, one per line.
 */
public class GeneratedTokensTab extends BaseActionDialog {

    /**
     * List of lines of text.
     */
    public Iterator lines;

    /**
     * Text area that shows the lines.
     */
    private JTextArea textArea;

    /**
     * Creates new dialog with the given title.
     */
    public GeneratedTokensTab(String title) {
        super(title);
        buildDialog();
    }

    @Override
    protected final void prepare() {
        StringBuffer guts = new StringBuffer();
        // Consumes the iterator, so lines must be set before prepare runs. A second run finds it
        // exhausted and shows empty text.
        while (this.lines.hasNext()) {
            // Elements must be Strings. Every line, including the last, ends with a newline.
            guts.append((String) this.lines.next());
            guts.append("\n");
        }
        this.textArea.setText(guts.toString());
        // Not editable, so the listed tokens cannot be changed in the dialog.
        this.textArea.setEditable(false);
    }

    @Override
    public final JComponent createMainPanel() {
        final JPanel main = new JPanel(new BorderLayout());
        this.textArea = new JTextArea();
        JScrollPane scrol = UiFactory.createScrollPane(this.textArea);
        scrol.setPreferredSize(GuiConstants.narrowSize);
        main.add(scrol, BorderLayout.CENTER);
        return main;
    }

    /**
     * Returns the dialog description
     */
    @Override
    public String getDescription() {
        return "Erzeugte Tokens";
    }

}
