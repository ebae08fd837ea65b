package app.survey;

/**
 * Features that a licence or a device code switches on. A changeable feature is set per
 * evaluation instead (see {@link FeatureSettings}) and is offered there with its description.
 * The code of a feature names its settings ("feat" + code, "affirmative.device." + code).
 */
public enum FeatureFlag {
    ALEXANDER,
    ANONYMIZE_FREETEXT,
    CATEGORY_EMAILS,
    CAT_PROFILE,
    CHOOSE_EVAL_LANG,
    CODEPLAN,
    COMMENTS_LINK_THRESHOLD,
    CUSTOM_EXPORT_DELIMITER,
    DATA_COLLECTION_NODE,
    DATENDESTILLE,
    DELETE_BY_RAWID,
    DOZENTEN_ACCOUNTS,
    EVALAUSW_DETAILLIERT,
    EVALUATION_GROUPING,
    EXPORT_USED_TOKENS,
    FILTER_QUESTIONS,
    FLEXIBLE_RESULT_ACCESS,
    FRAGEBOEGEN_NACH_KATEGORIEN,
    GENERIC_QUESTIONNAIRES,
    HAGEN_URZ_TOKEN,
    HANDTOKEN,
    HOME_LINK_TO_LEFT_LOGO_URL,
    IMU_LOGIN,
    INDIKATOREN("Indikatoren",
            "Die Ergebnisdokumente k\u00f6nnen die Ergebnisse als Indikatorprofil darstellen."),
    INTERMED_RESULTS,
    INVENTAR_HAGEN,
    INVENTAR_HILVE2,
    KLAUS_RAWDATA_EXPORT,
    KLAUS_UNLOCKED_PDFS,
    LSF,
    NUMBER_RECOGNITION,
    PAPERQUEST_TWO_ON_ONE,
    PARALLELE_VERANSTALTUNGEN,
    PERSON_CODE,
    PERSON_HISTORY,
    PERSON_ZUSATZ_FIELD,
    PORTAL_EXPLANATION_POSITION,
    PORTAL_LANG_SEL,
    PORTAL_TUTOR_RESULTS,
    PUBLIC_COMMENTS_CLEARANCE,
    QUESTION_IMAGES,
    RANDOMIZED_QUESTION_BLOCK,
    SAVE_SUBMISSION_TIMESTAMP,
    SEKRETARIATE("Sekretariate",
            "Personen k\u00f6nnen einem Sekretariat zugeordnet werden."),
    SLIDER,
    STORE_LAST_LOGIN_TIME,
    STORE_QUESTIONNAIRE_DURATION_SECS,
    STUD_IP,
    SUPER_UPLOAD,
    TC_MANAGER,
    TOMBOLA,
    UEBUNGSGRUPPEN("\u00dcbungsgruppen",
            "Veranstaltungen k\u00f6nnen \u00dcbungsgruppen mit eigenen Tutoren haben."),
    UNIVERSAL_TOKEN,
    VA_ONLINE_RUN_STATUS,
    VERANSTALTUNG_AUSWTEXT_FIELD("Auswertungstext pro Veranstaltung",
            "Zu jeder Veranstaltung kann ein eigener Text f\u00fcr die Ergebnisdokumente eingegeben werden."),
    VERANST_ABO,
    VERLOSUNG,
    WEB_VL_PAGES,
    ZENSUR_MODUL,
    ZENSUS_TWO_CONCURRENT_EVALS,
    ZENSUS_UNLIMITED_CONCURRENT_EVALS,
    ZWANGSFRAGEN;

    private final String description;
    private final String infoText;
    private final boolean changeable;

    private FeatureFlag() {
        this.description = name();
        this.infoText = null;
        this.changeable = false;
    }

    private FeatureFlag(String description, String infoText) {
        this.description = description;
        this.infoText = infoText;
        this.changeable = true;
    }

    public int getCode() {
        return ordinal() + 1;
    }

    public String getDescription() {
        return description;
    }

    public String getInfoText() {
        return infoText;
    }

    public boolean isChangeable() {
        return changeable;
    }

    /**
     * Changeable features are the ones offered in the evaluation settings.
     */
    public boolean isInfoEnabled() {
        return changeable;
    }

    /**
     * The changeable features belong to course evaluation; the exam program has none of them.
     */
    public boolean isAvailableFor(ProductType distribution) {
        return !changeable || distribution != ProductType.KLAUS;
    }

    /**
     * Checks a device code for a feature. The scheme of these codes is not part of this program,
     * so no device code is accepted: features come from the licence or the evaluation settings.
     */
    public static boolean verifyCode(int featureCode, int deviceCode) {
        return false;
    }
}
