/*
 * Inflates one banner page holding the content image and a play icon; setIdVideo shows the icon
 * for true and removes it for false. The layout is inflated against this view for its layout
 * params but attached explicitly.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hik.business.ebg.patrolphone.R;

public class CustomBannerItemView extends RelativeLayout {
    private ImageView ivContent;
    private ImageView ivVideoPlay;
    public CustomBannerItemView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.patrolphone_widget_custombanner_item,this,false);
        addView(view);
        ivContent = view.findViewById(R.id.patrolphone_widget_custombanner_item_ivcontent);
        ivVideoPlay = view.findViewById(R.id.patrolphone_widget_custombanner_item_videoplay);
    }

    public void setIdVideo(boolean isVideo) {
        ivVideoPlay.setVisibility(isVideo ? VISIBLE : GONE);
    }

    public ImageView getIvContent() {
        return ivContent;
    }
}
