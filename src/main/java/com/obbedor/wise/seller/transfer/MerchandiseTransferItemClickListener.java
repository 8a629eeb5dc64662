/*
 * Click listener for a merchandise transfer selection row. It holds the adapter, the row's
 * expandable layout, arrow icon, item view wrapper, data map, position, edit field and row view,
 * all fixed at construction. On each click it forwards them, with the clicked view, to the
 * adapter's static onItemViewClick. Because the fields are final, the listener always reports the
 * position it was created with.
 */
package com.obbedor.wise.seller.transfer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbedor.wise.seller.adapter.BaseContainsSubViewListAdapterItemView;

import java.util.Map;

public final class MerchandiseTransferItemClickListener
implements View.OnClickListener {
   private final MerchandiseTransferSelectListAdapter adapter;
   private final LinearLayout layout;
   private final ImageView arrow;
   private final BaseContainsSubViewListAdapterItemView itemView;
   private final Map item;
   private final int position;
   private final EditText editText;
   private final View rowView;
	
	public MerchandiseTransferItemClickListener(final MerchandiseTransferSelectListAdapter adapter,final LinearLayout layout,final ImageView arrow,final BaseContainsSubViewListAdapterItemView itemView,final Map item,final int position,final EditText editText,final View rowView){
		this.adapter = adapter;
		this.layout = layout;
		this.arrow = arrow;
		this.itemView = itemView;
		this.item = item;
		this.position = position;
		this.editText = editText;
		this.rowView = rowView;
	}
	
	public final void onClick(final View clickedView) {
		MerchandiseTransferSelectListAdapter.onItemViewClick( this.adapter, this.layout, this.arrow, this.itemView, this.item, this.position, this.editText, this.rowView,clickedView );
	}
   
}
