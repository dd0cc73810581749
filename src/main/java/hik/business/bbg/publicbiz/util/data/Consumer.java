package hik.business.bbg.publicbiz.util.data;

/**
 * @Description: 辅助类。
 */
public interface Consumer<T> {

    /**
     * 接受消息。
     *
     * @param t: 接受的消息。
     */
    void accept(T t);

}
