/*
 * Edits the subscription mails of the open evaluation. Four inputs, a prepend text, an append
 * text, a copy address and a subject, map to the evaluation properties vaabo.prepend,
 * vaabo.append, vaabo.cc and vaabo.subject. onReset copies the stored values into the inputs, and
 * onRefresh writes the inputs back and finishes each property, so both need createContent to have
 * built the fields first. Buttons offer a preview, a test mail and the real dispatch; the visible
 * texts are fixed German strings, not message keys.
 */
package app.survey;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public final class SubscriptionMailPanel extends AbstractView {

    JTextArea prependArea;

    JTextArea appendArea;

    JTextField ccField;

    JTextField subjectField;

    /**
     * Send task made in createContent for the evaluation open at that time. Its cancel handler
     * shows a send report and its message listener is a SubscriptionMailReportHandler.
     */
    SubscriptionMailTask editor;

    @Override
    public final String getViewName() {
        return "Versand";
    }

    @Override
    protected final String getTitle() {
        return "Abo-E-Mails versenden";
    }

    @Override
    public final String getSubtitle() {
        return "Versand der Abo-E-Mails";
    }

    /**
     * Requires an open evaluation. Every input is overwritten with its stored value, so edits that
     * were not saved are lost.
     */
    @Override
    public final void onReset() {
        Evaluation2 ev = MainFrame.requireOpenEvaluation();

        EvalProperty prop = EvalProperty.get("vaabo.prepend", ev);
        this.prependArea.setText(prop.getValue());

        prop = EvalProperty.get("vaabo.append", ev);
        this.appendArea.setText(prop.getValue());

        prop = EvalProperty.get("vaabo.cc", ev);
        this.ccField.setText(prop.getValue());

        prop = EvalProperty.get("vaabo.subject", ev);
        this.subjectField.setText(prop.getValue());

    }

    /**
     * Each property is set and finished on its own, in the order prepend, append, cc, subject.
     */
    @Override
    public final void onRefresh() {
        Evaluation2 ev = MainFrame.requireOpenEvaluation();

        EvalProperty prop = EvalProperty.get("vaabo.prepend", ev);
        prop.setValue(this.prependArea.getText());
        prop.finish();

        prop = EvalProperty.get("vaabo.append", ev);
        prop.setValue(this.appendArea.getText());
        prop.finish();

        prop = EvalProperty.get("vaabo.cc", ev);
        prop.setValue(this.ccField.getText());
        prop.finish();

        prop = EvalProperty.get("vaabo.subject", ev);
        prop.setValue(this.subjectField.getText());
        prop.finish();

    }

    @Override
    public final String getHelpText() {
        return "verwalten";
    }

    @Override
    protected final JComponent createContent() {
        this.prependArea = UiFactory.createUndoableTextArea(10, 60, null);
        JScrollPane prependScroller = UiFactory.createScrollPane(this
                .prependArea, 20, 30);

        this.appendArea = UiFactory.createUndoableTextArea(10, 60, null);
        JScrollPane appendScroller = UiFactory.createScrollPane(this.appendArea,
                20, 30);

        this.ccField =
                UiFactory.createEmptyTextField(30);
        // Capping the maximum at the preferred size keeps the box layout from stretching the
        // one-line fields.
        this.ccField.setMaximumSize(this.ccField.getPreferredSize());

        this.subjectField =
                UiFactory.createEmptyTextField(30);
        this.subjectField.setMaximumSize(this.subjectField.getPreferredSize());

        Box vb = Box.createVerticalBox();

        vb.add(Box.createVerticalStrut(5));
        vb.add(
                UiFactory.createColumn(
                        UiFactory.createLabel("Kopie an:"),
                        Box.createHorizontalStrut(10),
                        this.ccField));

        vb.add(Box.createVerticalStrut(5));
        vb.add(
                UiFactory.createColumn(
                        UiFactory.createLabel("Betreff:"),
                        Box.createHorizontalStrut(10),
                        this.subjectField));

        vb.add(UiFactory.createColumn(new Component[]{UiFactory
                .createLabel("Vorspann:")}));
        vb.add(UiFactory.createColumn(new Component[]{prependScroller}));

        vb.add(Box.createVerticalStrut(10));

        vb.add(UiFactory.createColumn(new Component[]{UiFactory
                .createLabel("Nachspann:")}));
        vb.add(UiFactory.createColumn(new Component[]{appendScroller}));

        // The preview task is bound to the evaluation open when the content is built; its cancel
        // handler is a SendPreviewAction for this panel.
        final MailPreviewTask task = new MailPreviewTask(
                MainFrame.requireOpenEvaluation());
        task.setCancelHandler(new SendPreviewAction(this, task));

        RolloverButton rb2 = UiFactory.createActionButton(
                task,
                "Vorschau");

        RolloverButton btest = UiFactory.createButton("Test");
        btest.addActionListener(new SubscriptionTestMailListener(this));

        RolloverButton bsend = UiFactory.createButton("Versand");
        bsend.addActionListener(new SubscriptionMailSendListener(this));

        // Made at build time, so this task stays tied to the evaluation that was open then, even
        // if onReset later reads another one.
        this.editor =
                new SubscriptionMailTask(MainFrame.requireOpenEvaluation());
        this.editor.setCancelHandler(new ShowSendReportTask(this));
        this.editor.messageListener = new SubscriptionMailReportHandler(this);

        vb.add(Box.createVerticalStrut(10));
        vb.add(
                UiFactory.createRow(new Component[]{
                        rb2,
                        Box.createHorizontalStrut(10),
                        btest,
                        Box.createHorizontalStrut(10),
                        bsend}));
        // Glue takes up the remaining height so the rows stay at the top.
        vb.add(Box.createVerticalGlue());

        return vb;
    }
}
