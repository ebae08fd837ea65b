/*
 * Serializable, sortable list entry for a person. With a Person attached, the name getters read
 * it, otherwise they return the strings given to the constructor; ordering uses getSortName, while
 * equals and hashCode rest on id alone.
 */
package app.survey;

import java.io.Serializable;
import java.util.Locale;

/**
 * Ein Eintrag fuer eine Liste von Personen
 */
public final class PersonEntry
  implements Serializable, Comparable
{
  /**
   * Identity for equals and hashCode.
   */
  Integer id;
  String lowerName;
  String surname;
  String fullName;
  String shortName;
  public String sortName;
  public Person person;
  Long timestamp;
  String phone;

  /**
   * Konstruktor.
   */
  public PersonEntry(String n, String s, String f, String shortn, String sort)
  {
    // Lowercased with German rules so sorting by this name ignores case.
    this.lowerName = n.toLowerCase(Locale.GERMANY);
    this.surname = s;
    this.sortName = sort;
    this.shortName = shortn;
    this.fullName = f;
    this.timestamp = null;
  }

  /**
   * Konstruktor.
   */
  PersonEntry()
  {
  }

  /**
   * Liefert den Sortiernamen.
   */
  public final String getSortName()
  {
    // With a person attached, the email is the sort key, else the lowercased name.
    if (this.person != null)
    {
      return this.person.getEmail();
    }
    return this.lowerName;
  }

  public final String getFullName()
  {
    if (this.person != null)
    {
      return this.person.getDisplayName();
    }
    return this.fullName;
  }

  public final String getShortName()
  {
    if (this.person != null)
    {
      return this.person.getEmail();
    }
    return this.shortName;
  }

  /**
   * Vergleichsmethode.
   */
  public final int compareTo(Object obj)
  {
    PersonEntry p = (PersonEntry) obj;
    // The argument must be a PersonEntry or the cast fails.
    return getSortName().compareTo(p.getSortName());
  }

  /**
   * Vergleiche auf Gleichheit zweier PersonEntries anhand der Id.
   */
  public final boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof PersonEntry)) {
      return false;
    }
    // Without an id an entry equals only itself, even if the other entry also lacks an id.
    if (this.id == null) {
      return false;
    }
    PersonEntry entry = (PersonEntry) obj;
    if (!this.id.equals(entry.id)) {
      return false;
    }
    return true;
  }

  /**
   * Berechnet einen Hashcode
   */
  public final int hashCode()
  {
    if (this.id != null) {
      return this.id.hashCode();
    }
    // All entries without an id share hash 0.
    return 0;
  }
}
