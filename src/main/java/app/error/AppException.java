/*
 * A checked exception that carries only a text message to its caller.
 */
package app.error;

public class AppException extends Exception {

    public AppException(String message) {
        super(message);
    }

}
