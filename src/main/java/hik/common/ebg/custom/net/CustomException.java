/*
 * Checked exception that carries an integer code next to the usual message and cause; every
 * constructor sets the code, which getCode returns.
 */
package hik.common.ebg.custom.net;

public class CustomException extends Exception {
    private int code;

    public CustomException(int i) {
        this.code = i;
    }

    public CustomException(int i, String s) {
        super(s);
        this.code = i;
    }

    public CustomException(int i, String s, Throwable e) {
        super(s, e);
        this.code = i;
    }

    public CustomException(int i, Throwable e) {
        super(e);
        this.code = i;
    }

    public int getCode() {
        return this.code;
    }
}
