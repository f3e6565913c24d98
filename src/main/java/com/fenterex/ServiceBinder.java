/*
 * Binds to a service once, turns its IBinder into a string through a caller-supplied BinderParser
 * and reports the outcome to a ResultCallback3. bind creates one ServiceBinder per request and
 * starts the binding. When the connection arrives, onServiceConnected parses, reports success or
 * error, and then unbinds itself in every case, so each instance serves a single connection.
 */
package com.fenterex;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.utils.Logger;

import java.util.Objects;

class ServiceBinder implements ServiceConnection {

    private final Context context;
    private final ResultCallback3 callback;
    private final BinderParser parser;

    public static void bind(Context context, Intent intent, ResultCallback3 callback, BinderParser parser) {
        final ServiceBinder binder = new ServiceBinder(context, callback, parser);
        try {
            // BIND_AUTO_CREATE starts the service if needed; a false result, or any exception
            // thrown here, goes to the callback's onError instead of being thrown to the caller.
            boolean ok = binder.context.bindService(intent, binder, Context.BIND_AUTO_CREATE);
            if (!ok) {
                throw new AuthException(NativeBridge.decodeString(new byte[]{}, new byte[]{}));
            }
            Objects.toString(intent);
            int configLevel = Logger.level;
            int logLevel = Logger.level;
        } catch (Exception e) {
            binder.callback.onError(e);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        new StringBuilder()
                .append(NativeBridge.decodeString(new byte[]{}, new byte[]{}))
                .append(name.getClassName());
        int configLevel = Logger.level;
        int logLevel = Logger.level;
        try {
            String parsed = parser.parse(service);
            // A null or empty parse result counts as failure, so onSuccess only ever receives
            // non-empty text.
            if (parsed == null || parsed.length() == 0) {
                throw new AuthException(NativeBridge.decodeString(new byte[]{},
                        new byte[]{}));
            }
            new StringBuilder()
                    .append(NativeBridge.decodeString(new byte[]{}, new byte[]{}))
                    .append(parsed);
            callback.onSuccess(parsed);
        } catch (Exception e) {
            Objects.toString(e);
            int errorLevel = Logger.level;
            // Exceptions from parse, including RemoteException, arrive here.
            callback.onError(e);
        } finally {
            try {
                // Runs after success and after failure; an error from unbinding is caught and goes
                // no further.
                context.unbindService(this);
                new StringBuilder()
                        .append(NativeBridge.decodeString(new byte[]{}, new byte[]{}))
                        .append(name.getClassName());
            } catch (Exception e) {
                Objects.toString(e);
                int unbindLevel = Logger.level;
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        new StringBuilder()
                .append(NativeBridge.decodeString(new byte[]{}, new byte[]{}))
                .append(name.getClassName());
        int configLevel = Logger.level;
        int logLevel = Logger.level;
    }

    private ServiceBinder(Context context, ResultCallback3 callback, BinderParser parser) {
        // Holds the application context so the binding does not keep an activity alive.
        this.context = context instanceof Application ? context : context.getApplicationContext();
        this.callback = callback;
        this.parser = parser;
    }

    @FunctionalInterface
    public interface BinderParser {
        @Nullable
        String parse(IBinder iBinder) throws RemoteException;
    }
}
