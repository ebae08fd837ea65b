/*
 * Brings person data from the subject chosen in the dialog into the open subject. Each current
 * person who matches a previous person by last and first name gets that person's zusatz and a
 * secretariat with the same Ort in the open subject, and then finish is called. If the copy box is
 * ticked, each previous person who is unmatched and not archived is created anew in the open
 * subject. Progress goes to standard output.
 */
package app.survey;

import java.util.Vector;

final class ImportIngeoTask extends ProgressTask {
  private ImportIngeoDialog panel;

  @Override
  public final void execute() {
    Vector previous = Person.listByFach((Subject) this.panel.subjectBox.getSelectedItem());
    Vector current = Person.listByFach(MainFrame.requireOpenFach());

    Secretariat sek_previous;
    Person person;
    Person copy;
    int i;
    for (i = 0; i < current.size(); ++i) {
      Person copy2;
      // findMatch returns the first previous person with equal names. A person without a match is
      // only logged.
      if ((copy2 = findMatch(previous, (copy = (Person) current.elementAt(i)))) != null) {
        copy.setZusatz(copy2.getZusatz());
        Secretariat copy3 = resolveSek((sek_previous = copy2.getSekretariat()));
        copy.setSekretariat(copy3);
        System.out.println("For " + copy.getDisplayName() + ", set sek to " + copy3.getOrt() + " and zusatz to " + copy2.getZusatz());
        copy.finish();
      } else {
        System.out.println("** could not find data for " + copy.getDisplayName());
      }
    }

    if (this.panel.copyBox.isSelected()) {
      for (i = 0; i < previous.size(); ++i) {
        person = (Person) previous.elementAt(i);
        // Matched and archived persons are both skipped and both logged as already there.
        if (findMatch(current, person) == null && !person.isArchived()) {
          Secretariat sek = resolveSek((sek_previous = person.getSekretariat()));
          // The new record is built from the previous person's fields. The archived flag passed is
          // always false here, because archived persons were skipped.
          Person.create(new CourseRecord(person.getEmail(), person.getName(), person.getVorname(), sek, person.getZusatz(), person.getResultsPublic(), person.isArchived(), MainFrame.requireOpenFach(), person.getTitle(), (String[]) null));
          System.out.println("duplicated person " + person.getDisplayName());
        } else {
          System.out.println("** not duplicating, already there " + person.getDisplayName());
        }
      }
    }

    System.out.println("done\n\n");
  }

  /**
   * Returns the open subject's secretariat with the same Ort. If there is none, getOrCreate is
   * called and the secretariat it returns is returned.
   */
  private static final Secretariat resolveSek(final Secretariat secretariat) {
    final Secretariat imported = Secretariat.findByOrtAndSubject(secretariat.getOrt(), MainFrame.requireOpenFach());
    if (imported == null) {
      final Secretariat created = Secretariat.getOrCreate(secretariat.getOrt(), MainFrame.requireOpenFach());
      System.out.println("new sek " + secretariat.getOrt());
      return created;
    } else {
      return imported;
    }
  }

  /**
   * Exact, case-sensitive comparison of last and first name. Returns the first match in vector
   * order, or null.
   */
  private static Person findMatch(Vector allPersons, Person find) {
    for (int i = 0; i < allPersons.size(); ++i) {
      Person current = (Person) allPersons.elementAt(i);
      if (current.getName().equals(find.getName()) && current.getVorname().equals(find.getVorname())) {
        return current;
      }
    }

    return null;
  }

  @Override
  public final String getActionName() {
    return "import ingeo";
  }

  @Override
  public final int getPriority() {
    return 0;
  }

  private ImportIngeoTask(ImportIngeoDialog d, byte unused) {
    this.panel = d;
  }

  ImportIngeoTask(ImportIngeoDialog d) {
    this(d, (byte) 0);
  }
}
