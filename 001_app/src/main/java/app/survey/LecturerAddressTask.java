package app.survey;

import java.util.List;
import java.util.TreeSet;

/**
 * Erzeugt anhand einer Evaluation eine Liste von sortierten Adressen alle vorhandenen Dozenten.
 * Leere Adressen werden hierbei ignoriert.
 */
public final class LecturerAddressTask extends ProgressTask
{
    /**
	 *  Diese Adressen werden als Ergebnis geliefert.
     */
    public String[] addresses;
    
    /**
	 *	Welche Veranstaltung lesen wir aus?
	 */
	public Evaluation2 survey;
	
	/**
	 *	Führt den Auftrag aus.
	 */
	@Override
	public final void execute()
	{
		addresses = new String[0];
		TreeSet set = new TreeSet();
		setProgressPercent(10, "Dozentenadressen laden", "Hole Dozenten aus Datenbank");
		
		// Lecturers fill progress 15 to 55 and instructors 65 to 95. The TreeSet sorts the
		// addresses and drops duplicates across both lists.
		collectAddresses(survey.getLecturers(), set, 15, 55);
		setProgressPercent(60, "Dozentenadressen laden", "Hole Dozenten aus Datenbank");
		
		collectAddresses(survey.getInstructors(), set, 65, 95);
		
		// addresses stays empty until the end. toArray allocates a new array of the set's size.
		addresses = (String[]) set.toArray(addresses);
	}
	
	private void collectAddresses(List persons, TreeSet emails, int start, int end)
	{
		Person p;
		for (int i = 0; i < persons.size(); i++)
		{
			p = (Person) persons.get(i);
			reportRangeProgress(i, persons.size(), start, end, "Dozentenadressen laden",  "Lade E-Mail-Adressen");
			String email = p.getEmail();
			// An address is kept only if it is nonblank and has an @ after the first character. It
			// is stored untrimmed.
			if (email != null && email.trim().length() > 0 && email.indexOf("@") > 0 && !emails.contains(email))
				emails.add(email);
		}
	}

    @Override
    public final int getPriority()
    {
        return 1;
    }
	
    @Override
	public final String getActionName()
	{
		return "Dozentenadressen laden";
	}
}
