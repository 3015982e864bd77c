/*
 * Reports whether the active network claims internet capability through ConnectivityManager;
 * checkNetworkStatus returns exactly what checkNetWork returns.
 */
package net.ralrivel.project.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class NetWorkUtils {
    private static String TAG = "NetWorkUtils";

    public static boolean checkNetworkStatus(Context context){

        if(!NetWorkUtils.checkNetWork(context)) {
            return false;
        } else {
           return true;
        }
    }
    /**
     * 网络连接判断
     */
    public static boolean checkNetWork(Context context) {

        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetwork needs API 23 and gives null when there is no default network, which is
        // reported as no connection.
        Network activeNetwork = mConnectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            return false;
        }
        NetworkCapabilities networkCapabilities = mConnectivityManager.getNetworkCapabilities(activeNetwork);
        if (networkCapabilities == null) {
            return false;
        }
        // NET_CAPABILITY_INTERNET means the network is set up to reach the internet, not that
        // reachability has been validated.
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {//是否连接上
            return true;
        } else {
            return false;
        }
    }
}
