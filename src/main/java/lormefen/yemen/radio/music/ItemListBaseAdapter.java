/*
 * Lists items using the platform's simple_list_item_1 row, whose root is a TextView, which is why
 * the cast in getView holds. The superclass creates or reuses the row, and getView then replaces
 * the text the superclass sets from toString with the item's name.
 */
package lormefen.yemen.radio.music;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per item, showing its name.
 */
public class ItemListBaseAdapter extends ArrayAdapter<ItemDetails> {

	public ItemListBaseAdapter(Context context, ArrayList<ItemDetails> results) {
		super(context, android.R.layout.simple_list_item_1, results);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getName());
		return row;
	}
}
