package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Die Klasse FileNameTemplate generiert (unter benutzerdefinierten Vorgaben) Dateinamen für erzeugte Exporte. 
 *
 */
public final class FileNameTemplate implements ExportFileNamer {

	/**
	 * Muster zum Formatieren von Zahlen.
	 */
	private static final DecimalFormat indexFormat = new DecimalFormat("0000"); 
	
	/**
	 * Basis des Dateinamens. 
	 */
	private String path;
	
	/**
	 * FileNameTemplate Konstruktor.
	 * @param baseName Gibt den Basisnamen an.
	 */
	public FileNameTemplate(String baseName) {
		// Endung .pdf oder .csv entfernen...
		if(baseName.endsWith(".pdf") || baseName.endsWith(".csv")) { baseName = baseName.substring(0, baseName.length() - 4); } 
		// Only the lowercase endings .pdf and .csv lose their 4 characters. "report.PDF" stays
		// unchanged.
		this.path = baseName;
	}

	@Override
	public final String export(java.io.File base, Labeled type, TitleProvider group, String section) {
		// Placeholders are written as $$name$$ (see buildHelpHtml). An evaluation must be open.
		String fname = Stuff.replaceVariable(path, "evaluation", MainFrame.requireOpenEvaluation().getLabel());
		// Typ setzen
		fname = Stuff.replaceVariable(fname, "type", type.getLabel());
		// Gruppe setzen
		if(group != null) {
			fname = Stuff.replaceVariable(fname, "group", group.getTitle());
			fname = Stuff.replaceVariable(fname, "grouptype", group.getSubtitle());
		} else {
			// Without a group, $$group$$ and $$grouptype$$ become empty.
			// Without a section, $$bereich$$ stays in the name.
			fname = Stuff.replaceVariable(fname, "group", "");
			fname = Stuff.replaceVariable(fname, "grouptype", "");
		}
		// Bereich setzen
		if(section != null) {
			fname = Stuff.replaceVariable(fname, "bereich", section);	
		}
		
		File f = new File(base, Stuff.toFileName(fname));
		String path = f.getAbsolutePath();
		// Bereits vergebene Pfade erhalten eine laufende Nummer
		if(this.pathCounts.containsKey(path)) {
			Integer helper = (Integer) this.pathCounts.get(path); 
			int index = helper.intValue() + 1;
			this.pathCounts.put(path, index);
			path += "_" + indexFormat.format(index);
		} else {
			this.pathCounts.put(path, 0);
		}
		
		// Every returned path is kept in order, numbered ones included. getEntries returns this
		// same list.
		generatedPaths.add(path);
		return path;		
	}
	
	@Override
	public final Collection getEntries() {
	    return this.generatedPaths;
	}

    /**
     * Erzeugt einen HTML-String für die Hilfe.
     */
    public static String buildHelpHtml() {
        StringBuilder builder = new StringBuilder();
        builder.append("<html><h2>Muster für Dateinamen</h2>Das Programm ersetzt im Dateinamen folgende ");
        builder.append("Spezialvariablen durch die jeweils aktuellen Werte:");
        builder.append("<ul>");
        builder.append("<li>$$").append("evaluation").append("$$ Name der aktuellen Evaluation</li>"); //$NON-NLS-1$ //$NON-NLS-2$
        builder.append("<li>$$").append("type").append("$$ Art der jeweiligen Auswertung</li>"); //$NON-NLS-1$ //$NON-NLS-2$
        builder.append("<li>$$").append("group").append("$$ Name der Gruppe, falls vorhanden. ");  //$NON-NLS-1$
        builder.append("Bei Auswertung nach Kategorien wird z.B. der Name der Kategorie eingefügt. </li>");
        builder.append("<li>$$").append("grouptype").append("$$ Art der Gruppierung, falls vorhanden. "); //$NON-NLS-1$
        builder.append("Bei Auswertung nach Kategorien wird z.B. das Wort \"Kategorie\" eingefügt.</li>");
        // $$bereich$$ is listed only when the feature is on, although export replaces it whenever
        // a section is given.
        if (Initializer.isFeatureEnabled(FeatureFlag.EVALUATION_GROUPING)) {
	        builder.append("<li>$$").append("bereich").append("$$ Name des Bereichs, falls vorhanden.</li>"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        builder.append("</ul>");
        builder.append("Die Dateiendung (meist .pdf) wird automatisch angefügt, diese müssen Sie hier nicht eingeben."); 
        builder.append("</html>");
        return builder.toString();
    }
    
    /**
     * Speichert die all durch das Programm generierten Dateinamen.
     */
    private ArrayList generatedPaths = new ArrayList(5);
    
    /**
     * Hält die Anzahl von Pfade zu einem Wert der Hashtabelle.
     */
    private HashMap pathCounts = new HashMap();

}
