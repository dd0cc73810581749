/*
 * Creates a SearchView and wires it to a new SearchPresenter. The resource-type string extra goes
 * to setPlayMode, and the multi-select boolean extra, false when absent, goes to setFirstLoad. The
 * view is then set as the content.
 */
package hik.bussiness.isms.vmsphone.search;

import android.os.Bundle;

import hik.common.isms.basic.base.BaseActivity;

public class SearchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchView view = new SearchView(this);
        SearchContract.Presenter searchPresenter = new SearchPresenter(view);
        if (getIntent() != null) {
            searchPresenter.setPlayMode(getIntent().getStringExtra("args_fragment_resource_type"));
            searchPresenter.setFirstLoad(getIntent().getBooleanExtra("args_fragment_multi_select", false));
        }
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
