/*
 * List adapter for drawer rows built from SampleTO items, each shown as a title and an icon. When
 * getView gets a recycled row, it finds the row's views through the ViewHolder stored in the row's
 * tag. Otherwise it inflates custom_list_view and attaches a new holder. Items are read from the
 * list passed to the constructor.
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

import java.util.List;

public class DrawerListAdapter extends ArrayAdapter<SampleTO> {
	private final Context context;
	private final List<SampleTO> objects;
	private final Activity parentActivity;
	private final ListView listView;

	public static class ViewHolder {
		private ImageView parentIcon;
		private TextView parentTitle;
		private TextView childTitle;

	}

	public DrawerListAdapter(Context context, List<SampleTO> listParent,
			ListView listView, Activity parentActivity) {
		super(context, R.layout.custom_list_view, listParent);
		this.objects = listParent;
		this.context = context;
		this.listView = listView;
		this.parentActivity = parentActivity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SampleTO parentSampleTo = objects.get(position);
		View view = convertView;
		ViewHolder holder;
		if (convertView == null) {
			// Inflated against parent so it gets layout params, but not attached, because the
			// ListView adds the row itself.
			view = parentActivity.getLayoutInflater().inflate(
					R.layout.custom_list_view, parent, false);
			holder = new ViewHolder();
			holder.parentTitle = (TextView) view
					.findViewById(R.id.parentTitle);
			holder.parentIcon = (ImageView) view
					.findViewById(R.id.parentIcon);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.parentTitle.setText(parentSampleTo.getTitle());
		// getIcon is used as a drawable resource id and set as the view's background, not as its
		// image source.
		holder.parentIcon.setBackgroundResource(parentSampleTo.getIcon());
		return view;
	}

	@Override
	public SampleTO getItem(int position) {
		return objects.get(position);

	}

}
