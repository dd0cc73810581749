/*
 * Serves a fixed list of fragments as pages. Each page title is read from the fragment's arguments
 * under "message_list_title", and getCustomView inflates a tab view showing that title.
 */
package hik.bussiness.bbg.tlnphone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import hik.bussiness.bbg.tlnphone.R;

import java.util.List;

public class TabViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> messageFragmentList;

    public TabViewPagerAdapter(FragmentManager fragmentManager, List<Fragment> messageFragmentList) {
        super(fragmentManager);
        this.messageFragmentList = messageFragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return messageFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return messageFragmentList == null ? 0 : messageFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each fragment must have an arguments bundle set before the pager asks for titles.
        return messageFragmentList.get(position).getArguments().getString("message_list_title");
    }

    public View getCustomView(int position){
        // Uses the fragment's host activity as the context, so call this only once the fragment is
        // attached.
        LayoutInflater inflater = LayoutInflater.from(messageFragmentList.get(position).getActivity());
        View view = inflater.inflate(R.layout.bbg_tlnphone_event_center_message_tabitem, null);
        TextView textView = view.findViewById(R.id.bbg_tlnphone_event_center_message_tabitem_content);
        textView.setText(getPageTitle(position));
        return view;
    }
}
