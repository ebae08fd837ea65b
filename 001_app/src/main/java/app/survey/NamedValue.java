/*
 * A serializable pair of a name and a Subject value, with equality and hashing based on both
 * fields. Two instances are equal when their values and names are both null or both equal, and
 * hashCode combines the same two fields so that equal pairs hash alike.
 */
package app.survey;

import java.io.Serializable;

public final class NamedValue implements Serializable {

    public String name;
    
    Subject value;

    NamedValue() {
    }

    NamedValue(String name, Subject value) {
        this.name = name;
        this.value = value;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {

        /*
         * Wenn gleiches Objekt.
         */
        if (this == obj) {
            return true;
        }

        /*
         * Wenn anderer Objekttyp.
         */
        if (!(obj instanceof NamedValue)) {
            return false;
        }

        /*
         * Gleichheit ermitteln.
         */
        NamedValue other = (NamedValue) obj;
        boolean eq = true;
        // A null value matches only another null value. The name is checked the same way, and both
        // checks must hold.
        eq = eq && (value != null ? value.equals(other.value) : other.value == null);
        eq = eq && (name != null ? name.equals(other.name) : other.name == null);

        return eq;
    }


    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        int result = 0;
        // The hash is 29 times the name hash plus the value hash, with 0 for a null field. With
        // both fields null the result is 0.
        result = 29 * result + (this.name != null ? this.name.hashCode() : 0);
        result = 29 * result + (this.value != null ? this.value.hashCode() : 0);
        return result;
    }

}
