/*
 * Base row holder that looks up the text button and row container by id once per inflated row; the
 * adapters that use it expect both ids in each inflated layout.
 */
package hik.common.hui.popover.base;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hik.common.hui.button.widget.HUITextButton;
import hik.common.hui.popover.R;

public class HUIBaseViewHolder extends RecyclerView.ViewHolder {
    public HUITextButton textButton;
    public LinearLayout contentView;

    public HUIBaseViewHolder(@NonNull View itemView) {

        super(itemView);

        textButton = itemView.findViewById(R.id.text_content);
        contentView = itemView.findViewById(R.id.contentView_ll);
    }
}
