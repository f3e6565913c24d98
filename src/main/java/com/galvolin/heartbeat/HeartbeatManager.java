/*
 * Keeps a UDP heartbeat with the server while the app is in use. startHeartbeat binds a local
 * socket, starts a thread that keeps receiving replies and a timer that sends the same message
 * every configured interval through a thread pool; stopHeartbeatLoop clears the running flag,
 * closes the socket and cancels the timer. The socket field is shared by sending, receiving and
 * the start guard, so a non-null socket means the heartbeat is running.
 */
package com.galvolin.heartbeat;

import android.content.Context;

import config.AppIdentity;

import com.galvolin.utils.Debug;
import com.galvolin.utils.DynamicConfig;
import com.galvolin.utils.VerifyUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HeartbeatManager {
    /**
     * Set when the receive thread starts and cleared by stopHeartbeatLoop; receiveLoop compares
     * against it to tell whether it is still the current thread.
     */
    private Thread clientThread;

    // 心跳线程池
    private final ExecutorService sendExecutor;

    // 接收缓冲区
    private final byte[] buffer = new byte[1024];
    private DatagramSocket socket;
    private DatagramPacket receivePacket;
    private TimerScheduler heartbeatTimer;
    private boolean running = false;

    public HeartbeatManager(Context context) {
        int cpuNumbers = Runtime.getRuntime().availableProcessors();
        Debug.d("HeartbeatManager", "cpuNumbers: " + cpuNumbers);
        // Five threads per processor, for example 40 on an 8-core device; each heartbeat send is
        // one task.
        sendExecutor = Executors.newFixedThreadPool(cpuNumbers * 5);
    }

    // 开始启动心跳定时器
    private void startHeartbeatTimer(final String message) {
        heartbeatTimer = new TimerScheduler();
        heartbeatTimer.setCallback(new TimerScheduler.TimerCallback() {
            @Override
            public void onSchedule() {
                Debug.d("HeartbeatManager", "timer is onSchedule...");
                sendMessage(message);
            }
        });

        // The interval is configured in seconds; the first send happens immediately.
        heartbeatTimer.schedule(0, DynamicConfig.getHeartbeatInterval() * 1000L);
    }

    private void receiveLoop() {
        while (running) {
            // Fields are copied to locals once per pass, so a concurrent stop that nulls them
            // cannot change them halfway through this iteration.
            DatagramPacket packet = receivePacket;
            DatagramSocket receiveSocket = socket;
            try {
                if (receiveSocket != null && packet != null) {
                    receiveSocket.receive(packet); // 接收请求
                }
                Debug.d("HeartbeatManager", "receive heartbeat packet success...");
            } catch (IOException e) {
                Debug.w("HeartbeatManager", "receive heartbeat packet failed...");
                // A close from stopHeartbeatLoop also lands here, but by then clientThread is
                // already null, so stop is not called twice; any other receive error stops the
                // whole heartbeat.
                if (Thread.currentThread() == clientThread) {
                    stopHeartbeatLoop();
                }
                break;
            }
            // Nothing was received when either field was null, so the pass skips logging and
            // checks running again.
            if (receiveSocket == null || packet == null || packet.getLength() == 0) {
                Debug.d("HeartbeatManager", "heartbeat packet is empty");
                continue;
            }
            Debug.d("HeartbeatManager", new String(packet.getData(), 0, packet.getLength()) + " from " + packet.getAddress().getHostAddress() + ":" + packet.getPort());
            // 重置包长度，以备下次接收
            if (packet != null) {
                // receive shrinks the packet length to the datagram size, so without this reset
                // the next datagram would be cut to that size; data beyond the 1024-byte buffer is
                // dropped.
                packet.setLength(buffer.length);
            }
        }
    }

    // 开始接收线程，接收信息
    private void startClientThread(final String message) {
        if (clientThread == null) {
            clientThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Debug.d("HeartbeatManager", "clientThread is running...");
                    receiveLoop();
                }
            });
            running = true;
            clientThread.start();
        }
    }

    public String getHeartbeatHost() {
        // A configured hostAddress also takes the heartbeat, on its port number (see sendMessage).
        if (VerifyUtil.notEmpty(AppIdentity.hostAddress)) {
            // Only the host part of hostAddress is used; a value with no host part makes getHost
            // return null.
            return URI.create(AppIdentity.hostAddress).getHost();
        } else if (AppIdentity.baseDomain != null) {
            return "heartbeat." + AppIdentity.baseDomain;
        } else {
            return null;
        }
    }

    public void sendMessage(final String message) {
        sendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InetAddress address = InetAddress.getByName(getHeartbeatHost()); // 通过域名得到IP地址
                    // Packets go to port 9505 on the heartbeat host, the same port bound locally,
                    // or to the port of a configured hostAddress.
                    int port = VerifyUtil.notEmpty(AppIdentity.hostAddress) ? URI.create(AppIdentity.hostAddress).getPort() : -1;
                    // URI.getPort gives -1 when hostAddress has no port, which also falls back to
                    // 9505.
                    DatagramPacket dp = new DatagramPacket(message.getBytes(), message.length(), address, port > 0 ? port : 9505);
                    socket.send(dp);
                    Debug.d("HeartbeatManager", "sendMessage " + message);
                } catch (IOException e) {
                    Debug.w("HeartbeatManager", e);
                }
            }
        });
    }

    public void stopHeartbeatLoop() {
        try {
            Debug.d("HeartbeatManager", "stopHeartbeatLoop");
            running = false;
            // Clearing it makes the next start allocate a fresh packet over the same buffer.
            receivePacket = null;
            if (clientThread != null) {
                clientThread.interrupt();
                clientThread = null;
            }

            if (socket != null) {
                // Closing the socket unblocks a pending receive with an exception, which is what
                // ends receiveLoop.
                socket.close();
                socket = null;
            }

            if (heartbeatTimer != null) {
                // The timer is cancelled but kept; the next start replaces it with a new
                // TimerScheduler.
                heartbeatTimer.cancel();
            }
        } catch (Exception e) {
            Debug.w("HeartbeatManager", e);
        }
    }

    public void startHeartbeat(final String message) {
        if (socket != null) return; // 防止启动2次
        try {
            Debug.d("HeartbeatManager", "heartbeat (re)started , send message: " + message + " , interval: " + DynamicConfig.getHeartbeatInterval() + " s");
            // If local port 9505 cannot be bound the exception is logged, socket stays null and
            // neither thread nor timer starts.
            socket = new DatagramSocket(9505);
            if (receivePacket == null) {
                receivePacket = new DatagramPacket(buffer, buffer.length);
            }
            startClientThread(message);
            startHeartbeatTimer(message);
        } catch (Exception e) {
            Debug.w("HeartbeatManager", e);
        }
    }
}
