/*
 * Checked exception whose message ErrorMessages returns unchanged as failure text.
 */
package hik.business.ebg.fcphone.utils;

public class CropException extends Exception {
    private String message;

    public CropException(String message) {
        super(message);
        this.message = message;
    }
}
