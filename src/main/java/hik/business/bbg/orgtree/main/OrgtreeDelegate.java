/*
 * Declares the hooks an org tree host supplies: its style, data loader, selection callback and
 * optional list config, along with the inherited ErrorCallback methods.
 */
package hik.business.bbg.orgtree.main;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.business.bbg.orgtree.main.bean.ListConfig;

/**
 * Orgtree 接口委托
 *
 */
public interface OrgtreeDelegate extends ErrorCallback {

    @OrgTreeFragment.OrgTreeStyle
    int defineOrgTreeStyle();

    @NonNull
    DataLoader createDataLoader();

    @NonNull
    SelectCallback createSelectCallback();

    @Nullable
    ListConfig defineListStyle();
}
