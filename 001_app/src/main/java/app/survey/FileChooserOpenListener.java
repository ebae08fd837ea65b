/*
 * Action listener that opens the owning FileChooserBase's dialog on every action event, e.g. a
 * button press; the event itself is not inspected.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FileChooserOpenListener
        implements ActionListener
{
    private FileChooserBase chooser;

    FileChooserOpenListener(FileChooserBase parent) {
        chooser = parent;
    }

    @Override
	public final void actionPerformed(ActionEvent actionEvent) {
        chooser.showDialog();
    }
}
