package hik.business.bbg.searchui2;

import androidx.annotation.NonNull;

/**
 * 搜索列表每行Item项的顶级接口
 */
public interface SearchItem {

  /**
   * 返回Item要显示的文本，第一项显示在首行，第二项（如有）显示在次行
   */
  @NonNull
  String[] getKeywords();
}
