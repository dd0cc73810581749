package hik.business.bbg.publicbiz.util.data;

/**
 * @Description: 辅助类。
 */
public interface BiConsumer<T1, T2> {

    /**
     * 接受消息。
     *
     * @param t1: T1消息。
     * @param t2: T2消息。
     */
    void accept(T1 t1, T2 t2);

}
