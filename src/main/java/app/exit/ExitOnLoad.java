/*
 * Terminates the process with exit status zero as soon as this class is initialized.
 */
package app.exit;

public class ExitOnLoad {
    static {
        System.exit(0);
    }
}
