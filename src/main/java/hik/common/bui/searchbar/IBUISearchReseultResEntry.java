/*
 * Data models given to the search bar implement this to supply their text.
 */
package hik.common.bui.searchbar;

public interface IBUISearchReseultResEntry {
    //您需要向bui提供的数据模型中须实现此接口
    String getContent();
}
