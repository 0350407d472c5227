/*
 * Broadcasts to every observer of the single shared DataCenter, packing an int id and a payload
 * into an android.os.Message that is passed as the notification argument.
 */
package com.ixnelio.framework.datacenter;

import android.os.Message;

import java.util.Observable;

public class DataCenter extends Observable {

    public static final DataCenter LIB_INNER_OBSERABLE = new DataCenter();
    
    public static void notifyAllObservers(int unique_id, Object data) {
        // Observable ignores notifyObservers unless the changed flag is set first.
        LIB_INNER_OBSERABLE.setChanged();
        LIB_INNER_OBSERABLE.notifyObservers(unique_id, data);
    }
    
    public void notifyObservers(int unique_id, Object data) {
        Message msg = new Message();
        msg.what = unique_id;
        msg.obj = data;
        notifyObservers(msg);
    }

}
