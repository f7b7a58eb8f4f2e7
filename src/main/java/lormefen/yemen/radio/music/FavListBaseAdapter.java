/*
 * Adapter that lists favourite stations by name, each row with a toggle image that asks for
 * confirmation before removing the favourite. A Yes answer deletes the item from the database
 * through DataBaseHandeler, removes it from the shared list and refreshes the rows. The list and
 * the context are static fields set by the constructor, so the click listeners and the download
 * callback work with whatever the latest instance supplied. onDownloadComplete redraws the list's
 * rows on the UI thread when it receives a non-null image.
 */
package lormefen.yemen.radio.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldarel.databaseManager.DataBaseHandeler;
import com.seldarel.databaseManager.FavItem;
import com.seldarel.interfaces.ImageDownloaderCallback;

import java.util.ArrayList;

public class FavListBaseAdapter extends BaseAdapter implements
		ImageDownloaderCallback {
	/**
	 * This is static, so all instances share one list and the latest constructor call replaces it.
	 * mContext likewise holds the last context given.
	 */
	private static ArrayList<FavItem> favArrayList;

	private LayoutInflater l_Inflater;
	public static Context mContext;
	public ListView list;

	public FavListBaseAdapter(Context context, ArrayList<FavItem> results,
			ListView lst) {
		favArrayList = results;
		l_Inflater = LayoutInflater.from(context);
		mContext = context;
		this.list = lst;
	}

	public int getCount() {
		return favArrayList.size();
	}

	public Object getItem(int position) {
		return favArrayList.get(position);
	}

	public long getItemId(int position) {
		// Row ids are plain positions, so an item's id shifts when an item above it is removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the layout params declared on the row's root element in
			// XML are not applied.
			convertView = l_Inflater.inflate(R.layout.fav_list_item, null);
			holder = new ViewHolder();
			holder.channelName = (TextView) convertView
					.findViewById(R.id.fav_txtStationTitle);
			holder.imagefav = (ImageView) convertView
					.findViewById(R.id.fav_imgStationFavToogle);
			
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		// Set on every bind, not only on inflation, because a recycled row must carry the position
		// it now shows.
		holder.imagefav.setOnClickListener(new imageViewClickListener(position)) ;
		holder.channelName.setText(favArrayList.get(position).getName());

		return convertView;
	}
	
class imageViewClickListener implements View.OnClickListener{
		
		int position;
		
		
		public imageViewClickListener(int pos){
			this.position= pos;
		}

		@Override
		public void onClick(View v) {
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			        switch (which){
			        case DialogInterface.BUTTON_POSITIVE:
			        	// position is the one captured when the row was last bound; after a
			        	// removal, notifyDataSetChanged rebinds the rows, which installs listeners
			        	// with the new positions.
			        	FavItem element = favArrayList.get(position);
			    		
			        	DataBaseHandeler db = new DataBaseHandeler(mContext);
			    		Log.d("Insert: ", "Inserting ..");
			    		db.deleteFavourites(element);
			    		db.close(); // Closing database connection
			    		// The database row is deleted first, then the same index is removed from
			    		// the in-memory list, so the two stay in step.
			    		favArrayList.remove(position);
			    		notifyDataSetChanged();
			    		Toast.makeText(mContext, "Removed Successfully ", Toast.LENGTH_LONG).show();
			            break;

			        case DialogInterface.BUTTON_NEGATIVE:
			            //No button clicked
			            break;
			        }
			    }
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			// Both buttons share dialogClickListener, which tells them apart by the which code.
			// The dialog is built on mContext, so that context must be an Activity.
			builder.setMessage("Vos volo ut aufero a Favourites ?").setPositiveButton("Yes", dialogClickListener)
			    .setNegativeButton("No", dialogClickListener).show();
			
		}
		
		
	}

	static class ViewHolder {
		TextView channelName;
		ImageView channelImageView;
		public TextView text;
		public ImageView imagefav;

	}

	

	@Override
	public void onDownloadComplete(Bitmap img) {
		if(img != null) {
			// mContext must be an Activity here. Views are invalidated on the UI thread, and a null
			// bitmap changes nothing.
			final Activity parentActivity = (Activity) mContext;
			final ListView listView = (ListView) parentActivity.findViewById(R.id.f_listV);
			parentActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if(listView != null) {
						// Makes the visible rows redraw through getView.
						listView.invalidateViews();
					}
				}
			});
			
		}
	}

}
