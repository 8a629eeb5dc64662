/*
 * Click listener for the edit button of a merchandise transfer selection row. It captures the
 * adapter, the row's widgets, the row's data map and its position when built. On each click it
 * passes them, with the clicked view, to the adapter's static onEditButtonClick, so the edit logic
 * lives in the adapter.
 */
package com.obbedor.wise.seller.transfer;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

public final class MerchandiseTransferEditClickListener
implements View.OnClickListener  {
   private final MerchandiseTransferSelectListAdapter adapter;
   private final TextView textView;
   private final EditText editText;
   private final Map item;
   private final int position;
   private final View rowView;
   private final Button button;

   public MerchandiseTransferEditClickListener(final MerchandiseTransferSelectListAdapter adapter,final TextView textView,final EditText editText,final Map item,final int position,final View rowView,final Button button){ 
	  this.adapter = adapter;
	  this.textView = textView;
	  this.editText = editText;
	  this.item = item;
	  this.position = position;
	  this.rowView = rowView;
	  this.button = button;
   }

   public final void onClick(final View clickedView) {
	   MerchandiseTransferSelectListAdapter.onEditButtonClick( this.adapter, this.textView, this.editText, this.item, this.position, this.rowView, this.button,clickedView );
   }
}
