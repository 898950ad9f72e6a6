/*
 * Turns a connectivity broadcast into one of four status codes by reading the Wi-Fi and mobile
 * network states. Every status is pushed to CCWebBrowserManager and the UI notify proxy, and every
 * status except unknown is also rebroadcast as ACTION_NETWORK.
 */
package com.quavivik.ralnotor.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.manager.CCWebBrowserManager;

public class NetWorkStatusReceiver extends BroadcastReceiver{

	private static final String TAG = NetWorkStatusReceiver.class.getSimpleName();
	/**
	 * Action and int extra key of the rebroadcast. The extra holds STATUS_MOBILE, STATUS_WIFI or
	 * STATUS_NONE.
	 */
	public static final String ACTION_NETWORK = "ACTION_NETWORK";
	public static final String STATUS_NETWORK = "STATUS_NETWORK";
	
	public static final int STATUS_MOBILE = 1;
	public static final int STATUS_WIFI = 2;
	public static final int STATUS_NONE = 3;
	public static final int STATUS_UNKOWN = 4;
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo.State wifi = null;
        // getNetworkInfo returns null for a type the device lacks, such as no mobile radio; the
        // first branch needs both types present.
        if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)!=null)
           wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();  
        NetworkInfo.State mobile = null;  
        if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null)
        	mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();  
        
        // Reports mobile only when both networks exist, Wi-Fi is not connected and mobile is
        // connected.
        if( wifi != null &&  mobile != null
        		&& NetworkInfo.State.CONNECTED != wifi && NetworkInfo.State.CONNECTED == mobile ){  
        	Intent i = new Intent(ACTION_NETWORK);
        	i.putExtra(STATUS_NETWORK, STATUS_MOBILE);
        	context.sendBroadcast(i);
        	CCWebBrowserManager.getInstance().notifyNetWorkStatus(STATUS_MOBILE);
            ProxyFactory.getInstance().getUINotifyProxy().notifyNetWorkChanged(STATUS_MOBILE);
        } else if( wifi != null
        		 &&  NetworkInfo.State.CONNECTED != wifi && NetworkInfo.State.CONNECTED != mobile ) {  
        	// Also reached on a device with no mobile network, because a null mobile state counts
        	// as not connected.
        	Intent i = new Intent(ACTION_NETWORK);
        	i.putExtra(STATUS_NETWORK, STATUS_NONE);
        	context.sendBroadcast(i);
        	CCWebBrowserManager.getInstance().notifyNetWorkStatus(STATUS_NONE);
            ProxyFactory.getInstance().getUINotifyProxy().notifyNetWorkChanged(STATUS_NONE);
        } else if( wifi != null 
        		&&  NetworkInfo.State.CONNECTED == wifi ) {  
        	// A connected Wi-Fi network wins whatever the mobile state is, because the first
        	// branch requires Wi-Fi to be disconnected.
        	Intent i = new Intent(ACTION_NETWORK);
        	i.putExtra(STATUS_NETWORK, STATUS_WIFI);
        	context.sendBroadcast(i);
        	CCWebBrowserManager.getInstance().notifyNetWorkStatus(STATUS_WIFI);
            ProxyFactory.getInstance().getUINotifyProxy().notifyNetWorkChanged(STATUS_WIFI);
        } else {
        	// Reached only when the device reports no Wi-Fi network info. No ACTION_NETWORK
        	// broadcast is sent in this case.
        	CCWebBrowserManager.getInstance().notifyNetWorkStatus(STATUS_UNKOWN);
            ProxyFactory.getInstance().getUINotifyProxy().notifyNetWorkChanged(STATUS_UNKOWN);
        }
	}

}
