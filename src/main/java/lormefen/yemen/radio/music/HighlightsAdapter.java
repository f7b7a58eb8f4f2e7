/*
 * Shows a Vector of ItemDetails as list rows from head_list_row, with the name in text and the
 * price in text1. Recycled rows reuse the ViewHolder kept in their tag. As a channel-update
 * listener, onViewUpdate redraws the list on the UI thread whenever the list is visible.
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

import com.seldarel.interfaces.NotifyChannelUpdate;

import java.util.Vector;

public class HighlightsAdapter extends ArrayAdapter<ItemDetails> implements NotifyChannelUpdate {

	private final Vector<ItemDetails> objects;

	private final Context context;
	private final ListView listView;
	private final Activity parentActivity;

	public HighlightsAdapter(Context context, Vector<ItemDetails> objects,
			ListView listView, Activity parentActivity) {
		super(context, R.layout.item_list_image, objects);
		this.objects = objects;
		this.context = context;
		this.listView = listView;
		this.parentActivity = parentActivity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;

		// A row is inflated only when no recycled view is given. Otherwise the holder in the
		// view's tag supplies both text views, so findViewById is not run again.
		if (convertView == null) {
			view = parentActivity.getLayoutInflater().inflate(R.layout.head_list_row,
					parent, false);
			holder = new ViewHolder();
			holder.text = (TextView) view.findViewById(R.id.text);
			holder.text1 = (TextView) view.findViewById(R.id.text1);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		ItemDetails item = objects.get(position);
		holder.text.setText(item.getName());
		holder.text1.setText(item.getPrice());
		return view;
	}

	@Override
	public ItemDetails getItem(int position) {
		return objects.get(position);
	}

	@Override
	public void onViewUpdate() {
		// Only a visible list is redrawn. context must be an Activity for the cast, and
		// runOnUiThread lets this callback be called from any thread.
		if (listView.isShown()) {
			Activity master = (Activity) context;

			master.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listView.invalidate();
				}
			});
		}

	}

	private class ViewHolder {
		public ImageView image;
		public TextView text;
		public TextView text1;
	}

}
