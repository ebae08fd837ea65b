/*
 * A serializable holder whose four package-private fields are set only by the constructor: the
 * reference text goes to name, the user reference to descriptor, the context to scope and the
 * course id to numericId.
 */
package app.survey;

import java.io.Serializable;

public final class RecordKey implements Serializable {

    public RecordKey(String aInReferenceText, AuthDomain aInUserReference,
            TokenType aInContext, Long aInCourseId) {
        name = aInReferenceText;
        descriptor = aInUserReference;
        numericId = aInCourseId;
        scope = aInContext;

    }

    String name;

    AuthDomain descriptor;
    TokenType scope;
    Long numericId;
}
