/*
 * Renders each file in the review list with one shared JLabel, showing the owner's description of
 * that file's recognition result and colouring it by the owner's page sets.
 */
package app.survey;

import de.talvano.zensus.paper.RecognizedData;

import java.awt.Color;
import java.awt.Component;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

final class FileListCellRenderer implements ListCellRenderer {
    private JLabel label;
    private RecognitionReviewPanel owner;

    FileListCellRenderer(RecognitionReviewPanel owner) {
        this.owner = owner;
        label = new JLabel();
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

        // The label is reused for every cell, so the colour is reset first. Otherwise a previous
        // cell's colour would leak into this one.
        label.setForeground(Color.BLACK);

        File file = (File) value;
        RecognizedData d = owner.readResult(file);
        String str = owner.describer.describe(d, file);

        label.setText(str);

        label.setFont(GuiConstants.plainFont);

        if (isSelected || cellHasFocus) {
            label.setBackground(new Color(180, 180, 180, 100));
            label.setOpaque(true);
        }
        else {
            label.setOpaque(false);
        }

        // Later rules override earlier ones. A page in the extra set always ends up neutral and
        // italic, even if it is also a corrected or error page. A corrected page shows the accent
        // colour even if it is also an error page.
        if (owner.errorPages.contains(file) && (d == null || owner.needsCorrection(d))) {
            label.setForeground(owner.errorColor);
        }

        if (owner.correctedPages.contains(file)) {
            label.setForeground(owner.accentColor);
        }

        if (owner.extraPages.contains(file)) {
            label.setFont(GuiConstants.smallItalicFont);
            label.setForeground(owner.neutralColor);
        }

        return label;
    }
}
