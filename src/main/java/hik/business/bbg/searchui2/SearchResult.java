/*
 * Describes an item that the result list shows as one or two lines of text.
 */
package hik.business.bbg.searchui2;

import androidx.annotation.NonNull;

public interface SearchResult {

    /**
     * 返回第一级别和第二级别的显示文本，超过 2 的级别会被忽略。
     *
     * @return 第一级别和第二级别的文本显示。
     */
    @NonNull
    String[] getDisplayText();
}
