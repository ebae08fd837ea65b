package app.survey;

/**
 * Exception thrown when an authentication fails.
 */
public final class AuthenticationException extends Exception {
    
    public AuthenticationException(String name) {
        // The German prefix is fixed; only the given name varies.
        super(/* not localized */"Fehler bei der Authentifizierung: " + name);
    }
}
