package hik.business.bbg.publicbiz.util.data;

/**
 * @Description: 辅助类。
 */
public interface Predicate<T> {

    /**
     * 测试是否通过。
     *
     * @param value: 待测试的值。
     * @return 是否通过测试。
     */
    boolean test(T value);

}
