package hik.business.bbg.hipublic.utils;

import androidx.annotation.Nullable;

import java.util.Collection;

/**
 * 集合操作工具类
 */
public final class CollectionUtils {

  /**
   * 判断一个{@link Collection}是否为空
   *
   * @param collection 集合
   * @return 集合为null或者size为0则返回true
   */
  public static boolean isEmpty(@Nullable Collection collection) {
    // The check is on null first, so a null collection never has isEmpty called on it.
    return collection == null
        || collection.isEmpty();
  }

  /**
   * 判断一个{@link Collection}是否不为空
   *
   * @param collection 集合
   * @return 集合size大于0则返回true
   */
  public static boolean isNotEmpty(@Nullable Collection collection) {
    return !isEmpty(collection);
  }
}
