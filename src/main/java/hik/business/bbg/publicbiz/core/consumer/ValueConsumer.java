/*
 * Single-method callback that receives one value of type T and returns nothing.
 */
package hik.business.bbg.publicbiz.core.consumer;

public interface ValueConsumer<T> {
    void accept(T t);
}
