/*
 * Base map screen that subscribes to the shared DataCenter observable while it exists and passes
 * each non-null notification, cast to an Android Message, to the subclass's update(Message).
 */
package com.ixnelio.framework.datacenter;

import android.os.Bundle;
import android.os.Message;

import com.baidu.mapapi.MapActivity;

import java.util.Observable;
import java.util.Observer;

abstract public class DataCenterMapActivity extends MapActivity
                                            implements Observer, OnMessageReceiveListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataCenter.LIB_INNER_OBSERABLE.addObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that a destroyed screen stops receiving notifications.
        DataCenter.LIB_INNER_OBSERABLE.deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Null notifications are dropped without reaching update(Message).
        if (data != null) {
            Message msg = (Message) data;
            update(msg);
        }
    }

    @Override
    public abstract void update(Message msg);
}
