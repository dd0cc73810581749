/*
 * Callbacks that report a title's uuid and name, or a failure message.
 */
package hik.business.ebg.ccmphone.entry;

public interface CcmPhoneExtraTitleListener {
    public void gainTitleSuccess(String uuid,String name);
    public void gainTitleFaile(String message);
}
