package hik.business.ebg.ccmphone.gather.list.search;

import java.util.List;

/**
 * <p>
 * 这是关于用户输入面板的历史记录的规范接口。
 * 包含历史记录的CRUD操作。
 */
public interface ISearchHistory {

    /**
     * 最大历史记录数
     */
    int getMaxCount();

    /**
     * 添加一条历史记录, 如果超过限制则移除最后一个
     */
    void add(String history);


    /**
     * 删除一个指定的历史记录
     */
    void del(String history);


    /**
     * 将一条记录移到最前, 并返回更新后的历史记录
     */
    List<String> update(String history);


    /**
     * 清除所有历史记录
     */
    void clear();


    /**
     * 返回历史记录，排序由最新到最旧
     */
    List<String> getHistoryRecordList();


}
