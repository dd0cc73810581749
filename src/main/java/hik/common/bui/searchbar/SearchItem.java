package hik.common.bui.searchbar;

/**
 * An entry shown in the default result list.
 */
public interface SearchItem {
    /**
     * 获取用于显示的内容
     *
     * @return 显示内容
     */
    String getContent();

}
