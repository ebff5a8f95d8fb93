/*
 * Shows a list of arbitrary objects as chooser rows, each with the item's toString text and a
 * radio button that is hidden when the adapter is not checkable. Each row is inflated once and
 * then recycled through a ChooserViewHolder kept as the view's tag. The selected index is set
 * once, in the constructor.
 */
package com.selmevan.finderfree.folder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selmevan.finderfree.R;

import java.util.ArrayList;

public final class ListChooserAdapter extends BaseAdapter {
	private final ArrayList items;
	private final boolean checkable;
	private int selectedIndex;
	
	public ListChooserAdapter(ArrayList items, boolean checkable, int initialIndex) {
		// A null list becomes empty, so getCount and getItem never meet null.
		this.items = items == null ? new ArrayList() : items;
		this.checkable = checkable;
		// An out-of-range initial index becomes -1, which leaves every radio button unchecked.
		selectedIndex = initialIndex < 0 || initialIndex >= this.items.size()
			? -1 : initialIndex;
	}
	@Override public final int getCount() {
		return items.size();
	}
	@Override public final Object getItem(int position) {
		return position < 0 || position >= items.size() ? null : items.get(position);
	}
	@Override public final long getItemId(int position) {
		return position;
	}
	@Override public final View getView(int position, View convertView, ViewGroup parent) {
		ChooserViewHolder holder;
		View view;
		if (convertView == null) {
			view = ((LayoutInflater) parent.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_chooser_item,
				parent, false);
			holder = new ChooserViewHolder();
			view.setTag(holder);
			holder.text = (TextView) view.findViewById(R.id.text_message);
			holder.check = (RadioButton) view.findViewById(R.id.button_check);
			// Visibility is set only when a row is inflated; recycled rows keep it, which holds
			// because checkable is final.
			holder.check.setVisibility(checkable ? View.VISIBLE : View.GONE);
		} else {
			view = convertView;
			holder = (ChooserViewHolder) view.getTag();
		}
		
		Object item = getItem(position);
		// A null item, from an out-of-range position, shows as empty text.
		holder.text.setText(item == null ? null : item.toString());
		holder.check.setChecked(selectedIndex == position);
		
		return view;
	}
}
