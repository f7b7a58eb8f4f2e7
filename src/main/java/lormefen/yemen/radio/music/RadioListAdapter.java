/*
 * Binds radio station entries to list rows, each with an image, a title and a favourite icon.
 * Binding the last row resumes the background parser so that more entries load. A
 * LastRadioListItems entry shows a progress bar in place of the station view. Tapping the
 * favourite icon asks for confirmation, then stores the station unless a favourite with the same
 * title already exists. Channel updates and finished image downloads redraw the list through the
 * owning Activity's UI thread, so the context must be an Activity.
 */
package lormefen.yemen.radio.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seldarel.databaseManager.DataBaseHandeler;
import com.seldarel.databaseManager.FavItem;
import com.seldarel.databaseManager.LastRadioListItems;
import com.seldarel.databaseManager.RadioListItems;
import com.seldarel.environment.RadioSportzEnvironment;
import com.seldarel.interfaces.ImageDownloaderCallback;
import com.seldarel.interfaces.NotifyChannelUpdate;
import com.seldarel.network.NetworkManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

public class RadioListAdapter extends ArrayAdapter<RadioListItems> implements NotifyChannelUpdate,ImageDownloaderCallback {
    private final Context context;
  
    /**
     * Resumed from getView each time the last position is bound.
     */
    private BackgroundParser bgParser = null;
    private final ListView listView;
    /**
     * A value of -1 means nothing is playing. It is set and cleared through the methods below, and
     * getView does not read it.
     */
    private int playingIndex = -1;
    private String listType = "";

    public RadioListAdapter(Context context, Vector<RadioListItems> objects,ListView listview,BackgroundParser bgParser,String listType)
    {
        super(context, R.layout.radio_list_entry,objects);
        this.context = context;
        this.listView = listview;
        this.bgParser = bgParser;  
        this.listType  = listType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

       View rowView = convertView;
       // A ViewHolder is created only for a newly inflated row. Recycled rows reuse the one stored
       // in their tag.
       if (rowView == null)
       {
           LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
           rowView = inflater.inflate(R.layout.radio_list_entry,parent,false);
           
           ViewHolder viewHolder = new ViewHolder();
           viewHolder.channelImageView = (ImageView)rowView.findViewById(R.id.imgStation);
           viewHolder.channelName = (TextView)rowView.findViewById(R.id.txtStationTitle);
           viewHolder.imagefav = (ImageView) rowView.findViewById(R.id.imgStationFavToogle);
          
           rowView.setTag(viewHolder);
       }
              
      
       // Reaching the last row asks the parser for more entries
       if (position == (getCount() - 1)) {
    	   // This runs on every bind of the last position, including rebinds while scrolling, so
    	   // resume can be called many times.
    	   bgParser.resume();
       }
       // Both views are reset on every bind because a recycled row may come from a placeholder row
       // that hid the layout and showed the progress bar.
       LinearLayout layout = (LinearLayout)rowView.findViewById(R.id.layoutRadioNormalView);
       layout.setVisibility(View.VISIBLE);
       ProgressBar progress = (ProgressBar)rowView.findViewById(R.id.progressRadioInfoLoading);
       progress.setVisibility(View.GONE);
       
       ViewHolder holder = (ViewHolder) rowView.getTag();
       // A new listener is attached on each bind so that a recycled icon acts on the position it
       // now shows and not on an earlier one.
       holder.imagefav.setOnClickListener(new imageViewClickListener(position));
       RadioListItems item = getItem(position);
       if (item instanceof LastRadioListItems)
       {
    	   layout.setVisibility(View.GONE);
    	   
    	   progress.setVisibility(View.VISIBLE);
    	   
       }else
       {   
           // A row recycled from another station gets its own image, or the placeholder when none is cached.
           Bitmap cachedImage = NetworkManager.tryGetBitmap(item.getImgCacheName(), RadioSportzEnvironment.getImageCacheFolderPath());
           if (cachedImage != null) {
        	   holder.channelImageView.setImageBitmap(cachedImage);
           } else {
        	   holder.channelImageView.setImageResource(R.drawable.menu_icon);
           }
    	   holder.channelName.setText(item.getRadioStationTitle());    	   
       }
       return rowView;
    }
	/**
	 * Declared static, so it holds no reference to the adapter.
	 */
	static class ViewHolder
    {
          ImageView channelImageView;
          TextView channelName;
          public ImageView imagefav;
         

          public TextView text;
          
    }
    public void setRadioPlayingIndex(int position)
    {
    	playingIndex = position;
    }
    
