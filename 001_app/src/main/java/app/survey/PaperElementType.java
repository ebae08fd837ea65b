package app.survey;

/**
 * Element, das auf einem Fragebogen angeordnet werden kann.
 */
public enum PaperElementType
{
	/**
	 * Überschrift.
	 */
	TITLE(false), 
	
	/**
	 * Unterüberschrift.
	 */
	SUB_HEADING(false), 
	
	SCALE_HEADING(false),
	
	/**
	 * Normale Frage.
	 */
	QUESTION(true),
	
	TUTOR_SELECT(true),
	
	DOZENT_SELECT(true),
	
	SCALE_FOOTER(false),
	
	EXPLANATION(false),
	
	/**
	 * Bild auf voller Breite
	 */
	IMAGE_FULL_WIDTH(false),
	
	/**
	 * Manueller Seitenumbruch
	 */
	MANUAL_PAPER_PAGE_BREAK(false);
	/**
	 * The flag is accepted but not stored, so it cannot be queried from a constant.
	 */
	PaperElementType(boolean eval){}
}
