/*
 * Shows the page as "current/total" text between two arrow areas inflated from a layout. The arrow
 * click handlers step currentPage within 1 to pageCount and rewrite the text. setSelectPosition
 * writes the text directly and leaves currentPage unchanged.
 */
package com.dalsabex.hui.paginationview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TextPaginationView extends BasePaginationView {

    private RelativeLayout leftArrow;
    private RelativeLayout rightArrow;
    private TextView pageText;
    /**
     * 1-based page that the arrow handlers move; it starts at the first page.
     */
    private int currentPage = 1;

    public TextPaginationView(Context context) {
        super(context);
    }

    public TextPaginationView(Context context, AttributeSet attrs) throws PaginationException {
        super(context, attrs);
        initView();
    }

    public TextPaginationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        // The layout is inflated with a null parent and then added, so addView gives its root
        // default layout params.
        View view = inflate(getContext(), R.layout.text_pagination, null);
        leftArrow = view.findViewById(R.id.rl_left);
        pageText = view.findViewById(R.id.tv_text);
        rightArrow = view.findViewById(R.id.rl_right);
        this.addView(view);
        pageText.setText(currentPage+ "/"+pageCount);
        leftArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentPage>1){
                    currentPage--;
                    pageText.setText(currentPage+ "/"+pageCount);
                }
            }
        });
        rightArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentPage<pageCount){
                    currentPage++;
                    pageText.setText(currentPage+ "/"+pageCount);
                }
            }
        });
    }


    @Override
    public void setSelectPosition(int position) {
       // Only the label changes here, so the next arrow click continues from currentPage rather
       // than from this position. The position is shown exactly as given.
       pageText.setText(position+"/"+pageCount);
    }

    public void setArrowVisiable(boolean visiable){
        if (visiable){
            leftArrow.setVisibility(VISIBLE);
            rightArrow.setVisibility(VISIBLE);
        }else{
            leftArrow.setVisibility(GONE);
            rightArrow.setVisibility(GONE);
        }
    }
}