    public void stopRadioPlayBack()
    {
    	playingIndex = -1;
    }
    public int getPlayingIndex() {
		return playingIndex;
		
	}
    
    @Override
	public void onViewUpdate() {
       // The redraw is skipped while the list is hidden. When it runs, it is posted to the UI
       // thread because the update may arrive on another thread.
       if (listView.isShown()) {
    	   Activity master = (Activity)context;    	   
    	   master.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				listView.invalidate();				
			}
		});
       }
    	
	}
    
   /**
    * Decodes the response of an HTTP connection. It returns null if an IOException occurs or the
    * stream does not decode, and it always disconnects in finally. Because it does network I/O,
    * Android rejects calls to it from the main thread.
    */
   public static Bitmap getBitmapFromURL(String src) {
	    Bitmap bitmap = null;
	    HttpURLConnection connection = null;
	    try {
	    	Log.e("src",src);
	        URL url = new URL(src);
	        connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	         bitmap = BitmapFactory.decodeStream(input);
	        input.close();
	        Log.e("Bitmap","returned");
	        
	    } catch (IOException e) {
	        e.printStackTrace();
	        Log.e("Exception",e.getMessage());
	    } finally {
	        if (connection != null) {
	            connection.disconnect();
	        }
	    }
	    return bitmap;
	}
   
   // Checks whether a favourite with this name is already stored
   public boolean CheckFav (String FavName) {
		DataBaseHandeler db = new DataBaseHandeler(getContext()); 
				
      Log.d("Insert: ", "Inserting ..");
      boolean favi = db.getContact(FavName);
      db.close();
      return favi;
   }
   
	/**
	 * Keeps the position captured at bind time, and the dialog reads the item at that position.
	 */
	class imageViewClickListener implements View.OnClickListener {
		int position ;
		public imageViewClickListener(int pos) {
			this.position = pos;
		}
    	 
		 @Override
		public void onClick(View v) {
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			        // Only the positive button acts. "No" matches no case, and the dialog simply
			        // closes.
			        switch (which){
			        case DialogInterface.BUTTON_POSITIVE:
			        	 RadioListItems selectedItem = RadioListAdapter.this.getItem(position);
			            if (selectedItem != null) {
			            String _name = selectedItem.getRadioStationTitle();
			        	String _Urllink = selectedItem.getRadioLink();
			        	String _imgLink = selectedItem.getImgCacheName();
			            // Favourites are matched by station title alone, so two stations with the
			            // same title count as one.
			            if (!CheckFav(_name))
			            {  DataBaseHandeler db = new DataBaseHandeler(getContext()); 
						
				           Log.d("Insert: ", "Inserting ..");
				           // The arguments go in the order title, image cache name, stream link.
				           db.addFavourites(new FavItem(_name, _imgLink, _Urllink));
				           db.close();
				           Toast.makeText(getContext(), "Added SuccessFully  :) ", Toast.LENGTH_LONG).show();
			           }
			           else
			        	   Toast.makeText(getContext(), "Already Added ", Toast.LENGTH_LONG).show();
			            }
			            break;
			        }
			    }
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage("Add to Favorites?").setPositiveButton("Yes", dialogClickListener)
			    .setNegativeButton("No", dialogClickListener).show();
		}
    }

	@Override
	public void onDownloadComplete(Bitmap img) {
		if (img != null) {
		Activity parentActivity = (Activity)context;
        ListView listView =  (ListView)parentActivity.findViewById(R.id.channelListView);
		parentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				if (listView != null)
				 listView.invalidateViews();
				
			}
		});
		}
	}
	
	/**
	 * Downloads the first URL and sets the result on the given view once it finishes. On any
	 * failure the result is null, so the view's image is cleared.
	 */
	public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	    ImageView bmImage;

	    public DownloadImageTask(ImageView bmImage) {
	        this.bmImage = bmImage;
	    }

	    protected Bitmap doInBackground(String... urls) {
	        String urldisplay = urls[0];
	        Bitmap mIcon11 = null;
	        try {
	            InputStream in = new java.net.URL(urldisplay).openStream();
	            try {
	                mIcon11 = BitmapFactory.decodeStream(in);
	            } finally {
	                // Closed in finally, so the stream is released even when decoding throws.
	                in.close();
	            }
	           
	        } catch (Exception e) {
	            Log.e("Error", e.getMessage());
	            e.printStackTrace();
	        }
	        return mIcon11;
	    }

	    protected void onPostExecute(Bitmap result) {
	        bmImage.setImageBitmap(result);
	    }
	}
	

}
