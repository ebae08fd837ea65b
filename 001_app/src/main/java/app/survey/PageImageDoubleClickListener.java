package app.survey;

import de.talvano.common.Stuff;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

/**
 * A double click on a page of the list opens its scanned image in the system viewer.
 */
final class PageImageDoubleClickListener extends MouseAdapter {

    private RecognitionReviewPanel owner;

    PageImageDoubleClickListener(RecognitionReviewPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        if (e.getClickCount() != 2 || owner.currentFile == null) {
            return;
        }
        File tiff = MainFrame.requirePaperControl().findTiff(owner.currentFile);
        if (tiff != null) {
            Stuff.openFile(tiff.getAbsolutePath());
        }
    }
}
