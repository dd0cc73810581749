/*
 * Lets the user choose either no cascade or one sub-platform for cascade login. onCreate wires up
 * the list, the A–Z index, the search box and the buttons, then loadData fetches the
 * sub-platforms. getAdapterBeanData sorts them by first letter and groups them under letter title
 * rows; the adapter shows those rows and the index view gets the letters. Typing in the search box
 * rebuilds the rows from the saved full response through getFilterData. The pending choice lives
 * in `cascade` and in the adapter's selectIndexCode until OK. onOKBtnClick then writes it through
 * LoginUtil and GuideRes.HEApp and finishes with result 1.
 */
package hik.business.bbg.appportal.login.cas1907;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalsabex.hui.zaindex.HuiAzIndexView;
import com.dalsabex.hui.zaindex.list.ImageType;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.data.bean.SubPlatform;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.login.LoginUtil;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.appportal.utils.PYUtils;
import hik.business.bbg.appportal.widget.ProgressDialog;
import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.base.watcher.TextWatcherAdapter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CasPlatformActivity extends BaseActivity {
    private TextView ok_btn;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager manager;
    private CasPlatformAdapter mCasPlatformAdapter;
    private RelativeLayout layout_search;
    private RelativeLayout layout_no_cascade;
    private HuiAzIndexView mAzIndexView;
    private EditText searchEdit;
    List<AdapterBean> mPlatformList;
    List<SubPlatform> mResponseSubPlatform;//全部平台
    private ImageView selected_no_cascade_icon;
    private List<Object> mAzIndexList = new ArrayList<>();
    private Dialog mProgressDialog;
    // This screen's choice of cascade mode; it is stored only when OK is pressed.
    private boolean cascade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_appportal_login_cas_platform_activity);


        mPlatformList = new ArrayList<>();
        //2,recycleview
        mRecyclerView = findViewById(R.id.recycle_view);
        //设置RecyclerView的显示方式，这里以ListView的形式显示，所以设置为LinearLayoutManager
        manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        //吸顶的标题栏
        mRecyclerView.addItemDecoration(new StickyItemDecoration());
        //3,recycleview  adapter
        mCasPlatformAdapter = new CasPlatformAdapter(this);
        // Starts the adapter on the stored cascade index code, so the platform chosen last time
        // shows as checked once the rows load.
        String platformIndexCode = LoginUtil.getCasIndexCode();
        mCasPlatformAdapter.selectIndexCode = platformIndexCode;
        mRecyclerView.setAdapter(mCasPlatformAdapter);
        //4, back button
        findViewById(R.id.back_btn).setOnClickListener(v -> {
            // Back leaves without storing anything and returns RESULT_OK; OK returns result code 1
            // instead.
            CasPlatformActivity.this.setResult(RESULT_OK);
            CasPlatformActivity.this.finish();
        });
        //search button
        layout_search = findViewById(R.id.layout_search);
        layout_search.setOnClickListener(v -> {
            onSearchClick();
        });

        mAzIndexView = findViewById(R.id.section);
        mAzIndexView.setOnIndexTouchListener(new HuiAzIndexView.OnIndexTouchListener() {
            @Override
            public void onIndexTouch(int index) {
                LogUtil.d("onIndexTouch: " + index + " -> " + getRecycleViewTitlePosition(index));
                manager.scrollToPositionWithOffset(getRecycleViewTitlePosition(index), 0);
            }
        });
        //ok button
        ok_btn = findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(v -> onOKBtnClick());

        //search text
        searchEdit = findViewById(R.id.search_text);
        //根据输入框输入值的改变来过滤搜索
        searchEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                List<String> mAZIndexList = new ArrayList<>();
                // Each keystroke rebuilds the rows from the full response, not from the rows shown
                // now. Before loading finishes, that response is null and an empty list is used.
                List<AdapterBean> filterDateList = getFilterData(mResponseSubPlatform == null ? Collections.emptyList() : mResponseSubPlatform, s, mAZIndexList);
                mCasPlatformAdapter.updateView(filterDateList);
            }

        });
        //  layout_no_cascade    selected_no_cascade_icon
        layout_no_cascade = findViewById(R.id.layout_no_cascade);
        selected_no_cascade_icon = findViewById(R.id.selected_no_cascade_icon);
        layout_no_cascade.setOnClickListener(v -> {
            onNoCascadeClick();
        });
        //init ui
        cascade = GuideRes.HEApp.is_cascade;
        if (cascade) {
            selected_no_cascade_icon.setVisibility(View.GONE);
        } else {
            selected_no_cascade_icon.setVisibility(View.VISIBLE);
            mCasPlatformAdapter.selectIndexCode = "00000";
        }
        //listen notify single select event
        mCasPlatformAdapter.setOnItemClickListener(new CasPlatformAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Picking any platform switches this screen to cascade mode; OK stores it.
                selected_no_cascade_icon.setVisibility(View.GONE);
                cascade = true;
            }
        });
        loadData();
    }

    /**
     * Maps a touched index entry to the adapter position of a title row in mPlatformList. Entry 0
     * of the index view is the search image, so entry n means the (n-1)th title. For example, with
     * entries [search, "A", "B"], touching 2 matches count 1, the second title row. When nothing
     * matches, including a touch on the search image, it returns 0 and scrolls to the top.
     */
    private int getRecycleViewTitlePosition(int index) {
        int count = 0;
        for (int i = 0; i < mPlatformList.size(); i++) {
            if (mPlatformList.get(i).type == AdapterBean.TYPE_GROUP_TITLE) {
                if(index-1 == count) {
                    return i;
                }
                LogUtil.d(count+"  "+ index + " -> position " + i);
                count++;
            }
        }
        return 0;
    }

    /**
     * Creates a new dialog on every call and keeps only the latest one in mProgressDialog, which
     * is the one hideWaitingDialog dismisses.
     */
    public void showWaitingDialog(String strMessage) {
        mProgressDialog = ProgressDialog.createWhiteDialog(this, strMessage);
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideWaitingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * On success the full list is saved for search, the rows and index letters are rebuilt, and
     * the wait indicator is hidden. On error only the indicator is hidden and the failure logged,
     * so the list stays as it was.
     */
    private void loadData() {
        showWaitHUI(getString(R.string.bbg_appportal_loading));
        LoginUtil.getSubPlatforms(false).subscribe(new SingleObserver<List<SubPlatform>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onError(Throwable e) {
                hideWait();
                LogUtil.d(" onError..." + e.toString());
            }

            @Override
            public void onSuccess(@NonNull List<SubPlatform> subPlatforms) {
                // getAdapterBeanData below sorts this same list in place, so later searches filter
                // it in sorted order.
                mResponseSubPlatform = subPlatforms;
                hideWait();
                List<String> mAZIndexList = new ArrayList<>();
                // Clearing and refilling keeps the same list instance that
                // getRecycleViewTitlePosition reads.
                mPlatformList.clear();
                mPlatformList.addAll(getAdapterBeanData(subPlatforms, mAZIndexList));
                mCasPlatformAdapter.updateView(mPlatformList);
                mAzIndexView.setDataList(getAZIndexList(mAZIndexList));
            }

        });
    }


    /**
     * 点击搜索
     */
    private void onSearchClick() {
    }

    /**
     * Only marks the no-cascade choice on screen. Setting selectIndexCode to "00000" and redrawing
     * removes every platform check mark, and nothing is stored until OK.
     */
    private void onNoCascadeClick() {
        selected_no_cascade_icon.setVisibility(View.VISIBLE);
        mCasPlatformAdapter.selectIndexCode = "00000";
        mCasPlatformAdapter.notifyDataSetChanged();
        cascade = false;
    }

    /**
     * 点击ok按钮
     */
    private void onOKBtnClick() {
        // Without cascade, OK stores a fixed name and cascade = false, and ignores any platform
        // row.
        if (!cascade) {
            LoginUtil.setCasName("总部");
            LoginUtil.setCascade(false);
            GuideRes.HEApp.is_cascade = false;
            this.setResult(1);
            this.finish();
            return;
        }
        // The selection is found by index code in the adapter's current rows. It returns -1 when
        // no platform was picked or when the picked one is hidden by the search filter; the user
        // then gets a toast and stays on the screen.
        int position = mCasPlatformAdapter.getSelectPosition();
        LogUtil.d("position = " + position);
        if (position == -1) {
            Toast.makeText(this, getString(R.string.bbg_appportal_choose_platform), Toast.LENGTH_SHORT).show();
            return;
        }

        // position 是适配器当前（可能已过滤）列表中的位置
        String platformIP = mCasPlatformAdapter.dataList.get(position).bean.getIp();
        String platformName = mCasPlatformAdapter.dataList.get(position).bean.getName();
        String indexCode = mCasPlatformAdapter.dataList.get(position).bean.getIndexCode();
        // The whole copied SubPlatform is serialized with Gson and stored alongside its name and
        // index code.
        Gson gson = new Gson();
        String json = gson.toJson(mCasPlatformAdapter.dataList.get(position).bean);
        LogUtil.d("json = " + json);
        //设置级联接入平台名称
        LoginUtil.setCasName(platformName);
        LoginUtil.setCasIndexCode(indexCode);
        LoginUtil.setCasJson(json);
        GuideRes.HEApp.index_code = indexCode;
        LoginUtil.setCascade(true);
        GuideRes.HEApp.is_cascade = true;

        this.setResult(1);
        this.finish();
    }

    /**
     * Sorts datas in place, then walks it and adds a title row each time the first letter changes,
     * followed by a row per platform. indexCodeList is cleared and filled with the group letters
     * in order. For example, first spells "AB", "AC", "B" and "9" give: title A, two rows, title
     * B, one row, title #, one row; the letters are A, B, #.
     */
    public List<AdapterBean> getAdapterBeanData(@NonNull List<SubPlatform> datas, List<String> indexCodeList) {
        List<AdapterBean> groupNames = new ArrayList<>();
        indexCodeList.clear();
        Collections.sort(datas, new Comparator<SubPlatform>() {
            @Override
            public int compare(SubPlatform o1, SubPlatform o2) {
                // Expects each name to be non-null and to give a non-empty first spell; otherwise
                // getName or charAt(0) throws.
                String name1 = o1.getName().toUpperCase();
                String name2 = o2.getName().toUpperCase();
                name1 = PYUtils.getFirstSpell(name1);
                name2 = PYUtils.getFirstSpell(name2);
                // Names that are not A-Z sort after A-Z names and keep their relative order among
                // themselves.
                if (name1.charAt(0) >= 'A' && name1.charAt(0) <= 'Z') {
                    if (name2.subSequence(0, 1).charAt(0) >= 'A'
                            && name2.subSequence(0, 1).charAt(0) <= 'Z') {
                        return name1.compareTo(name2);
                    } else {
                        return -1;
                    }
                } else if (name2.charAt(0) >= 'A' && name2.charAt(0) <= 'Z') {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        // The char 0 starts no group, and every first spell is made to begin with A–Z or '#'. So
        // the first platform always opens a group.
        char startTitle = 0;
        for (int i = 0; i < datas.size(); i++) {
            //获取名称的拼音首字母
            String firstSpell = PYUtils.getFirstSpell(datas.get(i).getName());
            firstSpell = firstSpell.toUpperCase();
            // Every first letter outside A–Z gets a '#' prefix, so all such names share the single
            // '#' group that the comparator places after the letter names.
            if (firstSpell.charAt(0) < 'A' || firstSpell.charAt(0) > 'Z') {
                firstSpell = "#" + firstSpell;
            }
            // A title is added only when the letter differs from the current group's. On unsorted
            // input, a letter could therefore get more than one title row.
            if (!firstSpell.startsWith(startTitle + "")) {
                startTitle = firstSpell.charAt(0);
                indexCodeList.add(startTitle + "");
                //添加分组表
                AdapterBean groupNname = new AdapterBean(AdapterBean.TYPE_GROUP_TITLE);
                groupNname.title = startTitle + "";
                groupNames.add(groupNname);
            }

            AdapterBean child = new AdapterBean(AdapterBean.TYPE_PLATFORM);
            child.copyBean(datas.get(i));
            groupNames.add(child);
        }
        return groupNames;
    }

    /**
     * An empty filter rebuilds everything, with a fresh sort. Otherwise it keeps the platforms
     * whose raw name contains the text, as a case-sensitive substring, in their existing order. It
     * relies on loadData having already sorted the list in place, so that each letter stays one
     * group.
     */
    private List<AdapterBean> getFilterData(@NonNull List<SubPlatform> datas, CharSequence filterStr, List<String> indexCodeList) {
        if (TextUtils.isEmpty(filterStr)) {
            return getAdapterBeanData(datas, indexCodeList);
        } else {
            List<AdapterBean> groupNames = new ArrayList<>();
            indexCodeList.clear();
            char startTitle = 0;
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getName().contains(filterStr)) {
                    String firstSpell = PYUtils.getFirstSpell(datas.get(i).getName());
                    firstSpell = firstSpell.toUpperCase();
                    if (firstSpell.charAt(0) < 'A' || firstSpell.charAt(0) > 'Z') {
                        firstSpell = "#" + firstSpell;
                    }
                    if (!firstSpell.startsWith(startTitle + "")) {
                        startTitle = firstSpell.charAt(0);
                        indexCodeList.add(startTitle + "");
                        //添加分组表
                        AdapterBean groupNname = new AdapterBean(AdapterBean.TYPE_GROUP_TITLE);
                        groupNname.title = startTitle + "";
                        groupNames.add(groupNname);
                    }

                    AdapterBean child = new AdapterBean(AdapterBean.TYPE_PLATFORM);
                    child.copyBean(datas.get(i));
                    groupNames.add(child);
                }
            }
            return groupNames;
        }
    }

    /**
     * Clears and refills the same mAzIndexList field, with the search image first and then the
     * letters. That leading entry is why getRecycleViewTitlePosition subtracts one.
     */
    private List<Object> getAZIndexList(List<String> indexCodes) {
        mAzIndexList.clear();
        mAzIndexList.add(ImageType.SEARCH);
        for (int i = 0; i < indexCodes.size(); ++i) {
            mAzIndexList.add(indexCodes.get(i));
        }
        LogUtil.d("mAzIndexList.size() " + mAzIndexList.size());
        return mAzIndexList;
    }
}
