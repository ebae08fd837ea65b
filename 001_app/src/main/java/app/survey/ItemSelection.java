package app.survey;

import java.util.ArrayList;

/**
 * Importdaten: Vom Benutzer ausgewählte Exportelemente und Ziel in einer lokalen Quelle.
 */
public final class ItemSelection implements ImportModel {
	/** Alle vom Benutzer ausgewählten Exportelemente. */
	ArrayList items;
	
	/**
	 * Raw list like items; callers cast elements on read.
	 */
	ArrayList selectedItems;
}
