package hik.business.bbg.appportal.mine;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.config.APPPortalConfig;
import hik.business.bbg.appportal.config.AssetConfig;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.login.LoginUtil;
import hik.business.bbg.appportal.mine.about.AboutActivity;
import hik.business.bbg.appportal.mine.adapter.MineItem;
import hik.business.bbg.appportal.mine.adapter.MineItemAdapter;
import hik.business.bbg.appportal.mine.setting.SettingActivity;
import hik.business.bbg.appportal.utils.MenuUtils;
import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.other.Navigator;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiItemViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The mine page: the user's name and platform, each module's "me" rows (HiItemViewManager, and the
 * rows the config adds), then settings and about.
 */
public class MineActivity extends BaseActivity {
    private static final int ITEM_SETTING = 1;
    private static final int ITEM_ABOUT = 2;
    private final List<MineItem> list = new ArrayList<>();
    private final List<Integer> portalIds = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_appportal_mine_activity);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        initData();
        RecyclerView recyclerView = findViewById(R.id.mine_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        MineItemAdapter adapter = new MineItemAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.updateView(list);
        adapter.setOnItemClickListener((parent, view, position, id) -> {
            MineItem item = list.get(position);
            if (item.type != MineItem.TYPE_PORTAL_ITEM) {
                return;
            }
            int itemId = portalIds.get(position);
            Navigator.forActivity(this, itemId == ITEM_SETTING ? SettingActivity.class : AboutActivity.class).start();
        });
    }

    private void initData() {
        MineItem user = new MineItem(MineItem.TYPE_USER_INFO);
        HiAccount account = HiCoreServerClient.getInstance().getAccountInfo();
        if (account != null) {
            user.userItem.userName = account.getPersonName() == null || account.getPersonName().isEmpty()
                ? account.getAccountName() : account.getPersonName();
        }
        user.userItem.address = LoginUtil.getLoginHost();
        add(user, 0);

        HiItemViewManager itemViewManager = HiItemViewManager.getInstance();
        for (Map.Entry<String, List<String>> entry : MenuUtils.getMenuKeyListOfModule().entrySet()) {
            addModuleRows(itemViewManager.getMeItemViewsOfModule(this, entry.getKey(), entry.getValue()),
                entry.getKey(), entry.getValue());
        }
        APPPortalConfig config = AssetConfig.getConfig();
        if (config.getConfig().getAddMineItem() != null) {
            for (APPPortalConfig.ConfigBean.AddMineItem mineItem : config.getConfig().getAddMineItem()) {
                List<String> keys = Collections.singletonList(mineItem.menuKey);
                addModuleRows(itemViewManager.getMeItemViewsOfModule(this, mineItem.moduleName, keys),
                    mineItem.moduleName, keys);
            }
        }

        MineItem setting = new MineItem(MineItem.TYPE_PORTAL_ITEM);
        setting.firstGroupItem = true;
        setting.portalItem.iconResId = R.mipmap.bbg_appportal_ic_setting;
        setting.portalItem.item_text = getString(R.string.isms_portal_setting);
        add(setting, ITEM_SETTING);
        MineItem about = new MineItem(MineItem.TYPE_PORTAL_ITEM);
        about.portalItem.iconResId = R.mipmap.bbg_appportal_ic_about;
        about.portalItem.item_text = getString(R.string.isms_portal_about);
        add(about, ITEM_ABOUT);
    }

    private void addModuleRows(List<View> views, String moduleName, List<String> keys) {
        if (views == null) {
            return;
        }
        for (int i = 0; i < views.size(); i++) {
            MineItem item = new MineItem(MineItem.TYPE_MODULE_ITEM);
            item.moduleItem.view = views.get(i);
            item.moduleItem.moduleName = moduleName;
            item.moduleItem.menuKey = i < keys.size() ? keys.get(i) : "";
            add(item, 0);
        }
    }

    private void add(MineItem item, int portalId) {
        list.add(item);
        portalIds.add(portalId);
    }
}
