/*
 * Maps a numeric category code to display names: the leading digit picks one of four areas and the
 * second digit a department inside that area, with Keine for anything unmatched. getGroup and
 * getSubgroup reduce the number by repeated division by ten. getFachBereich switches on both
 * digits, and toString switches on the group alone and joins both names into one text.
 */
package app.survey;

import de.talvano.common.Stuff;

/**
 * Holds no state; both names are worked out anew on each call.
 */
public final class ImportedCourseInfo
{
    // leading digit of the category number
    private static int getGroup(String o)
    {
        // Divides by ten until one digit is left: 2347 becomes 234, then 23, then 2. A number
        // below 10, including 0 or a negative one, comes back unchanged, and no negative value
        // reaches groups 1 to 4.
        int s = Stuff.toInt(o);
        for (; s >= 10; s /= 10)
            ;
        return s;
    }

    // second of the two leading digits of the category number
    private static int getSubgroup(String o)
    {
        int s = Stuff.toInt(o);
        // Cuts the number to its two leading digits, e.g. 347 becomes 34.
        for (; s >= 100; s /= 10)
            ;
        // Removes the leading digit, e.g. 34 - 3*10 = 4. A one-digit input gives a negative
        // result, e.g. 7 - 70 = -63, which matches no case below.
        return s - getGroup(o) * 10;
    }

    public final String getFachBereich()
    {
        // Both helpers read the same argument, so group and subgroup come from one number: for
        // 2347 the group is 2 and the subgroup is 3, which picks Videojournalismus.
        int group = getGroup(null);
        int subgroup = getSubgroup(null);
        // Returned whenever the group is not 1 to 4 or the subgroup has no case in its group. This
        // includes subgroup 0.
        String toReturn = "Keine";
        if (group == 1)
        {
            // Each group knows its own set of subgroups: 1 to 7 in group 1, 1 to 9 in groups 2 and
            // 3, and 1 to 6 in group 4.
            switch (subgroup)
            {
                case 1:
                    toReturn = "Journalistische Grundlagen";
                break;
                case 2:
                    toReturn = "Programmpräsentation und Moderation";
                break;
                case 3:
                    toReturn = "Darstellungsformen";
                break;
                case 4:
                    toReturn = "Sendungs- und Wellenformate";
                break;
                case 5:
                    toReturn = "Form und Inhalt";
                break;
                case 6:
                    toReturn = "Programm-Marketing";
                break;
                case 7:
                    toReturn = "Sach- und Medienwissen";
                break;
            }
        }
        else if (group == 2)
        {
            // Example: code 29 gives group 2 and subgroup 9, Sonderveranstaltungen; 2905 is cut to
            // 29 and gives the same name.
            switch (subgroup)
            {
                case 1:
                    toReturn = "Gestaltungsformen und Dramaturgie";
                break;
                case 2:
                    toReturn = "Gestaltung durch Bild, Ton und Montage";
                break;
                case 3:
                    toReturn = "Videojournalismus";
                break;
                case 4:
                    toReturn = "Studio und Live";
                break;
                case 5:
                    toReturn = "Integrierte Formatentwicklung";
                break;
                case 6:
                    toReturn = "Drehbuchcamp";
                break;
                case 7:
                    toReturn = "Online";
                break;
                case 8:
                    toReturn = "Newsroom- und Archivsysteme";
                break;
                case 9:
                    toReturn = "Sonderveranstaltungen";
                break;
                default:
                break;
            }
        }
        else if (group == 3)
        {
            // Codes 31 to 39 fall in this group; 315 is cut to 31 and names Basiskompetenz.
            switch (subgroup)
            {
                case 1:
                    toReturn = "Basiskompetenz";
                break;
                case 2:
                    toReturn = "Tonaufnahme und Bearbeitung";
                break;
                case 3:
                    toReturn = "Hörfunkproduktion und Sendung";
                break;
                case 4:
                    toReturn = "Aufnahme Film und Fernsehen (Bild&Ton)";
                break;
                case 5:
                    toReturn = "Postproduktion Film und Fernsehen";
                break;
                case 6:
                    toReturn = "Serverbasierende Fernsehproduktionen";
                break;
                case 7:
                    toReturn = "Veranstaltungstechnik und -service";
                break;
                case 8:
                    toReturn = "Übertragungssysteme und Programmverbreitung";
                break;
                case 9:
                    toReturn = "Systemservice";
                break;
            }
        }
        else if (group == 4)
            switch (subgroup)
            {
                // Only six departments exist in this group, so codes 47 to 49 give Keine.
                case 1:
                    toReturn = "Finanzen und Betriebswirtschaft";
                break;
                case 2:
                    toReturn = "Kunden und Kundenorientierung";
                break;
                case 3:
                    toReturn = "Prozesse und Methodenkompetenz";
                break;
                case 4:
                    toReturn = "Entwicklung und Persönlichkeit";
                break;
                case 5:
                    toReturn = "Übergreifende Technologien";
                break;
                case 6:
                    toReturn = "Zielgruppen - Curricula";
                break;
                default:
                break;
            }
        return toReturn;
    }

    @Override
    public final String toString()
    {
        // Reads the group from the same argument that getFachBereich uses, so the area and the
        // department in the text belong to one code.
        int group = getGroup(null);
        // Same leading-digit grouping as getFachBereich. Any group outside 1 to 4 keeps "Keine".
        String toR = "Keine";
        switch (group)
        {
            case 1:
                toR = "Programm";
            break;
            case 2:
                toR = "Integrierendes Angebot";
            break;
            case 3:
                toR = "Produktion und Technik";
            break;
            case 4:
                toR = "Überfachliches Angebot";
            break;
        }
        // Builds one line of key = value pairs separated by semicolons; gBereich carries the area
        // chosen above and fBereich the department from getFachBereich.
        return "kvvid=" + null + "; titel = " + null + "; gBereich = " + toR + "; fBereich = " + getFachBereich() + "; rundkunfanstalt = " + null + "; startDate = "
                + null + "; endDate = " + null + "; standOrt = " + null + "; activityId = " + null;
    }
}
