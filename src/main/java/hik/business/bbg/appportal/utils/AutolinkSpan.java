/*
 * A URLSpan for phone links. On click it hands the span's URL to an OnTelClickListener, and it
 * draws the link in the brand colour without an underline.
 */
package hik.business.bbg.appportal.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import hik.business.bbg.appportal.R;

/**
 * 点击电话后的操作
 */
public class AutolinkSpan extends URLSpan {

    private Context mContext;
    private OnTelClickListener mListene;

    public AutolinkSpan(final Context context, String url, OnTelClickListener linstene) {
        super(url);
        mContext = context;
        this.mListene = linstene;
    }

    @Override
    public void onClick(View widget) {
        // This replaces URLSpan's default behaviour of opening the URL. With no listener set, a
        // click does nothing.
        if (mListene != null) {
            mListene.onClick(getURL());
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ContextCompat.getColor(mContext, R.color.hui_brand));
        ds.setUnderlineText(false);
    }

    public interface OnTelClickListener {
        void onClick(String url);
    }
}
