package com.baidu.location;

/**
 * Stand-in for Baidu's location SDK (a device service that can't be had here): the listener
 * that LocationClient reports to.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
