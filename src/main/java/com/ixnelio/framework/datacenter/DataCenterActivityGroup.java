/*
 * ActivityGroup counterpart of DataCenterActivity: it observes DataCenter.LIB_INNER_OBSERABLE
 * between onCreate and onDestroy and passes each broadcast Message to the subclass's
 * update(Message).
 */
package com.ixnelio.framework.datacenter;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.os.Message;

import java.util.Observable;
import java.util.Observer;

public abstract class DataCenterActivityGroup extends ActivityGroup implements Observer, OnMessageReceiveListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataCenter.LIB_INNER_OBSERABLE.addObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal on destroy stops the shared observable from holding this group and calling it
        // after it is gone.
        DataCenter.LIB_INNER_OBSERABLE.deleteObserver(this);
    }
    
    @Override
    public void update(Observable observable, Object data) {
        // A null argument is skipped; other data is cast to Message, and delivery happens on the
        // notifying thread.
        if (data != null) {
            Message msg = (Message) data;
            update(msg);
        }
    }
    
    @Override
    public abstract void update(Message msg);

}
