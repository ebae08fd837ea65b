package app.survey;

public class MailEditorPanel {
}
