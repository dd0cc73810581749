/*
 * Shows a coloured banner for the offline data state of a list, made of an icon and a message.
 * Each of the three public state setters makes the banner visible and sets background, text
 * colour, message and icon together, so the last one called decides how it looks. None of the
 * shown methods hides the banner again.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import hik.business.ebg.patrolphone.R;

/*================================================================================
 * <pre>
 *     模块描述：     离线数据列表状态提示
 * </pre>
 ================================================================================*/
public class OfflineListTipsView extends RelativeLayout {
    private View rootView;
    private ImageView iconView;
    private TextView textView;

    public OfflineListTipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated against this view without being attached, so its root keeps its
        // own layout parameters, and is then added as the single child that the setters restyle.
        rootView = LayoutInflater.from(context).inflate(R.layout.patrolphone_offline_list_state_tips, this,false);
        addView(rootView);
        iconView = rootView.findViewById(R.id.patrolphone_list_offline_tips_iv);
        textView = rootView.findViewById(R.id.patrolphone_list_offline_tips_content);
    }

    public void setHasDownloadedOfflineData(){
        setVisibility(VISIBLE);
        // The downloaded state takes its background and text colours from fixed colour literals,
        // while the other two states use colour resources.
        rootView.setBackgroundColor(Color.parseColor("#E0F7E2"));
        textView.setTextColor(Color.parseColor("#02BF0F"));
        textView.setText(getContext().getString(R.string.patrolphone_offlinedata_is_downloaded));
        iconView.setImageResource(R.mipmap.patrolphone_offline_downloaded);
    }

    /**
     * Upload-in-progress state: tinted background with text in the brand colour.
     */
    public void setUploading(){
        setVisibility(VISIBLE);
        rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.patrolphone_color_offline_tips_background));
        textView.setTextColor(ContextCompat.getColor(getContext(),R.color.hui_brand));
        textView.setText(getContext().getString(R.string.patrolphone_offline_list_uploading_data));
        iconView.setImageResource(R.mipmap.patrolphone_offline_uploading);
    }

    /**
     * Pending-upload state, shown when data is waiting to be uploaded.
     */
    public void setReadyUpload() {
        setVisibility(VISIBLE);
        rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.patrolphone_color_offline_upload_background));
        textView.setTextColor(ContextCompat.getColor(getContext(),R.color.patrolphone_color_offline_upload));
        textView.setText(getContext().getString(R.string.patrolphone_offline_list_have_needupload_data));
        iconView.setImageResource(R.mipmap.patrolphone_offline_tipsupload);
    }

    /**
     * Recolours the current icon: true applies an opaque orange colour filter to the ImageView,
     * and false tints the wrapped drawable of the icon with the brand colour.
     */
    private void setIvColor(boolean isUpload) {
        if (isUpload) {
            iconView.setColorFilter(Color.argb(255, 255, 149, 44));
        } else {
            Drawable drawable = DrawableCompat.wrap(iconView.getDrawable());
            int color = ContextCompat.getColor(getContext(), R.color.hui_brand);
            DrawableCompat.setTint(drawable, color);
        }

    }


}
