package hik.common.gx.analytics.model;

/**
 * Plain six-column record that adds nothing to the base class.
 */
public class SimpleEvent extends EventRecord {

}
