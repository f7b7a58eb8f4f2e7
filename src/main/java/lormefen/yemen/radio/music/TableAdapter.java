/*
 * Binds ItemDetails rows to a four-column list row layout and highlights rows whose name contains
 * the team name saved in private preferences. The constructor reads that name into a static field,
 * so the most recently constructed adapter sets it for every instance. getView reuses row views
 * through a holder kept in the view tag. onViewUpdate may be called off the UI thread and posts a
 * list invalidation back to it.
 */
package lormefen.yemen.radio.music;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldarel.interfaces.NotifyChannelUpdate;

import java.util.Vector;

public class TableAdapter extends ArrayAdapter<ItemDetails> implements NotifyChannelUpdate {
	
	private static String TeamName;
	private final Activity parentActivity;
	private final Vector<ItemDetails> objects;
	private final Context context;
	private final ListView listView;
	
	

	public TableAdapter(Context context, Vector<ItemDetails> objects,ListView listView,
			Activity parentActivity) {
		super(context, R.layout.tbl_list_row , objects );
		this.objects = objects;
		this.context = context;
		this.listView = listView;
		this.parentActivity = parentActivity;
		SharedPreferences sharedPrefs = context.getSharedPreferences("lormefen.yemen.radio.music",Context.MODE_PRIVATE);
		// Null when no team has been saved, which turns highlighting off for every row.
		TeamName =  sharedPrefs.getString("teamname",null);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		// A new row is inflated and its four text views are cached in a holder stored as the tag.
		// Recycled rows take the holder back from the tag, so findViewById runs once per row view.
		if (convertView == null) {
			view = parentActivity.getLayoutInflater().inflate(R.layout.tbl_list_row , parent, false);
			holder = new ViewHolder();
			holder.text = (TextView) view.findViewById(R.id.tbltext);
			holder.textpl = (TextView) view.findViewById(R.id.tbltextpl);
			holder.textgd = (TextView) view.findViewById(R.id.tbltextgd);
			holder.textpo = (TextView) view.findViewById(R.id.tbltextpo);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag(); 
		}
		ItemDetails item = objects.get(position);
		holder.text.setText(item.getName());
		holder.textpl.setText(item.getgdName());
		holder.textgd.setText(item.getItemDescription());
		holder.textpo.setText(item.getPrice());
		
		// Highlight the row of the team saved in the preferences
		if(TeamName != null && item.getName().contains(TeamName))
		{
			
			view.setBackgroundResource(R.drawable.listview_selector_odd);
		}
		else
		{
			// A recycled row may still carry another team's highlight.
			view.setBackgroundResource(0);
		}
		
		
		return view;
	}
	
	private class ViewHolder {
		public TextView text;
		public TextView textpl;
		public TextView textgd;
		public TextView textpo;
		/**
		 * Never assigned in getView; the row layout binds only the four text views.
		 */
		public ImageView image;
	}
	
	

	@Override
	public ItemDetails getItem(int position) {
		
		return objects.get(position);
	}

	@Override
	public void onViewUpdate() {
				if(listView.isShown()) {
					// The context given to the constructor must be an Activity, or this cast
					// throws.
					Activity master = (Activity) context;
					master.runOnUiThread(new Runnable() {
						public void run() {
							listView.invalidate();
						}
					});
				}
				
	}

}
