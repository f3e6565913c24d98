/*
 * Bound service that records app lifecycle and heartbeat statistics on a dedicated handler thread.
 * onCreate starts LogThread and sends message 0. That message opens the StatStore, reports the
 * last stored heartbeat as an onDestory event for the previous run, posts onCreate and onResume,
 * and starts the heartbeat timer. Each heartbeat writes the time and the active user id into the
 * store through workHandler, and postStats sends message 1 so that reportEvent runs on the same
 * thread. onDestroy cancels the timer and stops the looper.
 */
package com.galvolin.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;
import com.galvolin.utils.Debug;

import app.stat.StatEvent;
import app.stat.StatItem;
import app.stat.StatStore;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class StatService extends Service {
	/*=============服务绑定相关字段、嵌套类=============*/
	//同步锁
	protected Object lock = new Object();
	//IBinder实例，用于远程访问服务的接口对象，仅在onBind方法中返回
	protected final IBinder binder = new LocalBinder();

	/**
	 * onBind 返回的 Binder
	 */
	public class LocalBinder extends Binder{
	}
	
	/*=============心跳相关=============*/
	//心跳间隔时间
	protected long interval = 5*60*1000;//5 minute
	protected Timer timer;
	protected TimerTask heartbeatTask;
	protected LogThread logThread;
	protected Handler workHandler;
	protected StatStore statStore;

	
	//lifecycle
	public static final String[] lifecycleEvents = {"onCreate","onStart","onResume","onPause","onStop","onDestory"};
	
	/**
	 * Creates the timer only once; a later call returns false and leaves the running schedule
	 * alone. The first run fires at once, then every 5 * 60 * 1000 = 300000 ms.
	 */
	public boolean startHeartbeat(){
		if (timer == null){
			timer = new Timer();
			heartbeatTask = new TimerTask() {
				@Override
				public void run() {
					Debug.d("StatService","task excute , thread = "+Thread.currentThread().getId());
					final long timestamp = System.currentTimeMillis();
					// The timer thread only captures the time; the store write is handed to the
					// log thread, so StatStore is used from that one thread.
					workHandler.post(new Runnable(){
						@Override
						public void run() {
							StatEvent item = new StatEvent("hearbeat",timestamp);
							User user = GalvolinController.getInstance().getUserSession().getActiveUser();
							// An empty user id is stored when nobody is logged in; the init step
							// skips reporting such a record.
							item.put("user_id",user==null?"":user.getUserId());
							statStore.write(item);
							Debug.d("StatService","task excute , thread = "+Thread.currentThread().getId()+" , blog.write");
						}
					});
				}
			};
			timer.schedule(heartbeatTask, 0, interval);
			return true;
		}
		return false;
	}
	
	protected class LogThread extends HandlerThread implements Handler.Callback{
		public LogThread(String name) {
			super(name);
		}

		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
				case 0://充当Init的功能
				{
					// Message 0 acts as init and is the first message sent, so statStore exists
					// before startHeartbeat schedules any write into it.
					statStore = new StatStore(StatService.this);
					StatEvent item = statStore.readLast();
					if (item != null && item.get("user_id") != null && !item.get("user_id").equals("")){
						Map<String,String> built = new HashMap<String,String>();
						built.put("timestamp", item.getTimestamp()+"");
						built.put("user_id",item.get("user_id"));
						// The last heartbeat of the previous run stands in for its destroy event
						// and is reported with that heartbeat's timestamp; the store is then
						// cleared so the same record is not sent twice.
						GalvolinController.getInstance().getStatisticManager().reportEvent(
								"lifecycle",lifecycleEvents[5], built);
						Debug.d("StatService","LogThread handleMessage msg = x"+item.getSummary()+","+item.getDetail());
						statStore.clear();
					}
					// onCreate, onResume
					postStats(0);
					postStats(2);
					startHeartbeat();
					break;
				}
				case 1:
				{
				  StatEvent item = (StatEvent) msg.getData().getSerializable("item");
					Map<String,String> built = new HashMap<String,String>();
					built.put("timestamp",item.getTimestamp()+"");
					built.put("user_id",item.get("user_id"));
					Debug.d("StatService","LogThread handleMessage msg = 1 , type "+item.getType());
					GalvolinController.getInstance().getStatisticManager().reportEvent(
							"lifecycle", item.getType(), built);
					break;
				}
			}
			return false;
		}
	}
	
	//向处理线程post生命周期
	protected boolean postStats(int type){
		Debug.d("StatService","LogThread postStats status = "+lifecycleEvents[type]);
		// Returns false before onCreate sets workHandler or after onDestroy clears it. It also
		// returns false when no user is active, so no lifecycle event is queued without a user id.
		if (workHandler == null){
			return false;
		}
		User user = GalvolinController.getInstance().getUserSession().getActiveUser();
		if(user != null) {
			// The StatEvent travels as a Serializable in the Bundle, and case 1 reads it back
			// under the same "item" key.
			StatItem item = new StatEvent(lifecycleEvents[type]);
			item.put("user_id",user.getUserId());
			Bundle data = new Bundle();
			data.putSerializable("item",item);
			Message msg = new Message();
			msg.what = 1;
			msg.setData(data);
			workHandler.sendMessage(msg);
			return true;
		}
		return false;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Debug.d("StatService","onBind");
		return binder;
	}

    

	@Override
	public void onCreate() {
		super.onCreate();
		logThread = new LogThread("LOG_THREAD");
		logThread.start();
		workHandler = new Handler(logThread.getLooper(),logThread);
		Message msg = new Message();
		msg.what = 0;
		workHandler.sendMessage(msg);
		Debug.i("StatService","onCreate");
	}

	@Override
	public void onDestroy() {
		Debug.i("StatService","onDestroy");
		// Quitting the looper ends the log thread and drops any messages still queued.
		timer.cancel();
		workHandler.getLooper().quit();
		statStore.close();
		// With workHandler null, later postStats calls return false instead of sending.
		workHandler = null;
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public void onLowMemory() {
		Debug.d("StatService","onLowMemory");
		super.onLowMemory();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Debug.d("StatService","onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@SuppressLint("NewApi")
	@Override
	public void onTrimMemory(int level) {
		Debug.d("StatService","onTrimMemory");
		super.onTrimMemory(level);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Debug.d("StatService","onUnbind");
		return super.onUnbind(intent);
	}
}
