/*
 * Groups SortableGroup items by group ID into an ordered map, or into a flat list with an index
 * entry heading each group. Items that are themselves indexes, or that have an empty group ID, are
 * dropped. Groups keep first-seen order unless a group comparator is given. Elements keep input
 * order within their group unless an element comparator is given. mapToList turns the map into the
 * list, and newGroupIndex builds the proxy index entries.
 */
package hik.business.bbg.publicbiz.util.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 可分组的数据
 */
public interface SortableGroup extends Groupable {

    /**
     * 获取分组顺序。
     *
     * @return 分组顺序。
     */
    int getOrder();

    /**
     * 分组。
     *
     * @param groupables:    列表。
     * @param groupAscend:   是否分组ID从小到大。
     * @param elementAscend: 是否原始数据顺序从小到大。
     * @param <T>:           实现类型。
     * @return 分组后的MAP。
     */
    @NonNull
    static <T extends SortableGroup> Map<String, List<SortableGroup>> groupAsMap(@NonNull List<T> groupables, boolean groupAscend, boolean elementAscend) {
        // groupAscend chooses natural or reversed String order for IDs, and elementAscend chooses
        // ASCEND or DESCEND for elements. For example, IDs "B","A" with groupAscend true come out
        // as "A","B".
        return groupAsMap(groupables,
                groupAscend ? String::compareTo : (left, right) -> right.compareTo(left),
                elementAscend ? ASCEND : DESCEND);
    }

    /**
     * 分组。
     *
     * @param groupables:      列表。
     * @param groupComparator: 分组ID比较器。
     * @param order:           原始数据比较器。
     * @param <T>:             实现类型。
     * @return 分组后的MAP。
     */
    @NonNull
    static <T extends SortableGroup> Map<String, List<SortableGroup>> groupAsMap(@NonNull List<T> groupables,
                                                                                 Comparator<String> groupComparator,
                                                                                 Comparator<SortableGroup> order) {
        if (groupables.isEmpty()) {
            // An empty input gives an immutable empty map, so callers must not add to the result.
            return Collections.emptyMap();
        }
        // LinkedHashMap keeps groups in the order their ID first appears. Each group is a
        // LinkedList holding its elements in input order.
        Map<String, List<SortableGroup>> groupedMap = new LinkedHashMap<>();
        for (T groupable : groupables) {
            // Skipping index entries means a list produced by groupAsList can be grouped again
            // without duplicating index rows.
            if (groupable.isIndex()) {
                continue;
            }
            String groupId = groupable.getGroupId();
            if (TextUtils.isEmpty(groupId)) {
                continue;
            }
            List<SortableGroup> groupableList = groupedMap.get(groupId);
            if (groupableList == null) {
                groupableList = new LinkedList<>();
                groupedMap.put(groupId, groupableList);
            }
            groupableList.add(groupable);
        }
        // With both comparators null, the map is returned in first-seen order with unsorted
        // elements.
        if (groupComparator == null && order == null) {
            return groupedMap;
        }
        Map<String, List<SortableGroup>> groupIdSortedMap = groupedMap;
        if (groupComparator != null) {
            // A LinkedHashMap cannot be reordered in place, so a new map is filled in sorted key
            // order. Its values are the same list objects as in groupedMap.
            groupIdSortedMap = new LinkedHashMap<>();
            List<String> groupIds = new ArrayList<>(groupedMap.keySet());
            Collections.sort(groupIds, groupComparator);
            for (String groupId : groupIds) {
                groupIdSortedMap.put(groupId, groupedMap.get(groupId));
            }
        }
        if (order != null) {
            for (Map.Entry<String, List<SortableGroup>> entry : groupIdSortedMap.entrySet()) {
                // Sorts each group's list in place. Collections.sort is stable, so elements with
                // equal getOrder keep their input order.
                Collections.sort(entry.getValue(), order);
            }
        }
        return groupIdSortedMap;
    }

    /**
     * 分组。
     *
     * @param groupables:      列表。
     * @param groupComparator: 分组ID比较器。
     * @param order:           原始数据比较器。
     * @param <T>:             实现类型。
     * @return 分组后的列表。
     */
    static <T extends SortableGroup> List<SortableGroup> groupAsList(@NonNull List<T> groupables,
                                                                     Comparator<String> groupComparator,
                                                                     Comparator<SortableGroup> order) {
        // Either comparator may be null, with the same meaning as in groupAsMap.
        return mapToList(groupAsMap(groupables, groupComparator, order));
    }

    /**
     * 分组。
     *
     * @param groupables:    列表。
     * @param groupAscend:   是否分组ID从小到大。
     * @param elementAscend: 是否原始数据顺序从小到大。
     * @param <T>:           实现类型。
     * @return 分组后的列表。
     */
    static <T extends SortableGroup> List<SortableGroup> groupAsList(@NonNull List<T> groupables,
                                                                     boolean groupAscend,
                                                                     boolean elementAscend) {
        return mapToList(groupAsMap(groupables, groupAscend, elementAscend));
    }

    /**
     * MAP转LIST。
     *
     * @param groupedMap: 分组后的MAP。
     * @return 列表。
     */
    @NonNull
    static List<SortableGroup> mapToList(@NonNull Map<String, List<SortableGroup>> groupedMap) {
        if (groupedMap.isEmpty()) {
            // An empty map gives an immutable empty list.
            return Collections.emptyList();
        }
        List<SortableGroup> results = new ArrayList<>();
        // Each group contributes its index entry followed by its elements. For example,
        // {A:[a1,a2], B:[b1]} becomes [index A, a1, a2, index B, b1].
        for (String groupId : groupedMap.keySet()) {
            results.add(newGroupIndex(groupId));
            results.addAll(groupedMap.get(groupId));
        }
        return results;
    }

    /**
     * Builds an index entry as a dynamic proxy that answers by return type: boolean methods such
     * as isIndex give true, String methods such as getGroupId and toString give groupId, int
     * methods such as getOrder give -1, and anything else gives null.
     */
    static SortableGroup newGroupIndex(@NonNull String groupId) {
        //noinspection ConstantConditions
        return (SortableGroup) Proxy.newProxyInstance(SortableGroup.class.getClassLoader(),
                new Class[]{SortableGroup.class},
                (o, method, args) -> {
                    Class<?> cls = method.getReturnType();
                    if (cls == boolean.class) {
                        return true;
                    } else if (cls == String.class) {
                        return groupId;
                    } else if (cls == int.class) {
                        return -1;
                    }
                    return null;
                });
    }

    /**
     * Orders elements by getOrder difference. For orders 3 and 5, ASCEND yields -2 and puts 3
     * first, while DESCEND yields 2 and puts 5 first.
     */
    Comparator<SortableGroup> ASCEND = (sortable1, sortable2) -> sortable1.getOrder() - sortable2.getOrder();
    Comparator<SortableGroup> DESCEND = (sortable1, sortable2) -> sortable2.getOrder() - sortable1.getOrder();

}
