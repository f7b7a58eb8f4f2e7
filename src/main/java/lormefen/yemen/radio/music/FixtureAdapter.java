/*
 * Adapter that binds ItemDetails from a Vector to fix_list_row rows with three text fields.
 * getView inflates a row only when no recycled one is given, caching its views in a private
 * ViewHolder kept in the row's tag. It then fills the fields from the item at that position:
 * price, name and item description, in that order. getItem reads straight from the same Vector.
 */
package lormefen.yemen.radio.music;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

public class FixtureAdapter extends ArrayAdapter<ItemDetails>  {

	private final Context context;
	private final Vector<ItemDetails> objects;
	private final Activity parentActivity;
	private final ListView listView;

	public FixtureAdapter(Context context,
			Vector<ItemDetails> objects,
			ListView listView, Activity parentActivity) {
		super(context, R.layout.fix_list_row, objects);
		this.objects = objects;
		this.context = context;
		this.listView = listView;
		this.parentActivity = parentActivity;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (convertView == null) {
			view = parentActivity.getLayoutInflater().inflate(
					R.layout.fix_list_row, parent, false);
			holder = new ViewHolder();
			holder.text = (TextView) view.findViewById(R.id.fixtext);
			holder.textname = (TextView) view.findViewById(R.id.fixtextname);
			holder.textscore = (TextView) view.findViewById(R.id.fixtextscr);
			holder.image = (ImageView) view.findViewById(R.id.image);
			
			view.setTag(holder);
		} else {

			holder = (ViewHolder) view.getTag();

		}
		// The text is set on every call, so a recycled row never keeps text from the item it
		// showed before.
		ItemDetails item = objects.get(position);
		holder.text.setText(item.getPrice());
		holder.textname.setText(item.getName());
		holder.textscore.setText(item.getItemDescription());

		
		return view;
	}
	
	@Override
	public ItemDetails getItem(int position) {
		return objects.get(position);
	}

	private class ViewHolder {
		public TextView text;
		public TextView textname;
		public TextView textscore;
		public ImageView image;
	}


}
