/*
 * Popup menu shown beside the floating button, with two actions: opening the user-center web page
 * for the logged-in user, and logging out. The constructor inflates the layout, wires both click
 * handlers and pre-measures the content. setSide must then be called for the side the button sits
 * on. It computes the sideX and isLeftSide that the touch interceptor uses to dismiss the popup
 * when a touch is released over the button end of the menu. Both actions hide the floating window
 * through FloatWindow.getInstance().
 */
package com.galvolin.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;
import com.galvolin.event.AccountEvent;
import com.galvolin.event.handler.UserLogoutHandler;
import com.galvolin.ui.user.OriginalUserCenterWebActivity;
import com.galvolin.utils.Debug;
import com.galvolin.utils.TR;

import app.support.DensityUtil;

public class FloatWindowMenu extends PopupWindow {
  private final String tag = "FLOAT_WINDOW";
  private int sideX = 0;
  private boolean isLeftSide;
  LinearLayout contentLayout;
  TextView userCenterView;
  TextView logoutView;
  public FloatWindowMenu(final Context context) {
		super();
		contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(TR.layout.gg_float_layout_item, null);
		setContentView(contentLayout);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Fixed 40 dp height; setSide reuses the same 40 dp to size the edge zone.
		setHeight(DensityUtil.dpToPx(40));
		setBackgroundDrawable(new ColorDrawable(0));//设置透明背景
		setOutsideTouchable(false);//不允许在外点击消失
		
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				Debug.d("menu dismiss");
			}
		});
		
		// Returning false leaves the event to normal dispatch, so the buttons still receive
		// clicks; the interceptor only adds the dismiss check.
		setTouchInterceptor(new View.OnTouchListener() {
			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			  try {
			  if(event.getAction() == MotionEvent.ACTION_UP){
			    int x = (int) event.getX();
			    Debug.d(tag, "x: " + x + ", sideX: " + sideX);
			    // Until setSide runs, sideX is 0 and isLeftSide is false, so any release at x
			    // greater than 0 dismisses the menu.
			    if((isLeftSide && x < sideX) || (!isLeftSide && x > sideX)){			      
			      dismiss();
			    }
			  }
			  } catch (Exception e) {
			    Debug.w(e);
        }
				return false;
			}
		});
		
		userCenterView = (TextView)contentLayout.findViewById(TR.id.gg_tx_float_user_center);
		userCenterView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try {
					// With no active user the page is not opened; a toast asks the user to log in
					// again.
					if(GalvolinController.getInstance().getUserSession().getActiveUser() == null) {
						Toast.makeText(context,"登录态异常，请重新登录",Toast.LENGTH_SHORT).show();
						return;
					}
					String userId = GalvolinController.getInstance().getUserSession().getActiveUser().getUserId();
					String loginToken = GalvolinController.getInstance().getUserSession().getActiveUser().getToken();
					Intent intent =  new Intent(context,OriginalUserCenterWebActivity.class);
					// NEW_TASK lets the start succeed when the given context is not an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("userId",userId);
					intent.putExtra("loginToken",loginToken);
					context.startActivity(intent);
					
					FloatWindow.getInstance().hide();
				} catch (Exception e) {
				  Debug.w(tag, e);
				}
			}
		});
		logoutView = (TextView)contentLayout.findViewById(TR.id.gg_tx_float_logout);
		logoutView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try {
					FloatWindow.getInstance().hide();

					// The success path and the not-logged-in path dispatch the same
					// AccountEvent(2), so listeners see one outcome either way.
					GalvolinPlatform.requestLogout(new UserLogoutHandler() {
						
						@Override
						protected void onLogoutSuccess(User user) {
							//如果成功了，则触发相应的通知接口
							GalvolinController.getInstance().getEventManager()
									.dispatchEvent(new AccountEvent(2));
						}
						
						@Override
						protected void onUserNotLogin() {
							//如果未登录，触发相应事件
							GalvolinController.getInstance().getEventManager()
									.dispatchEvent(new AccountEvent(2));
						}

					});
				} catch (Exception e) {
				  Debug.w(tag, e);
				}
			}
		});
		
		//计算contentView的高宽
		getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
	}
	
  public void setSide(Context context, boolean isLeftSide) {
    try {
      if (isLeftSide){
        contentLayout.setBackgroundResource(TR.drawable.gg_icon_float_background);
      } else {
        contentLayout.setBackgroundResource(TR.drawable.gg_icon_float_background_rl);
      }
      // Re-measures after the background change, because the two backgrounds can give different
      // measured widths.
      getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
      int sideBar = DensityUtil.dpToPx(40) / 2;
      int overallW = getContentView().getMeasuredWidth();
      // The zone is half the 40 dp bar at the outer edge: on the left, x below sideBar; on the
      // right, x above the overall width minus sideBar. For example, with sideBar 60 px and width
      // 400 px, a right-side menu dismisses on releases past x 340.
      this.sideX = isLeftSide ? sideBar : (overallW - sideBar);
      this.isLeftSide = isLeftSide;
    } catch (Exception e) {
      Debug.w(tag, e);
    }
  }
}
