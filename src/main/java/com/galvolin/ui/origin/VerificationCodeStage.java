/*
 * Takes the verification code sent to a phone number, registers that number with the password
 * chosen on the previous stage, then logs in and returns to the game. The number and password come
 * from the fragment arguments under "mobile" and "password". A 60-second CountDownTimer drives the
 * resend label: each tick shows the seconds left, and the finish makes the label usable again.
 * Resend cancels the timer and restarts it only when a new code is sent. While the register and
 * login requests run, the label is made unclickable, and each callback outcome makes it clickable
 * again.
 */
package com.galvolin.ui.origin;

import widget.InputFieldHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.GetIdentifyCodeRequest;
import com.galvolin.network.LoginRequest;
import com.galvolin.network.RegisterMobileRequest;
import com.galvolin.utils.Debug;
import com.galvolin.utils.TR;

public class VerificationCodeStage extends BaseLoginStage {
	
	private InputFieldHelper mVerifyCodeInput;
	private String mobile;
	private String password;
	
	/**
	 * Static, so one timer is shared by all instances and each onCreateView replaces it. As an
	 * inner class, it updates the resendButton of the instance that created it.
	 */
	private static CodeCountDownTimer countDownTimer;
	
	private TextView resendButton;
	
	@Override
	protected void resetInputs() {
		mVerifyCodeInput.setText("");
		super.resetInputs();
	}
	
	@Override
	protected void goBack() {
		// Cancelled before leaving so that ticks stop updating this stage's label.
		if(countDownTimer != null)countDownTimer.cancel();
		((OriginalLoginActivity)getActivity()).showPreviousStage();
	}
	
	/**
	 * Resolved once in onAttach, when a context is available. A later reattach keeps the first
	 * value because only a null is replaced.
	 */
	private String notExistMessage = null;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	    if(notExistMessage == null)notExistMessage = getString(TR.string.gg_phone_number_not_exist);
	}
	
	/**
	 * Posts to the UI thread so this can be called from request callbacks on any thread. The
	 * argument is inverted: true blocks resend and false allows it. Nothing happens once the
	 * fragment is detached and getActivity returns null.
	 */
	private void setResendClickable(final boolean isRunning) {
		if(getActivity()!=null)getActivity().runOnUiThread(new Runnable(){@Override
		public void run(){
			resendButton.setClickable(!isRunning);
		}});
	}
	
	@SuppressLint("SetTextI18n") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both values come from the Bundle built by RegisterByPhoneNumberStage, so getArguments
		// must be set before the view is created.
		this.mobile = getArguments().getString("mobile");
		this.password = getArguments().getString("password");
		// A missing number sends the user back to the previous stage, but the rest of onCreateView
		// still runs.
		if(mobile == null){
			goBack();
		}
		// Runs 60000 ms in total with a tick every 1000 ms. onTick shows whole seconds by integer
		// division, so 59500 ms left shows "59 s".
		countDownTimer = new CodeCountDownTimer(60*1000,1000);
		countDownTimer.start();
		
		View layout = inflater.inflate(TR.layout.gg_verification_code, null);
		layout.findViewById(TR.id.gg_iv_return).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				((OriginalLoginActivity)getActivity()).showPreviousStage();
			}
		});
		layout.findViewById(TR.id.gg_iv_close).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				exitLogin(false); // 返回到游戏
			}
		});
		
		resendButton = (TextView) layout.findViewById(TR.id.gg_tv_resend);
		resendButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Stopped while the new code is requested and restarted from the full 60 s only on
				// success. On failure it stays stopped.
				countDownTimer.cancel();
				new GetIdentifyCodeRequest(mobile){
					@Override
					protected void onFailure(int code, String msg) {
						onRequestFailed(msg);
					}
					@Override
					protected void onSuccess() {
						countDownTimer.start();
					}
				}.connect();
			}
		});
		
		mVerifyCodeInput = new InputFieldHelper(
				(EditText)layout.findViewById(TR.id.gg_et_verify_code),
				(ImageView)layout.findViewById(TR.id.gg_iv_verify_code_clear),
				(ImageView)layout.findViewById(TR.id.gg_iv_verify_code_alert)
		);
		
		((TextView) layout.findViewById(TR.id.gg_btn_confirm)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String verifyCode = mVerifyCodeInput.getText().trim();
				// A code that fails local validation is never sent; the field's alert is shown
				// instead.
				if(validateVerifyCode(verifyCode)){
					// Blocks resend while register and login run; each failure and the login success unblock it.
					setResendClickable(true);
					// Registers the number with the typed code and the password carried over from
					// the previous stage.
					new RegisterMobileRequest(mobile,verifyCode,password){
						@Override
						protected void onRegistered(String userId, String displayName, final String mobile, final String password) {
							// Registration is reported before logging in with the mobile and
							// password it was made with.
							GalvolinController.getInstance().notifyRegisterSuccess(null, null, null);
							// Logs in with the mobile as the account name. Unlike the username
							// flow, the login success below reports the mobile along with the
							// other values.
							new LoginRequest(mobile,password){
								@Override
								protected void onSuccess(String mobile, String username, String password, String userId, String displayName, String token) {
									GalvolinController.getInstance().notifyNormalLoginSuccess(mobile, username, password, userId, displayName, token);
									setResendClickable(false);
									exitLogin(false); // 返回到游戏
								}
								@Override
								protected void onFailure(int code, String msg) {
									setResendClickable(false);
									onRequestFailed(msg);
								}
							}.connect();
						}
						@Override
						protected void onFailure(int code, String msg) {
							// The stage stays open, so the code can be typed again or resent.
							setResendClickable(false);
							GalvolinController.getInstance().showToast(msg);
						}
					}.connect();
				}else{
					mVerifyCodeInput.showError();
				}
			}
		});
		
		// Shows the number grouped as 3-4-rest, so "12345678901" becomes "123-4567-8901". A null
		// number or one shorter than seven characters throws here; the exception is caught and
		// logged, so the view is still returned.
		try{
			TextView mobileInput = (TextView) layout.findViewById(TR.id.gg_tv_check_verification_code_mobile);
			mobileInput.setText(mobile.substring(0, 3) + "-" + mobile.substring(3, 7) + "-" + mobile.substring(7));
		}catch(Exception e){
			Debug.w("mobile-phone-number exception: " + e);
		}
		return layout;
	}
	
	// 倒计时工具类
	class CodeCountDownTimer extends CountDownTimer{
		
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		/**
		 * Runs only when the full time elapses, not after cancel. It makes the resend label usable
		 * and restores its original text.
		 */
		@Override
		public void onFinish() {
			Debug.d("RestorePasswordByPhoneNumberStage", "onFinish ");
			resendButton.setEnabled(true);
			resendButton.setText(TR.string.gg_get_verify_code);
		}
		
		@SuppressLint("SetTextI18n") 
		@Override
		public void onTick(long millisUntilFinished) {
			Debug.d("RestorePasswordByPhoneNumberStage", "onTick " + millisUntilFinished);
			// Disabled again on every tick, so the label cannot be tapped during the countdown.
			resendButton.setEnabled(false);
			resendButton.setText((millisUntilFinished / 1000) + " s");
		}
	}
	
}
