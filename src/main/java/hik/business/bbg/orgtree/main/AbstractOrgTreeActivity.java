/*
 * Hosts an org tree picker in an activity with a title bar. onCreate asks subclasses for a list
 * config, a style, a data loader and a select callback, hands them to a nested fragment whose
 * overridden hooks return those stored values, and places that fragment in the layout's container.
 * When the list's children are multi-select, the title bar gets a disabled complete action, and
 * the activity registers itself with the fragment's node subscriber to hear selection changes. The
 * nested fragment sends its error messages to the host activity rather than showing them itself.
 */
package hik.business.bbg.orgtree.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import hik.business.bbg.hipublic.widget.TitleBar;
import hik.business.bbg.orgtree.R;
import hik.business.bbg.orgtree.main.bean.ListConfig;

public abstract class AbstractOrgTreeActivity extends AppCompatActivity implements ErrorCallback,
        NodeSubscriber.SelectionListener {
    protected TitleBar titleBar;
    protected ConfiguredOrgTreeFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //去除ActionBar项目标题
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_orgtree_activity_orgtree);
        // May be null; the title is then cleared, and the fragment's requireListConfig falls back
        // to ListConfig.create().
        ListConfig listConfig = defineListConfig();
        titleBar = TitleBar.getFromActivity(this)
                .setLeftClickListener(v -> onBackClick(v));
        if (listConfig == null) {
            titleBar.setCenterTitle((String) null);
        } else {
            titleBar.setCenterTitle(listConfig.getTitle());
        }
        // 配置回调
        fragment = new ConfiguredOrgTreeFragment();
        fragment.setOrgTreeStyle(defineOrgTreeStyle2());
        fragment.setListConfig(listConfig);
        fragment.setDataLoader(createDataLoader2());  // 创建数据加载器
        // The deprecated legacy callback wins when a subclass supplies one; createSelectCallback2
        // is consulted only when it returns null.
        NodeCallbacks select = createSelectNodeCallback();
        if (select == null) {
            select = createSelectCallback2();
        }
        fragment.setSelectCallback(select);  // 创建选中回调
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
        // requireListConfig works before the transaction runs, because it only reads the config
        // set above or builds the default and caches it.
        if (fragment.requireListConfig().isChildMultiSelect()) {
            // The Activity only registers as a fragment listener when the list is multi-select; the
            // fragment clears these listeners in onDestroy.
            fragment.getNodeSubscriber().addFragmentListener(this);
            titleBar.getTvHeadRight()
                    .setTextColor(getResources().getColorStateList(R.color.bbg_orgtree_text_color_sub));
            // The button starts disabled, and nothing in this class enables it again.
            titleBar.setRightText(R.string.bbg_orgtree_complete)
                    .setRightEnabled(false)
                    .setRightClickListener(v -> onCompleteClick(v));
        }
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onCompleteClick(View v) {
        // Delivers the subscriber's selected nodes only when the select callback is a
        // NodesLoadedCallback; otherwise the tap has no effect.
        fragment.finishMultiSelect();
    }

    /**
     * require define what the style is when show the list,such as full screen,top shadow,bottom shadow
     *
     * @return STYLE_FULL_SCREEN = 0;
     * STYLE_TOP_SHADOW = 1;
     * STYLE_BOTTOM_SHADOW = 2;
     */
    protected abstract int defineOrgTreeStyle2();

    /**
     * return the list config when show list,it maybe group list or check list,etc
     *
     * @return ListConfig
     */
    @Nullable
    protected ListConfig defineListConfig() {
        return null;
    }

    @NonNull
    protected abstract DataLoader createDataLoader2();

    @Nullable
    protected NodeCallbacks createSelectCallback2() {
        return null;
    }
    
    @Deprecated
    protected LegacySelectCallback createSelectNodeCallback() {
        return null;
    }

    /**
     * 配置化的 OrgTreeFragment
     */
    public static final class ConfiguredOrgTreeFragment extends OrgTreeFragment {
        /**
         * These fields are read through the overridden hooks during the fragment's own onCreate
         * and onCreateView, so each setter must run before the fragment is attached, as onCreate
         * above does.
         */
        private int orgTreeStyle = STYLE_FULL_SCREEN;
        private ListConfig listConfig;
        private DataLoader dataLoader;
        private NodeCallbacks selectCallback;
        private ErrorCallback errorCallback;

        void setOrgTreeStyle(int orgTreeStyle) {
            this.orgTreeStyle = orgTreeStyle;
        }

        void setListConfig(ListConfig listConfig) {
            this.listConfig = listConfig;
        }

        void setDataLoader(DataLoader dataLoader) {
            this.dataLoader = dataLoader;
        }

        void setSelectCallback(NodeCallbacks selectCallback) {
            this.selectCallback = selectCallback;
        }

        @Override
        protected int defineOrgTreeStyle() {
            return orgTreeStyle;
        }

        @Nullable
        @Override
        protected ListConfig defineListStyle() {
            return listConfig;
        }

        @NonNull
        @Override
        protected DataLoader createDataLoader() {
            // Stays null when setDataLoader was never called, in which case
            // OrgTreeFragment.getDataLoader throws.
            return dataLoader;
        }

        @NonNull
        @Override
        protected NodeCallbacks createSelectCallback() {
            return selectCallback;
        }

        @Override
        public void onAttach(@NonNull Context context) {
            super.onAttach(context);
            // The setter-supplied fields live only on this object and are not written to arguments
            // or saved state, so retaining the instance keeps them with it.
            this.setRetainInstance(true);
            // The cast throws ClassCastException when the host does not implement ErrorCallback;
            // AbstractOrgTreeActivity declares it.
            errorCallback = (ErrorCallback)context;
        }

        @Override
        public void onErrorMessage(int errorCode, @NonNull String message) {
            // Replaces the parent's dialog with forwarding to the host activity.
            errorCallback.onErrorMessage(errorCode, message);
        }
    }
}
