/*
 * Footer that shows one of three states: a loading spinner, a no-more-data tip, or an error tip
 * that retries when tapped. setLoading(false) means there is no more data, not that loading
 * stopped with more left. The retry click handler exists only in the error state, because
 * setLoading removes it.
 */
package hik.common.bui.searchbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.business.bbg.hipublic.widget.loading.EBGLoadingView;

class BUISearchLoadMoreView extends RelativeLayout {

    private EBGLoadingView loadingView;
    private TextView tipsView;
    private Context context;
    private LoadMoreListener listener;


    public BUISearchLoadMoreView(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.bui_searchbar_loadmore,null);
        this.addView(view);
        loadingView = (EBGLoadingView) view.findViewById(R.id.bui_searchbar_loadmore_loadingview);
        tipsView = (TextView) view.findViewById(R.id.bui_searchbar_loadmore_tips);
    }

        public void setLoading(boolean loading){
        // Removing the click listener means only the error state from showLoadError answers taps.
        setOnClickListener(null);
        if (!loading) {
            this.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
            tipsView.setVisibility(VISIBLE);
            tipsView.setText(context.getString(R.string.bui_searchbar_loadmorenodata));
        }else {
            this.setVisibility(VISIBLE);
            loadingView.setVisibility(VISIBLE);
            tipsView.setVisibility(GONE);
        }
    }

    /**
     * Shows the error tip; a tap then calls onRetry if a listener is set, and stays active until
     * the next setLoading call.
     */
    public void showLoadError(){
        this.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        tipsView.setVisibility(VISIBLE);
        tipsView.setText(context.getString(R.string.bui_searchbar_loadmoreerror));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
    }

    public void setListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    interface LoadMoreListener{
        void onRetry();
    }
}
