/*
 * Rebuilds an ExtendFormView from field definitions. It clears any existing rows, then adds a
 * spinner row for each field whose data source carries dictionary data and an input row for every
 * other field.
 */
package hik.business.ebg.patrolphone.utils;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import hik.business.ebg.patrolphone.moduel.api.domain.PageJsonBean;
import hik.business.ebg.patrolphone.widget.ExtendFormView;

/**
 * 按扩展表单字段生成表单行：带字典数据的为下拉，其余为文本；preview 为只读展示
 */
public class ExtendFormRenderer {
    private final ExtendFormView formView;

    public ExtendFormRenderer(ExtendFormView formView) {
        this.formView = formView;
    }

    /**
     * A null list leaves the form empty. Spinner rows need an AppCompatActivity, so the activity
     * passed in must be one or the cast fails.
     */
    public void render(Activity activity, List<PageJsonBean> items, boolean preview) {
        formView.removeAllViews();
        if (items == null) {
            return;
        }
        for (PageJsonBean item : items) {
            if (item.getDataSource() != null && item.getDataSource().getDictSourceData() != null) {
                formView.setSpinner((AppCompatActivity) activity, item, preview);
            } else {
                formView.setInput(item, preview);
            }
        }
    }
}
