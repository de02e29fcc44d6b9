/*
 * A ServiceConnection whose two callbacks do nothing, so a subclass overrides only the callback it
 * needs and inherits empty bodies for the rest.
 */
package com.obralia.biuapp.servers;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 中间类：java的接口需要每个方法都实现。
 * 使用这个空接口实现类，就只需要实现自己关注的方法了，
 * 不需要的在此类中实现就行了，不用在自己的类中实现。
 */
public class EmptyServiceConn implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }


}
