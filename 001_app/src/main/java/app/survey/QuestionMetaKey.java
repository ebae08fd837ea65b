package app.survey;

/**
 * The key for local, question-specific meta data.
 * 
 */
public enum QuestionMetaKey {
	/**
	 * indicates an external Id
	 */
	EXTERNAL_ID("extid", "EXTERNALID", "Externe Id"),
	
	IMS_SCORING("ims.scoring", "SCORING", "Bepunktungsschema"),
	
	FIXED_IN_PERMUTATION("perm.fixed", "FIXED_IN_PERMUTATION", "Fixierte Position"),
	
	MC_WEIGHT_MULT("mc.wmult", "MC_WEIGHT_MULT", "Multiplikator für das Gewicht"),
	
	MC_WEIGHT_OPTIMUM("mc.opt", "METAKEY_MC_WEIGHT_OPT", "Optimumwert für das Gewicht"),
	
	//use a slider to input value
	USE_SLIDER("use_slider","METAKEY_USE_SLIDER","Schieberegler"),
	
	//question is a pure person code question
	IS_PERSONCODE("is_personcode","METAKEY_IS_PERSONCODE","Persondenkodefrage"),
	
	//codeplan value
	CODEPLAN_VALUE("codeplan_value","METAKEY_CODEPLAN_VALUE","Kodeplanwert"),

	MC_PAPER_LAYOUT("mc.layout", "METAKEY_MC_LAYOUT", "MC-Papier-Layoutstrategie"),
	
	MC_WEB_LAYOUT("mc.web.layout", "METAKEY_MC_WEB_LAYOUT", "MC-Web-Layoutstrategie"),
	
	NUMBER_QUESTION_LAYOUT("num_quest.layout","METAKEY_NUMBER_QUESTION_LAYOUT","Zahlenwertfragen-Layoutstrategie"),

	FREETEXT_MARKING_PLACEMENT("freetext.marking.placement", "METAKEY_FREETEXT_MARKING_PLACEMENT", "Punktefeld für Freitextfragen"),

	/**
	 * the text alignment within the paper pdfs
	 */
	PAPER_ALIGNMENT("paper.alignment", "METAKEY_PAPER_ALIGNMENT", "Textausrichtung im Papierfragebogen"),

	/**
	 * uses the kprim-layout strategy for the MC-question
	 */
	KPRIM("mc.layout.kprim", "METAKEY_MC_LAYOUT_KPRIM", "MC-Fragen mit K-Prim-Layout"),
	
	FREETEXT_SAMPLE_SOLUTION("ft.sample.solution", "METAKEY_FREETEXT_SAMPLE_SOLUTION", "Musterlösung für Freitextfragen"),
	
	//used with number recognition training
	TRAINING_QUESTION("numberreco.training", "METAKEY_TRAINING_QUESTION", "Musterlösung für Freitextfragen"),
	
	NUMQ_STARTS_WITH_1("num.startwith.1", "NUMQ_START_WITH_1", "Zahlenwertfragen auf Papierbögen: Tabelle mit 1 beginnen"),

	/**
	 * format string for number questions
	 */
	FORMAT_STRING("numq.format","METAKEY_FORMAT_STRING","Formatstring für Zahlenfragen"),
	
	QUESTION_NUMBER_PAPER("paper.number", "METAKEY_QUESTION_NUMBER_PAPER", "Fragennummer auf Papierfragebögen"),
	
	QUESTION_NOTE_PAPER("paper.note", "METAKEY_QUESTION_NOTE_PAPER", "Hinweis nach Frage auf Papierfragebögen"),
			
	/**
	 * This lone semicolon ends the constant list, so new constants go above it.
	 */
	;
	
	/**
	 * The key stored with the question meta data. findByKey matches it exactly and is
	 * case-sensitive.
	 */
	private String key;
	
	/**
	 * The name of the corresponding meta key constant.
	 */
	private String metaKeyName;

	
	/**
	 * Only key and metaKeyName are kept in the constant.
	 */
	private QuestionMetaKey(String key, String metaKeyName, String label) {
		this.key = key;
		this.metaKeyName = metaKeyName;
	}
	
	public final String getKey() {
		return key;
	}
	
	public final String getMetaKeyName() {
		return metaKeyName;
	}
	
	/**
	 * Scans all constants in declaration order and returns null when none matches, including for a
	 * null argument. Keys must stay unique, because with a duplicate the first declared constant
	 * always wins.
	 */
	public static QuestionMetaKey findByKey(String key) {
		for (QuestionMetaKey metaKey : QuestionMetaKey.values()) {
			if (metaKey.key.equals(key)) {
				return metaKey;
			}
		}
		return null;
	}

}
