package app.survey;

/**
 * One row of a participant name import: id number, given name and last name.
 */
final class ParticipantName {

    final String idNumber;

    final String givenName;

    final String lastName;

    ParticipantName(String idNumber, String givenName, String lastName) {
        this.idNumber = idNumber;
        this.givenName = givenName;
        this.lastName = lastName;
    }

    @Override
    public String toString() {
        return idNumber + " " + givenName + " " + lastName;
    }
}
