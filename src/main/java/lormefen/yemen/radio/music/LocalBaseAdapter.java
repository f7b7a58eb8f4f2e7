/*
 * Lists favourite items by name and lets the user add one to favourites from its image. A tap
 * opens a Yes/No dialog, and Yes stores the item through DataBaseHandeler, removes it from the
 * list and refreshes the rows. As an image-download callback, it redraws the list found by
 * R.id.f_listV whenever a non-null bitmap arrives.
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

public class LocalBaseAdapter extends BaseAdapter implements
		ImageDownloaderCallback {

	/**
	 * Static, so each new adapter replaces the list seen by every instance. The reference is
	 * stored without a copy, so removals here also change the caller's list.
	 */
	private static ArrayList<FavItem> favArrayList;

	private LayoutInflater l_Inflater;
	public static Context mContext;
	public ListView list;

	public LocalBaseAdapter(Context context, ArrayList<FavItem> results,
			ListView lst) {
		favArrayList = results;
		l_Inflater = LayoutInflater.from(context);
		// mContext is static too. Dialogs, toasts and the Activity cast in onDownloadComplete use
		// the context of the last adapter built.
		mContext = context;
		list = lst;
	}

	public int getCount() {
		return favArrayList.size();
	}

	public Object getItem(int position) {
		return favArrayList.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift after a removal.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.local_list_item, null);
			holder = new ViewHolder();
			holder.channelName = (TextView) convertView
					.findViewById(R.id.l_txtStationTitle);
			holder.imagefav = (ImageView) convertView
					.findViewById(R.id.l_imgStationFavToogle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is set on every bind, so a recycled row carries the position it now
		// shows, not the one it was built for.
		holder.imagefav.setOnClickListener(new imageViewClickListener(position));
		holder.channelName.setText(favArrayList.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		ImageView channelImageView;
		TextView channelName;
		public ImageView imagefav;
		public TextView text;
	}

	class imageViewClickListener implements View.OnClickListener {
		int position;

		public imageViewClickListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {

			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						// Yes button clicked
						FavItem ele = favArrayList.get(position);

						DataBaseHandeler db = new DataBaseHandeler(mContext);
						Log.d("Insert: ", "Inserting ..");
						db.addFavourites(ele);
						db.close();

						// Removing by index shifts later items down, and notifyDataSetChanged
						// rebinds the rows so each listener gets its new position. With 3 items,
						// confirming position 0 moves the former items 1 and 2 to positions 0 and
						// 1.
						favArrayList.remove(position);
						LocalBaseAdapter.this.notifyDataSetChanged();

						Toast msg = Toast.makeText(mContext, "Added Successfully ",
								Toast.LENGTH_LONG);
						msg.show();
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						// No button clicked
						break;
					}
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage("Do you want to Add to Favourites ?")
					.setPositiveButton("Yes", dialogClickListener)
					.setNegativeButton("No", dialogClickListener).show();
		}
	}

	@Override
	public void onDownloadComplete(Bitmap img) {
		if (img != null) {
			// mContext must be an Activity for this cast. The list is looked up by id in that
			// Activity, and if it is not found nothing is redrawn.
			Activity myActivity = (Activity) mContext;
			final ListView myListView = (ListView) myActivity
					.findViewById(R.id.f_listV);
			myActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (myListView != null) {
						myListView.invalidateViews();
					}
				}
			});

		}
	}

}
