/*
 * Exposes methods to page script running in a WebView and carries those calls into the host app:
 * launching or probing other packages, reading account, device and installed-app data, starting
 * payment, logout and UI changes on a host-supplied ContentView. Script calls arrive on a WebView
 * background thread, so methods that touch the ContentView or session state post their work to a
 * Handler bound to the main looper. Other methods run directly on the calling thread. The exec
 * method routes named commands to built-in handlers and passes anything it cannot handle to an
 * optional ExecCallback set by the host.
 */
package com.fenterex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.core.IconCallback;
import com.fenterex.lib.core.LSCore;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.platform.BasePlatform;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.activitys.ScanResultActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
	private final WebView webView;
	private final Context context;
	private final ContentView contentView;
	/**
	 * Lazily filled by getInfo on its first call and reused afterwards, so device details reflect
	 * that first collection.
	 */
	private Map<String, Object> deviceInfo;
	private final Handler mainHandler;
	@Nullable
	private ExecCallback execCallback;

    /**
     * Returns 1 only when the package has a launch intent and startActivity does not throw; a
     * missing intent or any exception gives 0.
     */
    @JavascriptInterface
	public int jp(String targetPackage)
	{
		boolean is_launch$act = false;
		try {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(targetPackage);
			if(intent != null)
			{
				context.startActivity(intent);
				is_launch$act = true;
			}
		} catch (Exception unused) {}
		return is_launch$act ? 1 : 0;
	}

    @JavascriptInterface
	public void saveContentViewAsImage()
	{
		Context ctx = this.context;
		WebView web = this.webView;
		// The screenshot work is handed to a ScreenshotSaver on the TaskExecutor executor instead
		// of running on the bridge thread.
		TaskExecutor.getMainExecutor().execute(new ScreenshotSaver(web, ctx));
	}

    @JavascriptInterface
	public int sfazyy(String targetPackage)
	{
		boolean result = false;
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(targetPackage);
		// A launch intent settles the answer at once; otherwise the package is probed component
		// type by component type.
		boolean _result = intent == null;
		if(!_result)
		{

			result = true;
		}
		else
		{
			Intent tIntent = new Intent().setPackage(targetPackage); //返回适合Intent所设置的filter的Activity, Service, Content Provider等信息的列表
			// Each later query runs only if every earlier one found nothing, so the search stops
			// at the first non-empty type: activities, then services, content providers and
			// broadcast receivers.
			List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(tIntent, PackageManager.GET_META_DATA);
			if (resolveInfo.isEmpty()) {//没有找到Activity
				resolveInfo.addAll(context.getPackageManager().queryIntentServices(tIntent, PackageManager.GET_META_DATA)); // resolve service
			}
			if (resolveInfo.isEmpty()) {//没有找到Service
				resolveInfo.addAll(context.getPackageManager().queryIntentContentProviders(tIntent, PackageManager.GET_META_DATA)); // resolve ContentProviders
			}
			if (resolveInfo.isEmpty()) { //没有找到ContentProvider
				resolveInfo.addAll(context.getPackageManager().queryBroadcastReceivers(tIntent, PackageManager.GET_META_DATA)); // resolve BroadcastReceivers
			}
			// 1 if any component of any probed type matched the package, else 0.
			result = !resolveInfo.isEmpty();
		}
		return result ? 1 : 0;
	}
    /**
     * 系统复制函数
     *
     * @param content: 复制的文本内容
     */
    @JavascriptInterface
	public void CopyStringWithString(String content)
    {
        DeviceInfo3.copyToClipboard(context, content, "");
    }

	@JavascriptInterface
	public String azdyylbxq() {
		PackageManager pm = this.context.getPackageManager();
		List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
		JSONArray apps = new JSONArray();
		for (PackageInfo packageInfo : packageInfos) {
			//Only collect the non-system app info
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				JSONObject app = new JSONObject();
				try {
					app.put(NativeBridge.decode(new byte[]{}, new byte[]{}), packageInfo.packageName);
					// Below API 28 only the int versionCode exists, so the long code is read only
					// on P and later.
					app.put(NativeBridge.decode(new byte[]{}, new byte[]{}),(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) ? packageInfo.getLongVersionCode() : packageInfo.versionCode);
					app.put(NativeBridge.decode(new byte[]{}, new byte[]{}), packageInfo.versionName);
					app.put(NativeBridge.decode(new byte[]{}, new byte[]{}), packageInfo.applicationInfo.loadLabel(context.getPackageManager()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The object is appended even if a put threw, so an entry may lack the fields
				// after the failing one.
				apps.put(app);
			}
		}
		return apps.toString();
	}

	@JavascriptInterface
	public void changeCpIcon(int world) {
		IconCallback callback = CoreData.getInstance().getIconCallback();
		// Runs the icon callback directly on the bridge thread; nothing happens when none is
		// registered.
		if (callback != null)
			callback.callback(world);
	}

	@JavascriptInterface
	public void closeContentView() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				contentView.dismiss();
			}
		});
	}
	
    @JavascriptInterface
	public void contentNoticeView(int flag) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Only 1 and 0 are acted on; any other flag is ignored.
				if (flag == 1)
					contentView.show();
				else if (flag == 0)
					contentView.dismiss();
			}
			});
		}
	
	/**
	 * Commands map to indexes 0 to 5; an unknown command or any exception thrown inside a case
	 * falls through to execCallback.
	 */
	@JavascriptInterface
	public String exec(String command,String param){
		try {
			int index;
			// The hash only narrows the candidate; equals confirms it, because different strings
			// can share a hash code.
			switch (command.hashCode()){
				case -1925374503:
					index = command.equals(NativeBridge.decode(new byte[]{}, new byte[]{})) ? 0 : -1;
					break;
				case -1528850031:
					index = command.equals(NativeBridge.decode(new byte[]{}, new byte[]{})) ? 3 : -1;
					break;
				case -525477277:
					index = command.equals(NativeBridge.decode(new byte[]{}, new byte[]{})) ? 5 : -1;
					break;
				case -149710655:
					index = command.equals(NativeBridge.decode(new byte[]{}, new byte[]{})) ? 4 : -1;
					break;
				case 889088183:
					index = command.equals(NativeBridge.decode(new byte[]{}, new byte[]{})) ? 2 : -1;
					break;
				case 1714135124:
					index = command.equals(NativeBridge.decode(new byte[]{}, new byte[]{})) ? 1 : -1;
					break;
				default:
					index = -1;
					break;
			}
			switch (index){
				case 0:{
					JSONObject json = new JSONObject(param);
					// The first field is required and getString throws when it is missing; the two
					// int fields default to 3 and 1.
					Navigator.openWebView(context,json.getString(NativeBridge.decode(new byte[]{}, new byte[]{})),
							json.optInt(NativeBridge.decode(new byte[]{}, new byte[]{}), 3),
							json.optInt(NativeBridge.decode(new byte[]{}, new byte[]{}), 1));
					// LinkedHashMap keeps the command entry before the status entry in the
					// returned JSON.
					Map<String, Object> map = new LinkedHashMap<>();
					map.put(NativeBridge.decode(new byte[]{}, new byte[]{}), command);
					map.put(NativeBridge.decode(new byte[]{}, new byte[]{}), 1);
					return new JSONObject(map).toString();
				}
				case 1: {
					context.startActivity(new Intent(context, ScanResultActivity.class));
					return NativeBridge.decode(new byte[]{}, new byte[]{});
				}
				case 2:
					// The app's version code, returned as a decimal string.
					return Long.toString(DeviceInfo3.getVersionCode(context));
				case 3: {
					try {
						// Cases 3 and 4 catch their own failures and return a prefix plus the
						// exception message, so those failures never reach execCallback.
						context.startActivity(new Intent(NativeBridge.decode(new byte[]{}, new byte[]{}), Uri.parse(param)));
						return NativeBridge.decode(new byte[]{}, new byte[]{});
					}catch (Exception e){
						return NativeBridge.decode(new byte[]{}, new byte[]{})+e.getMessage();
					}
				}
				case 4: {
					try {
						JSONObject json = new JSONObject(param);
						Intent intent = new Intent(NativeBridge.decode(new byte[]{}, new byte[]{}),
								Uri.parse(json.getString(NativeBridge.decode(new byte[]{}, new byte[]{}))))
								.setFlags(json.optInt(NativeBridge.decode(new byte[]{}, new byte[]{}),268435456));
						context.startActivity(intent);
						return NativeBridge.decode(new byte[]{}, new byte[]{});
					}catch (Exception e){
						return NativeBridge.decode(new byte[]{}, new byte[]{})+e.getMessage();
					}
				}
				case 5:
					// Listeners run later on the TaskExecutor executor; the reply is returned
					// without waiting for them.
					TaskExecutor.getMainExecutor().execute(new Runnable() {
						@Override
						public void run() {
							for(LSListener.DeleteAccountListener listener : CoreData.getInstance().getDeleteAccountListener()){
								listener.onDeleteAccount();
							}
						}
					});
					return NativeBridge.decode(new byte[]{}, new byte[]{});
				default:
					break;
			}
		} catch (Exception ignore) {
		}
		if (execCallback == null) {
			return null;
		}
		// The callback is declared @WorkerThread and is invoked here on the bridge thread.
		return execCallback.handle(command, param);
	}

	@JavascriptInterface
	@SuppressLint("MissingPermission")
	public String getInfo() {
		Map<String, Object> map = new HashMap<>();
		// The account entries are added only when a user is present; without one the account part
		// serialises as an empty object.
		if ( CoreData.getInstance().getUser() !=null) {
			map.put(NativeBridge.decode(new byte[]{}, new byte[]{}), CoreData.getInstance().getUser().getToken());
			map.put(NativeBridge.decode(new byte[]{}, new byte[]{}), CoreData.getInstance().getUser().getAccount());
			map.put(NativeBridge.decode(new byte[]{}, new byte[]{}), CoreData.getInstance().getUser().getPhone());
			map.put(NativeBridge.decode(new byte[]{}, new byte[]{}), CoreData.getInstance().getUser().getIdcard());
		}
		if (deviceInfo == null)
			deviceInfo = SdkInfoBuilder.addCommonInfo(context, ApiClientHolder.collectDeviceInfo(context));
		Map<String, Object> mapa = new HashMap<>();
		//添加账号信息
		mapa.put(NativeBridge.decode(new byte[]{}, new byte[]{}), map);
		//添加设备信息
		mapa.put(NativeBridge.decode(new byte[]{}, new byte[]{}), deviceInfo);
		JSONObject jsonObject = new JSONObject(mapa);
		return jsonObject.toString();
	}
	
	@JavascriptInterface
	public String getRole() {
		if (GameCore.sdkapi != null) {
			// Requires GameCore.sdkapi to be a BasePlatform; another type makes the cast throw.
			return ((BasePlatform) GameCore.sdkapi).gameInfo.toString();
		}
		return NativeBridge.decode(new byte[]{}, new byte[]{});
	}

	@JavascriptInterface
	public void hiddenContentView() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				contentView.dismiss();
			}
		});
	}

	@JavascriptInterface
	public void logout() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				LSCore.getInstance().logout(context);
			}
		});
	}

	/**
	 * Builds a view intent from a prefix plus one JSON field, adds two extras from other fields
	 * and shows a chooser; parse or launch errors are only printed.
	 */
	@JavascriptInterface
	public void openMialWithString(String string) {
		try {
			JSONObject jsonObject = new JSONObject(string);
			String url = NativeBridge.decode(new byte[]{}, new byte[]{}) + jsonObject.optString(NativeBridge.decode(new byte[]{}, new byte[]{}));
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(NativeBridge.decode(new byte[]{}, new byte[]{}), uri);
			intent.putExtra(NativeBridge.decode(new byte[]{}, new byte[]{}), jsonObject.optString(NativeBridge.decode(new byte[]{}, new byte[]{})));
			intent.putExtra(NativeBridge.decode(new byte[]{}, new byte[]{}), jsonObject.optString(NativeBridge.decode(new byte[]{}, new byte[]{})));
			context.startActivity(Intent.createChooser(intent, NativeBridge.decode(new byte[]{}, new byte[]{})));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// 开启浏览器网页
    @JavascriptInterface
	public void openOutApWithString(String url) {
		
		try {
			context.startActivity(new Intent(NativeBridge.decode(new byte[]{}, new byte[]{}), Uri.parse(url)));
		}catch (Exception e){
			// When no activity can open the URL, the toast text is chosen from the URL's prefix,
			// with a third message for any other URL.
			String message;
			if(url.startsWith(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
				message = NativeBridge.decode(new byte[]{}, new byte[]{-73, 126});
			}
			else if(url.startsWith(NativeBridge.decode(new byte[]{}, new byte[]{})) || url.startsWith(NativeBridge.decode(new byte[]{}, new byte[]{}))) {
				message = NativeBridge.decode(new byte[]{}, new byte[]{120, 127});
			}
			else {
				message = NativeBridge.decode(new byte[]{}, new byte[]{81, -11});
			}
			ToastUtil.toast(context,message);
			e.printStackTrace();
		}
	}
    /**
	 * 调用SDK支付接口函数
	 *
	 * @param strJson 订单参数JSON
	 */
	@JavascriptInterface
	public void payToSdk(String strJson) {
		try {
			// Only the first order field uses getString, so its absence aborts the payment; other
			// fields fall back to empty strings or 0.
			JSONObject jsonObject = new JSONObject(strJson);

                LSOrder order = new LSOrder();
				order.setDsn(jsonObject.getString(NativeBridge.decode(new byte[]{}, new byte[]{}))); // 订单号
				order.setDpname(jsonObject.optString(NativeBridge.decode(new byte[]{}, new byte[]{}))); // 商品名称
				order.setDpdesc(jsonObject.optString(NativeBridge.decode(new byte[]{}, new byte[]{}))); // 商品描述
				order.setDradio(jsonObject.optInt(NativeBridge.decode(new byte[]{}, new byte[]{}))); // 比例
				order.setMoney(jsonObject.optInt(NativeBridge.decode(new byte[]{}, new byte[]{}))); // 金额
				order.setDsid(jsonObject.optString(NativeBridge.decode(new byte[]{}, new byte[]{}))); // 游戏服务器Id
				order.setDsname(jsonObject.optString(NativeBridge.decode(new byte[]{}, new byte[]{}))); // 游戏服务器名
				order.setDrid(jsonObject.optString(NativeBridge.decode(new byte[]{}, new byte[]{}))); // 角色id
				order.setDrname(jsonObject.optString(NativeBridge.decode(new byte[]{}, new byte[]{}))); // 角色名
				order.setDrlevel(jsonObject.optString(NativeBridge.decode(new byte[]{}, new byte[]{}), NativeBridge.decode(new byte[]{}, new byte[]{}))); // 角色等级
				order.setDrce(jsonObject.optLong(NativeBridge.decode(new byte[]{}, new byte[]{}), 0)); // 角色战力
				order.setDrvip(jsonObject.optString(NativeBridge.decode(new byte[]{}, new byte[]{}))); // 角色VIP
				order.setDext(jsonObject.optString(NativeBridge.decode(new byte[]{}, new byte[]{}))); // 扩展参数
			// Payment starts from the activity held by CoreData, not from this bridge's context.
			LSCore.getInstance().pay(CoreData.getInstance().getActivity(), order); // 进入支付流程
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 取消支付返回
	@JavascriptInterface
	public void pcb(){
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The listener is looked up when the posted task runs, so one registered after the
				// script call is still notified.
				if (CoreData.getInstance().getListener() != null)
					CoreData.getInstance().getListener().payCancel();
			}
		});
	}
	
	@JavascriptInterface
	public void setCancelable(int code){
		// Unlike show and dismiss, this is not posted and reaches the ContentView on the bridge
		// thread.
		contentView.setCancelable2(code);
	}
	
	@JavascriptInterface
	public String sfazwhz(){
		// Each sfazyy call contributes 1 or 0, so with both packages found the string carries 1
		// and 1 between the fixed pieces.
		String installstatus = NativeBridge.decode(new byte[]{}, new byte[]{}) + sfazyy(NativeBridge.decode(new byte[]{}, new byte[]{})) + NativeBridge.decode(new byte[]{}, new byte[]{}) + sfazyy(NativeBridge.decode(new byte[]{}, new byte[]{})) + NativeBridge.decode(new byte[]{}, new byte[]{});
		return installstatus;
	}
	
    /**
     * 显示contentview
     */
    @JavascriptInterface
    public void showContentView(){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                contentView.show();
            }
        });
    }

	/**
	 * toast提示
	 *
	 * @param toast 提示文本
	 */
	@JavascriptInterface
	public void toast(String toast) {
		ToastUtil.toast(context, toast);
	}
	
	/**
	 * The handler is tied to the main looper, so posted tasks run on the UI thread whatever thread
	 * built the bridge; the context is taken from the WebView.
	 */
	public JsBridge(WebView webView, @NonNull ContentView contentView) {
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.webView = webView;
		this.context = webView.getContext();
		this.contentView = contentView;
	}

	/**
	 * Implemented by the host; show and dismiss are called on the main thread, while
	 * setCancelable2 is called from the bridge thread.
	 */
	public interface ContentView {
		void show();
		void dismiss();
		void setCancelable2(int cancelable);
	}

	/**
	 * Handles exec commands the bridge does not recognise or fails on; its return value becomes
	 * exec's reply.
	 */
	public interface ExecCallback {
		@WorkerThread
		String handle(String command, String data);
	}
	
	public void setExecCallback(@NonNull ExecCallback callback) {
		// Replaces any earlier callback; only one is kept at a time.
		this.execCallback = callback;
	}
}
