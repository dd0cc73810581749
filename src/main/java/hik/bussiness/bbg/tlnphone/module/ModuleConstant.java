/*
 * Module name constant for this business module, kept in one place for its callers.
 */
package hik.bussiness.bbg.tlnphone.module;

public interface ModuleConstant {

    String MODULE_NAME="tlnphone";
}
