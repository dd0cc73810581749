/*
 * Checks a generic RecyclerView adapter under Robolectric. setUp makes an anonymous subclass that
 * inflates the platform's two-line row and writes each item into text1. It registers a row
 * listener and a child-view listener that both record into clicks, then loads three items with one
 * set call and one append call. The first test lays out a real RecyclerView so that holders exist,
 * then taps the last row and its text2 child; the second test works on the data list alone.
 */
package com.daltato.extension;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list adapter binds each item and hands clicks on a row or a child view back with the item. */
@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {

    private Activity activity;
    private BaseRecyclerAdapter<String> adapter;
    /**
     * Gets one entry per listener call, in call order, so the final toString comparison checks
     * both which listeners fired and in what order.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new BaseRecyclerAdapter<String>(activity) {
            @Override
            public int bindItemView(int viewType) {
                return android.R.layout.simple_list_item_2;
            }

            @Override
            public void onBindView(BaseViewHolder<String> holder, String data, int position) {
                holder.setText(android.R.id.text1, data);
            }
        };
        // The row entry records position and item. The child entry records whether the tapped
        // child is text2, so "true" shows that the adapter passed on the view that was actually
        // clicked.
        adapter.setOnItemClickListener((holder, view, a, position, data) -> clicks.add("row " + position + " " + data));
        adapter.setOnItemChildViewClickListener((holder, a, child, position, data) ->
                clicks.add("child " + (child.getId() == android.R.id.text2) + " " + data));
        adapter.setDataList(Arrays.asList("木工", "钢筋工"));
        // After two items are set and one is added, the appended item is expected at position 2,
        // which the first test relies on.
        adapter.addDataList(Arrays.asList("电工"));
    }

    @Test
    public void rowsShowTheirItemAndClicksCarryIt() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Exact 480x800 measure specs plus layout make the RecyclerView create and bind its
        // holders; without this, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        BaseViewHolder<?> holder = (BaseViewHolder<?>) list.findViewHolderForAdapterPosition(2);
        assertEquals("电工", ((TextView) holder.findView(android.R.id.text1)).getText().toString());
        holder.itemView.performClick();
        // onBindView never fills text2, yet a click on it must still reach the child listener
        // along with the row's item.
        holder.findView(android.R.id.text2).performClick();

        assertEquals("[row 2 电工, child true 电工]", clicks.toString());
    }

    @Test
    public void removedItemsLeaveTheData() {
        // Removing index 0 shifts the remaining items down by one, so index 0 now holds the former
        // second item.
        adapter.removeItemData(0);
        assertEquals("钢筋工", adapter.getItemData(0));
        // Only two items remain, so index 5 is out of range; the adapter is expected to answer
        // null instead of throwing.
        assertEquals(null, adapter.getItemData(5));
    }
}
