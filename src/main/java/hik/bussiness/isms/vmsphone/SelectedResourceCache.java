/*
 * Keeps the resources picked for the preview and playback modes in one process-wide instance,
 * keyed by the strings preview and playback. addResource caps preview at 16 entries and playback
 * at 4. It replaces an entry that has the same index code by moving the new bean to the end.
 * removeResource drops an entry by its index code. getSelectedResources hands out the live lists,
 * so a caller's changes are seen by every other user of the cache.
 */
package hik.bussiness.isms.vmsphone;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectedResourceCache {
    private static final SelectedResourceCache instance =
            new SelectedResourceCache();
    private List<ResourceBean> previewBuffer =
            new ArrayList<>(Constants.COLLECT_SELECT_PAGE_SIZE);
    private List<ResourceBean> playbackBuffer =
            new ArrayList<>(Constants.COLLECT_SELECT_PAGE_SIZE / 4);
    private List<ResourceBean> previewResources =
            new ArrayList<>(Constants.COLLECT_SELECT_PAGE_SIZE);
    private List<ResourceBean> playbackResources =
            new ArrayList<>(Constants.COLLECT_SELECT_PAGE_SIZE / 4);

    private SelectedResourceCache() {
    }

    public static SelectedResourceCache getInstance() {
        return instance;
    }

    @NonNull
    public List<ResourceBean> getSelectedResources(String type) {
        // An unknown mode gets Collections.emptyList(), which is immutable, so adding to it
        // throws.
        if (TextUtils.equals(type, "preview")) {
            return previewResources;
        } else if (TextUtils.equals(type, "playback")) {
            return playbackResources;
        } else {
            return Collections.emptyList();
        }
    }

    @Nullable
    public ResourceBean removeResource(String model, String code) {
        if (TextUtils.equals(model, "preview")) {
            return removeFromList(code, previewResources);
        }

        if (TextUtils.equals(model, "playback")) {
            return removeFromList(code, playbackResources);
        }
        return null;
    }

    /**
     * 添加成功 return 资源在列表中的位置
     */
    public int addResource(String model, @NonNull ResourceBean bean) {

        // The cap is checked first, so a full list returns -1 even when the bean would only
        // replace an existing entry. For example, with preview holding A, B and C, adding D
        // returns 3. Adding a new bean with B's code instead removes B, appends the new bean and
        // returns 2.
        if (TextUtils.equals(model, "preview")) {
            // 预览最大16个
            if (previewResources.size() >= Constants.COLLECT_SELECT_PAGE_SIZE) {
                return -1;
            }
            addToList(bean, previewResources);
            return previewResources.indexOf(bean);
        }

        if (TextUtils.equals(model, "playback")) {
            // 回放最大4个
            if (playbackResources.size() >= Constants.COLLECT_SELECT_PAGE_SIZE / 4) {
                return -1;
            }
            addToList(bean, playbackResources);
            return playbackResources.indexOf(bean);
        }

        return -1;
    }

    /**
     * 根据资源编码查找资源在集合
     * 中的位置
     */
    private int indexOfIndexCode(String code, @NonNull List<ResourceBean> list) {
        // TextUtils.equals treats two null codes as equal, so a null code matches the first entry
        // that has no code.
        int index = -1;
        for (ResourceBean item : list) {
            if (TextUtils.equals(code, item.getIndexCode())) {
                index = list.indexOf(item);
                break;
            }
        }
        return index;
    }


    /**
     * return 添加后集合的大小
     */
    private int addToList(ResourceBean bean, @NonNull List<ResourceBean> list) {
        if (bean == null) {
            return -1;
        }
        String code = bean.getIndexCode();
        // A bean that is not present is appended. A bean that is present replaces the old entry at
        // the last position.
        if (indexOfIndexCode(code, list) == -1) {
            list.add(bean);
            return list.size();
        }
        // 已添加则替换为新资源
        int index = -1;
        for (ResourceBean entry : list) {
            if (TextUtils.equals(code, entry.getIndexCode())) {
                index = list.indexOf(entry);
                break;
            }
        }
        list.remove(index);
        list.add(bean);
        return list.size();
    }


    private ResourceBean removeFromList(String code,
            @NonNull List<ResourceBean> list) {
        int index = -1;
        for (ResourceBean item : list) {
            if (TextUtils.equals(code, item.getIndexCode())) {
                index = list.indexOf(item);
                break;
            }
        }
        if (index >= 0) {
            return list.remove(index);
        }
        return null;
    }


    /**
     * Clears the buffer together with the selection so that both start empty.
     */
    public void clearPreview() {
        this.previewBuffer.clear();
        this.previewResources.clear();
    }

    public void clearPlayback() {
        this.playbackBuffer.clear();
        this.playbackResources.clear();
    }
}
