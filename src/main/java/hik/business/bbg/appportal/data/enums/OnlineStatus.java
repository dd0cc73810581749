/*
 * Source-retained marker annotation that lists no allowed values and declares no constants.
 */
package hik.business.bbg.appportal.data.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OnlineStatus {
}
