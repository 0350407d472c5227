/*
 * Callback receiving a DataCenter broadcast as a Message, with the id in what.
 */
package com.ixnelio.framework.datacenter;

import android.os.Message;

public interface OnMessageReceiveListener {

    public void update(Message msg);

}
