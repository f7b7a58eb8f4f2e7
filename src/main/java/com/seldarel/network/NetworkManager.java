/*
 * Provides static network helpers: a bit-flag summary of the active connection, an HTML download
 * through the host and request that ExtraPostRequest picks for a caller class, and an image file
 * cache. Each flag value combines one state bit (0x01 connecting, 0x02 connected) with one type
 * bit (0x04 Wi-Fi, 0x08 mobile, 0x10 unknown), and InternetMonitor decodes them. tryGetBitmap only
 * reads a cache resolved against RadioSportzEnvironment, while getBitmap downloads into one
 * resolved against FunEnvironment.
 */
package com.seldarel.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.seldarel.environment.FunEnvironment;
import com.seldarel.environment.RadioSportzEnvironment;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetworkManager {
	
	/**
	 * State values sit in the low two bits. Disconnected is 0x00, with no type bit either, because
	 * the method returns 0 before adding a type.
	 */
	public static final int STATE_NET_CONNECTED		= 0x02;
	public static final int STATE_NET_DISCONNECTED	= 0x00;
	public static final int STATE_NET_CONNECTING	= 0x01;
	
	/**
	 * Type bits sit above the state bits, so both can be or-ed into one int; for example,
	 * connected over Wi-Fi is 0x02 | 0x04 = 0x06.
	 */
	public static final int NET_TYPE_MOBILE_DATA		= 0x08;
	public static final int NET_TYPE_WIFI				= 0x04;
	public static final int NET_TYPE_UNKNOWN			= 0x10;
	
	public static int getInternetConnectivityType(Context context){
		
		int netState =  0;
		ConnectivityManager connectivityManager = (ConnectivityManager) 
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		
		// With no active network, the result stays 0, which InternetMonitor reads as disconnected.
		if(activeNetInfo != null){
			
			// A failover network that is connected or connecting is reported as connecting, even
			// when already connected, because this branch is tested first.
			if(activeNetInfo.isConnectedOrConnecting() && activeNetInfo.isFailover()){
				netState |= STATE_NET_CONNECTING;				
				
			}else if(activeNetInfo.isConnected()){			
				
				netState |= STATE_NET_CONNECTED;
			}else{return netState;}
			
			// Reached only when a state bit was set; a network that is neither connected nor
			// connecting returned 0 above.
			if(activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI){
				netState |= NET_TYPE_WIFI;
			}else if(activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE){
				netState |= NET_TYPE_MOBILE_DATA;
			}else{
				netState |= NET_TYPE_UNKNOWN;
			}
			
			
		}
		return netState;
	}
	
	
	/**
	 * Looks up the requester for caller, sends its GET to its host with a new DefaultHttpClient,
	 * and joins the response lines into one string.
	 */
	public static String getHTML(String url, Class<?> caller) throws ClientProtocolException, IOException{
		
		 ExtraPostRequest postRequest = ExtraPostRequest.getPostRequestFor(caller);
	     DefaultHttpClient client     = new DefaultHttpClient();
	     // The target host comes from the requester; FetchChannelList's default passes a bare path
	     // such as "/highlights/" as url.
	     HttpResponse response        = client.execute(postRequest.getHost(), postRequest.getExtraGet(url));         
	     HttpEntity entity            = response.getEntity();
	        
	     String temp;
	     StringBuilder builder = new StringBuilder();
	     // InputStreamReader uses the platform default charset here.
	     BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));  
	     try {
	     	temp = reader.readLine();
	     	// readLine drops line terminators, so the lines are joined with nothing between them;
	     	// for example, "a\nb" becomes "ab".
	     	while(temp!=null){
	     		builder.append(temp);
	     		temp = reader.readLine();
	     	}
	     } finally {
	     	// Closed also when a read fails partway, and each call's client lets go of its connection.
	     	reader.close();
	     	client.getConnectionManager().shutdown();
	     }
	     return builder.toString();
		
	}
	
	
	
	private static Bitmap getBitmapFromLocalResource(String pathName){
		 
		return BitmapFactory.decodeFile(pathName);
		
	}

	
	/**
	 * Reads only from the cache: returns the decoded file when it exists and null otherwise, and
	 * never downloads.
	 */
	public static Bitmap tryGetBitmap(String imgPath, String cacheDirectory){
		
		// The cache name is the text after the last '/' plus ".cache"; for example, "a/b/logo.png"
		// becomes "logo.png.cache".
		String LocalFileName = imgPath.substring(imgPath.lastIndexOf('/') + 1);		
		LocalFileName +=".cache";
		// Null uses RadioSportzEnvironment's folder, and any value containing '/' is used as the
		// whole folder path.
		String ImageCacheFolderPath = cacheDirectory == null?RadioSportzEnvironment.getImageCacheFolderPath():cacheDirectory;
		
		// A bare name such as "thumbs" becomes the environment folder plus "thumbs/".
		if(cacheDirectory != null && !cacheDirectory.contains("/")){
			cacheDirectory += "/";
			ImageCacheFolderPath = RadioSportzEnvironment.getImageCacheFolderPath() + cacheDirectory;
		}
			
		
		// Folder and file name are concatenated directly, so a full-path cacheDirectory must end
		// in '/' for the file to sit inside it.
		if(new File(ImageCacheFolderPath+LocalFileName).exists())
			return getBitmapFromLocalResource(ImageCacheFolderPath+LocalFileName);
		else
			return null;
		
		
	}
	
	
	/**
	 * Returns the cached file if it exists, otherwise downloads it into the cache and decodes it,
	 * and returns null on a download error, leaving no file in the cache. Unlike tryGetBitmap, any
	 * non-null cacheDirectory is appended to FunEnvironment's root.
	 */
	public static Bitmap getBitmap(String imgPath, String cacheDirectory){
		
		String LocalFileName = imgPath.substring(imgPath.lastIndexOf('/') + 1);		
		LocalFileName +=".cache";
		// For example, "thumbs" becomes the FunEnvironment root plus "thumbs/", "a/b/" is appended
		// unchanged, and null uses the root alone.
		String ImageCacheFolderPath = cacheDirectory == null?FunEnvironment.getImageCacheFolderPath():cacheDirectory;
		
		if(cacheDirectory != null && !cacheDirectory.contains("/")){
			cacheDirectory += "/";
			ImageCacheFolderPath = FunEnvironment.getImageCacheFolderPath() + cacheDirectory;
		}else if(cacheDirectory != null){
			ImageCacheFolderPath = FunEnvironment.getImageCacheFolderPath() + cacheDirectory;
		}
		
			
		
		// Only created on a cache miss, before the download writes into it.
		File path = new File(ImageCacheFolderPath);
		
		
		if(new File(ImageCacheFolderPath+LocalFileName).exists())
			return getBitmapFromLocalResource(ImageCacheFolderPath+LocalFileName);
		else{
			// If the folder cannot be created, opening the FileOutputStream below throws an
			// IOException, which the catch branch handles.
			path.mkdirs();
			FileOutputStream fout = null;
			BufferedInputStream bufferin = null;
			try {
				int numofBytes = 0;
				
				URL imgURL			  = new URL (imgPath);
				URLConnection connection  = imgURL.openConnection();
				// The output file is opened before the connection's input stream, so a failure to
				// connect leaves an empty file, which the IOException branch deletes.
				fout     = new FileOutputStream(ImageCacheFolderPath+LocalFileName);
				bufferin = new BufferedInputStream(connection.getInputStream());					
				// Copies in 5 KB chunks (5*1024 = 5120 bytes) until read returns -1 at end of
				// stream.
				byte[] buffer = new byte[5*1024];
				
				
				numofBytes = bufferin.read(buffer);
				while(numofBytes != -1) {
					fout.write(buffer, 0, numofBytes);
					numofBytes = bufferin.read(buffer);		
				}				
				fout.close();
				bufferin.close();
				// Decodes the file just written; BitmapFactory.decodeFile gives null for bytes it
				// cannot decode, and the file stays in the cache either way.
				return getBitmapFromLocalResource(ImageCacheFolderPath+LocalFileName);
			} catch (MalformedURLException e) {
				// A malformed imgPath fails in new URL before the output file is opened, so there
				// is nothing to delete.
				Log.e("TST",e.getMessage());
				Log.e("TST",Log.getStackTraceString(e));
			}catch(IOException e){
				Log.e("TST",Log.getStackTraceString(e));
				// A part-written file would be decoded on every later call, so it is closed and removed.
				try {
					if(fout != null) fout.close();
					if(bufferin != null) bufferin.close();
				} catch (IOException closeError) {
					Log.e("TST",Log.getStackTraceString(closeError));
				}
				new File(ImageCacheFolderPath+LocalFileName).delete();
			}
		}
		// Reached after either catch branch.
		return null;
		
	}
	

}
