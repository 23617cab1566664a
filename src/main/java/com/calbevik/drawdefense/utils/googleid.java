/*
 * Binds to the Play services advertising-id service, waits up to ten seconds for its binder, and
 * makes one raw transaction whose reply string becomes the AdInfo id. The blocking queue hands the
 * binder from the connection callback, which arrives on the main thread, to the waiting caller.
 * That is why the caller must not be the main thread. Once the bind succeeds, the service is
 * unbound on every path.
 */
package com.calbevik.drawdefense.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Asks Google Play services' advertising id service for the id itself, for when
 * AdvertisingIdClient gives none. Where Play services are absent it fails at once. Not for the
 * main thread.
 */
public final class googleid {
    private static final String GMS = "com.google.android.gms";

    public static final class AdInfo {
        private final String id;

        AdInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        // Throws NameNotFoundException when the package is absent, before any binding is tried.
        context.getPackageManager().getPackageInfo(GMS, 0);
        // Capacity one: only the first binder delivered is kept, and any later offer is dropped.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(GMS + ".ads.identifier.service.START").setPackage(GMS);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play services did not connect");
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // A null result after ten seconds means no connection arrived. The finally block still
            // unbinds.
            IBinder binder = binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException("Google Play services did not answer");
            }
            data.writeInterfaceToken(GMS + ".ads.identifier.internal.IAdvertisingIdService");
            binder.transact(1, data, reply, 0);
            // Rethrows any exception the service wrote into the reply, before the id string is
            // read.
            reply.readException();
            return new AdInfo(reply.readString());
        } finally {
            data.recycle();
            reply.recycle();
            context.unbindService(connection);
        }
    }
}
