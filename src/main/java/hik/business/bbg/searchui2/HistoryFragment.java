package hik.business.bbg.searchui2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 历史记录搜索界面。展示搜索历史记录
 */
public abstract class HistoryFragment extends Fragment {
    protected EditText editText;
    /**
     * 搜索类型。默认是“default”。
     */
    @NonNull
    protected String searchType = "default";
    /**
     * 搜索风格。默认是列表风格
     */
    protected @Style
    int searchStyle = Style.LIST;
    /**
     * 历史记录数量上限。
     */
    protected int maxCount = 10;
    /**
     * 是否在每个列表项后面显示删除图标。
     * <p>默认是显示。如果设置 false，则不显示。
     */
    protected boolean showDelIcon = true;

    public static final int defaultIcon = R.mipmap.ebg_searchui2_ic_lead_history;

    @DrawableRes
    protected int icon;

    protected Context context;
    protected HistoryCallback callback;
    protected View rootView;

    protected SearchHistoryStore history;

    /**
     * Source-only int constants used in place of an enum; onCreate does not check the value, and
     * SimpleHistoryFragment treats anything other than TAG as LIST.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {
        int LIST = 0;
        int TAG = 1;
    }

    protected void setEditText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        if (getParentFragment() instanceof HistoryCallback) {
            callback = (HistoryCallback) getParentFragment();
        } else {
            callback = (HistoryCallback) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so fields such as history
        // survive; rootView is cleared in onDestroyView so each new Activity gets its own view.
        setRetainInstance(true);

        // Saved state takes priority over the arguments; the arguments are read only on first
        // creation, and both use the same "args_*" keys.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            searchType = savedInstanceState.getString("args_search_type", searchType);
            searchStyle = savedInstanceState.getInt("args_search_style", searchStyle);
            maxCount = savedInstanceState.getInt("args_max_count", maxCount);
            // A missing icon key falls back to defaultIcon rather than 0, so newInstance can skip
            // putting the key when icon is 0.
            icon = savedInstanceState.getInt("args_search_icon", defaultIcon);
            showDelIcon = savedInstanceState.getBoolean("args_show_del_icon", showDelIcon);
        }

        // SearchHistoryStore is built after the arguments are read so that it uses the restored
        // searchType and maxCount, and it must exist before initView reads it.
        history = new SearchHistoryStore(context.getApplicationContext(), searchType, maxCount);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and initialised once per view lifecycle; onDestroyView clears
        // rootView, so a new Activity inflates and initialises a fresh view.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    /**
     * @return 界面布局的 layout id
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 初始化
     */
    protected abstract void initView(@NonNull View rootView);

    /**
     * The clicked text is written into the search box before the callback runs, so the callback
     * sees the box already filled.
     */
    protected void selectHistory(@NonNull View itemView, @NonNull String searchText) {
        if (editText != null) {
            editText.setText(searchText);
        }
        if (callback != null) {
            callback.onSearchHistoryClick(itemView, searchText);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("args_search_type", searchType);
        outState.putInt("args_search_style", searchStyle);
        outState.putInt("args_max_count", maxCount);
        // The keys must match the ones read in onCreate and written by
        // SimpleHistoryFragment.newInstance.
        outState.putInt("args_search_icon", icon);
        outState.putBoolean("args_show_del_icon", showDelIcon);
    }
    
    public interface HistoryCallback {
        /**
         * 用户点击了搜索历史列表项。
         *
         * @param itemView View for the clicked item.
         * @param searchText The clicked history text.
         */
        void onSearchHistoryClick(@NonNull View itemView, @NonNull String searchText);
    }

    /**
     * 添加历史记录。
     *
     * @param historyText 历史文本。
     */
    public abstract void addHistory(String historyText);

    public interface HistoryFactory {
        HistoryFragment newHistoryFragment();
    }
}
