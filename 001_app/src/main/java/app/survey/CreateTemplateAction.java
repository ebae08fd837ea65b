/*
 * Add-panel for creating an e-mail template. Its editor is an EmailTemplatePanel built on first
 * use, and getEnteredText validates the entered data and creates the template. getEnteredText
 * returns an error message, or null on success.
 */
package app.survey;

public final class CreateTemplateAction extends AbstractAddPanel {
   private EmailTemplatePanel template;

   @Override
   final AbstractModelEditor getEditor() {
      // Created once and reused, so repeated calls return the same panel with its entered data.
      if (this.template == null) {
         this.template = new EmailTemplatePanel();
      }

      return this.template;
   }

   @Override
   final String getButtonLabel() {
      return "E-Mail-Vorlage anlegen";
   }

   @Override
   protected final String getTitle() {
      return "E-Mail-Vorlage anlegen";
   }

   @Override
   protected final String getEnteredText() {
      // Relies on getEditor having created the panel first; otherwise template is null here.
      ParticipantRecord templateRecord = this.template.getTemplate();
      // A blank or whitespace-only name is rejected before anything is created.
      if (templateRecord.details.name.trim().length() == 0) {
         return "Die Vorlage braucht einen Namen.";
      }
      MailTemplate mailTemplate;
      try {
         mailTemplate = MailTemplate.createFrom(templateRecord);
      } catch (ConfigException ex) {
         return "Eine Vorlage mit diesem Namen gibt es schon.";
      }

      // On success, the panel title switches to the new template's name, and null tells the caller
      // there is no error.
      if (mailTemplate != null) {
         MessageHub.reportInfo("Neue Vorlage " + mailTemplate.getName() + " wurde hinzugef\u00fcgt.");
         this.setTitle(mailTemplate.getName());
         return null;
      } else {
         return "Konnte Vorlage nicht anlegen";
      }
   }

   @Override
   public final String getViewName() {
      return "Vorlagen";
   }

   @Override
   public final String getSubtitle() {
      return "Vorlagen anlegen";
   }
}
