package app.survey;

/**
 * Schlüssel für Einstellungen eines Befragungsprojekts.
 */
public enum SurveyParameterKey {
     /**
      * Wellenmodus eines Befragungsprojekts. Werte aus SurveyMode. */
     SURVEY_MODE("survey_mode", "Wellenmodus eines Befragungsprojekts. Werte aus SurveyMode", false), //$NON-NLS-1$ //$NON-NLS-2$
     /** Art der Befragten eines Befragungsprojekts. Werte aus ParticipantType.
      **/
     PARTICIPANT_TYPE("participant_type", "Art der Befragten eines Befragungsprojekts. Werte aus ParticipantType", false), //$NON-NLS-1$ //$NON-NLS-2$
     /** Feldbezeichnung für freie Befragtenfelder. */
     PARTICIPANT_FREE_N_NAME("partfree_", "Feldbezeichnung für freie Befragtenfelder", true), //$NON-NLS-1$ //$NON-NLS-2$
     /** Feldbeschreibung für freie Befragtenfelder. */
     PARTICIPANT_FREE_N_DESCRIPTION("partfreedesc_", "Feldbeschreibung für freie Befragtenfelder", true), //$NON-NLS-1$ //$NON-NLS-2$
     /** Modus der Papierfragebögen. */
     QUESTIONNAIRE_MODE("qqmode", "Modus der Papierfragebögen", false); //$NON-NLS-1$ //$NON-NLS-2$

     /**
      * Schlüssel als String.
      */
     private String key;
     /**
      * Wird an den Schlüssel ein Index angehängt?
      */
     private boolean indexed;

     /**
      * Erzeuge einen Schlüssel.
      * @param keyStr String für Schlüssel.
      * @param dummy Beschreibung, wird nicht gespeichert.
      * @param canHaveIndex Schlüssel mit Index?
      */
     private SurveyParameterKey(
             final String keyStr, final String dummy, final boolean canHaveIndex) {
         this.key = keyStr;
         this.indexed = canHaveIndex;
     }

     /**
      * Hole eigentlichen Schlüssel.
      * @return Liefert das Ergebnis zurück.
      */
     public String getKey() {
         return key;
     }

     /**
      * Hole, ob der Schlüssel einen Index trägt.
      * @return Liefert das Ergebnis zurück.
      */
     public boolean getIndexed() {
         return this.indexed;
     }
}
