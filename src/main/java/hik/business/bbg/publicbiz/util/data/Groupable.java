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
public interface Groupable {

    /**
     * 获取分组ID。
     *
     * @return 分组ID。
     */
    @NonNull
    String getGroupId();

    /**
     * 当前是否是分组索引。
     *
     * @return 是否是分组索引。
     */
    boolean isIndex();


    /**
     * 分组。
     *
     * @param groupables: 列表。
     * @param <T>:        实现类型。
     * @return 分组后的MAP。
     */
    @NonNull
    static <T extends Groupable> Map<String, List<Groupable>> groupAsMap(@NonNull List<T> groupables) {
        // With no comparator, groups keep the order in which each id first appears.
        return groupAsMap(groupables, null);
    }

    /**
     * 分组。
     *
     * @param groupables: 列表。
     * @param ascend:     是否从小到大。
     * @param <T>:        实现类型。
     * @return 分组后的MAP。
     */
    @NonNull
    static <T extends Groupable> Map<String, List<Groupable>> groupAsMap(@NonNull List<T> groupables, boolean ascend) {
        // Ascending uses plain String order, so "10" sorts before "9".
        return groupAsMap(groupables, ascend ? String::compareTo : (left, right) -> right.compareTo(left));
    }

    /**
     * 分组。
     *
     * @param groupables: 列表。
     * @param comparator: 分组ID比较器。
     * @param <T>:        实现类型。
     * @return 分组后的MAP。
     */
    @NonNull
    static <T extends Groupable> Map<String, List<Groupable>> groupAsMap(@NonNull List<T> groupables, Comparator<String> comparator) {
        // Returns an immutable empty map, which callers must not add to.
        if (groupables.isEmpty()) {
            return Collections.emptyMap();
        }
        // LinkedHashMap keeps groups in first-appearance order, and each group's list keeps the
        // input order.
        Map<String, List<Groupable>> groupedMap = new LinkedHashMap<>();
        for (T groupable : groupables) {
            // Index entries are skipped, so regrouping the output of groupAsList adds no extra
            // headers. Items whose id is null or empty are dropped.
            if (groupable.isIndex()) {
                continue;
            }
            String groupId = groupable.getGroupId();
            if (TextUtils.isEmpty(groupId)) {
                continue;
            }
            List<Groupable> groupableList = groupedMap.get(groupId);
            if (groupableList == null) {
                groupableList = new LinkedList<>();
                groupedMap.put(groupId, groupableList);
            }
            groupableList.add(groupable);
        }
        if (comparator == null) {
            return groupedMap;
        }
        // Keys are sorted into a new LinkedHashMap; the member lists are shared with groupedMap,
        // not copied.
        List<String> groupIds = new ArrayList<>(groupedMap.keySet());
        Collections.sort(groupIds, comparator);
        Map<String, List<Groupable>> sortedMap = new LinkedHashMap<>();
        for (String groupId : groupIds) {
            sortedMap.put(groupId, groupedMap.get(groupId));
        }
        return sortedMap;
    }

    /**
     * 分组。
     *
     * @param groupables: 列表。
     * @param <T>:        实现类型。
     * @return 分组后的列表。
     */
    @NonNull
    static <T extends Groupable> List<Groupable> groupAsList(@NonNull List<T> groupables) {
        // Output is each group's index entry followed by its members, e.g. [A, a1, a2, B, b1].
        return mapToList(groupAsMap(groupables, null));
    }

    /**
     * 分组。
     *
     * @param groupables: 列表。
     * @param ascend:     是否从小到大。
     * @param <T>:        实现类型。
     * @return 分组后的列表。
     */
    @NonNull
    static <T extends Groupable> List<Groupable> groupAsList(@NonNull List<T> groupables, boolean ascend) {
        return mapToList(groupAsMap(groupables, ascend));
    }

    /**
     * 分组。
     *
     * @param groupables: 列表。
     * @param comparator: 分组ID比较器。
     * @param <T>:        实现类型。
     * @return 分组后的列表。
     */
    @NonNull
    static <T extends Groupable> List<Groupable> groupAsList(@NonNull List<T> groupables, Comparator<String> comparator) {
        return mapToList(groupAsMap(groupables, comparator));
    }

    /**
     * MAP转LIST。
     *
     * @param groupedMap: 分组后的MAP。
     * @return 列表。
     */
    @NonNull
    static List<Groupable> mapToList(@NonNull Map<String, List<Groupable>> groupedMap) {
        // Returns an immutable empty list for an empty map.
        if (groupedMap.isEmpty()) {
            return Collections.emptyList();
        }
        List<Groupable> results = new ArrayList<>();
        for (String groupId : groupedMap.keySet()) {
            results.add(buildGroupable(groupId));
            results.addAll(groupedMap.get(groupId));
        }
        return results;
    }

    /**
     * 构建分组接口实例。
     *
     * @param groupId: 分组ID。
     * @return 分组实例。
     */
    static Groupable buildGroupable(@NonNull String groupId) {
        //noinspection ConstantConditions
        return (Groupable) Proxy.newProxyInstance(Groupable.class.getClassLoader(),
                new Class[]{Groupable.class},
                (o, method, args) -> {
                    // equals and hashCode use identity; other methods are answered by return type:
                    // methods returning String give groupId, and methods returning boolean give
                    // true, so isIndex() is true.
                    String name = method.getName();
                    if ("equals".equals(name) && args != null && args.length == 1) {
                        return o == args[0];
                    }
                    if ("hashCode".equals(name) && (args == null || args.length == 0)) {
                        return System.identityHashCode(o);
                    }
                    Class<?> cls = method.getReturnType();
                    if (cls == String.class) {
                        return groupId;
                    } else if (cls == boolean.class) {
                        return true;
                    }
                    return null;
                });
    }
}
