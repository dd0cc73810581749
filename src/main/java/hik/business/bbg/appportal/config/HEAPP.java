/*
 * Declares an empty public class that has no fields and no methods.
 */
package hik.business.bbg.appportal.config;

public class HEAPP {
}
