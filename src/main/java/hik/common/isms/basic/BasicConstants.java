/*
 * String constants shared by callers so the same literal values are used everywhere.
 */
package hik.common.isms.basic;

public interface BasicConstants {
    String BASIC_PREFERENCE_COMMON_NAME = "b-isms-portal";
    String BASIC_APP_LANGUAGE = "isms_portal_app_language";
}
