/*
 * Asks for a single recipient address and returns the owner's mail editor as the task. The editor
 * is loaded with the panel's texts, sender, cc and subject, and its address is overridden with the
 * entered one. getCommand returns an error text for an invalid address and null otherwise.
 */
package app.survey;

import de.talvano.common.gui.dialogs.ActionDialog;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Dialog zum Absenden einer Test-Email.
 */
final class TestMailDialog extends ActionDialog {
        private JTextField addressField;
        private SubscriptionMailPanel owner;

        public TestMailDialog(SubscriptionMailPanel owner) {
            super("Test-E-Mail versenden");
            this.owner = owner;
            buildDialog();
        }

        @Override
        protected final String getCommand() {
            // The check only requires non-empty text containing @, so "a@" passes while "abc" and
            // an empty field fail.
            if (addressField.getText().length() == 0
                    || !addressField.getText().contains("@")) {
                return "Ung\u00fcltige Mailadresse";
            }
            return null;
        }

        @Override
        public final ProgressTask getAction() {
            // Copies the current panel contents into the editor, so the test mail matches what is
            // being edited at that moment.
            owner.editor.setMailContent(owner.prependArea
                    .getText(), owner.appendArea.getText(), MailEditorPanel
                    .getSenderAddress(), MailEditorPanel.getSenderName(),
                    owner.ccField.getText(), owner.subjectField
                            .getText());
            // The override stays set on the shared editor after the task is returned.
            owner.editor.overrideAddress = addressField.getText();
            return owner.editor;
        }

        @Override
        public final String getName() {
            return "Test";
        }

        @Override
        protected final void prepare() {
        }

        @Override
        public final String getDescription() {
            return getName();
        }

        @Override
        protected final JComponent createMainPanel() {
            // addressField is assigned only here, so getCommand and getAction require the main
            // panel to have been created first.
            addressField = UiFactory.createValidatingTextField(30, 100);
            Box box = Box.createVerticalBox();
            box.add(UiFactory.createColumn(UiFactory.createLabel("Nur versenden an:"), addressField));
            box.add(Box.createVerticalGlue());
            return box;
        }
    }
