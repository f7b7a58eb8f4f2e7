/*
 * Handles broadcasts by reading the connection bit flags from
 * NetworkManager.getInternetConnectivityType and reducing them to one state and one extra value
 * for the callback. A connected state carries the network type as its extra, a connecting state
 * carries FAILOVER_TIMEOUT, and a disconnected state carries -1.
 */
package com.seldarel.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seldarel.interfaces.IInternetStateChanged;

public class InternetMonitor extends BroadcastReceiver {
	
	
	
	public static final int FAILOVER_TIMEOUT = 5000;
	
	private IInternetStateChanged mCallback = null;
	private Context context = null; 
	
	
	public InternetMonitor(Context context, IInternetStateChanged mCallback) {
		
		this.mCallback = mCallback;
		this.context = context;

	}
	
	

	@Override
	public void onReceive(Context context, Intent intent) {		
			
		int networkStatus   = NetworkManager.getInternetConnectivityType(context);
		int connectionState = NetworkManager.STATE_NET_DISCONNECTED;
		int extra 			= -1;
		
		// Connected is tested before connecting; getInternetConnectivityType sets only one of
		// these bits at a time.
		if((networkStatus & NetworkManager.STATE_NET_CONNECTED) == NetworkManager.STATE_NET_CONNECTED){
			connectionState = NetworkManager.STATE_NET_CONNECTED;
			
			// Mobile data is tested before Wi-Fi; for example, flags 0x06 (connected plus Wi-Fi)
			// give the extra NET_TYPE_WIFI.
			if((networkStatus & NetworkManager.NET_TYPE_MOBILE_DATA) == NetworkManager.NET_TYPE_MOBILE_DATA){
				extra = NetworkManager.NET_TYPE_MOBILE_DATA;
			}else if ((networkStatus & NetworkManager.NET_TYPE_WIFI) == NetworkManager.NET_TYPE_WIFI){
				extra = NetworkManager.NET_TYPE_WIFI;
			}else{
				extra = NetworkManager.NET_TYPE_UNKNOWN;
			}
			
		}else if	((networkStatus & NetworkManager.STATE_NET_CONNECTING) == NetworkManager.STATE_NET_CONNECTING){
			connectionState = NetworkManager.STATE_NET_CONNECTING;
			// Passes the constant as the extra for the connecting state, in place of a network
			// type.
			extra 			= FAILOVER_TIMEOUT;
			
		}
		
		if( mCallback!=null ){
			mCallback.OnInternetStateChanged(this,connectionState,extra);
		}
		
		
	}
	
	

}
