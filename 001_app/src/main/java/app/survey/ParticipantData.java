/*
 * Holds one participant table row as plain fields, with value equality over all of them; two nulls
 * in the same field count as equal.
 */
package app.survey;

import java.util.Arrays;

/**
 * The column values of one row of table participant.
 */
final class ParticipantData {
    Integer id;
    String title;
    String lastName;
    String firstName;
    String careOf;
    String street;
    String zipCode;
    String city;
    String country;
    String email;
    String telephone1;
    String telephone2;
    String free1;
    String free2;
    String free3;
    String free4;
    String free5;
    AccessToken token;
    Evaluation2 projectId;

    /**
     * Equals and hashCode both read this fixed-order array, so a field left out here is ignored by
     * both.
     */
    private Object[] values() {
        return new Object[] {id, title, lastName, firstName, careOf, street, zipCode, city, country, email,
                telephone1, telephone2, free1, free2, free3, free4, free5, token, projectId};
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof ParticipantData && Arrays.equals(values(), ((ParticipantData)o).values());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values());
    }
}
