package app.survey;

import de.talvano.common.Stuff;

/**
 * Task that opens a dialog naming the recipient's path, unless that path is empty.
 */
final class NotificationSender implements Task {
    private FileSelector recipient;

    private String prefix;

    private String suffix;

    private String address;

    /**
     * constructor
     */
    public NotificationSender(FileSelector recipient, String address, String prefix, String suffix) {
        this.recipient = recipient;
        this.address = address;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    @Override
    public final void execute() {
        // An empty path means nothing was chosen, so no dialog opens.
        if (Stuff.isEmpty(recipient.getPath())) {
            return;
        }
        // The message is prefix, path and suffix joined by single spaces.
        UiFactory.openDialog(this.address, this.prefix + " " + recipient.getPath() + " " + this.suffix);
    }

}
