package app.survey;

import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JList;

/**
 * List of scanned pages whose tooltip shows the full path of the page under the mouse.
 */
final class FileTooltipList extends JList {

    FileTooltipList(RecognitionReviewPanel owner) {
        setToolTipText("");
    }

    @Override
    public final String getToolTipText(MouseEvent event) {
        int index = locationToIndex(event.getPoint());
        if (index < 0 || !getCellBounds(index, index).contains(event.getPoint())) {
            return null;
        }
        Object value = getModel().getElementAt(index);
        return value instanceof File ? ((File) value).getAbsolutePath() : null;
    }
}
