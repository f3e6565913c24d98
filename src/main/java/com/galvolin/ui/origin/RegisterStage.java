/*
 * Registers an account by username and password, then logs straight in with the same credentials
 * and closes the login UI. A tap on the register button validates the username, the password and
 * the agreement checkbox locally, then sends a RegisterRequest. Its success callback reports the
 * registration and starts a LoginRequest, and a login success reports the login and exits back to
 * the game. A failure of either request goes to onRequestFailed and leaves this stage open.
 */
package com.galvolin.ui.origin;

import widget.InputFieldHelper;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.support.LinkText;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.LoginRequest;
import com.galvolin.network.RegisterRequest;
import com.galvolin.utils.Debug;
import com.galvolin.utils.TR;

public class RegisterStage extends BaseLoginStage {
	private InputFieldHelper usernameInput;
	private InputFieldHelper passwordInput;
	private ImageView passwordToggle;
	/**
	 * Starts false while the field shows plain text. The first tap therefore masks the field and
	 * sets this to true, and later taps alternate.
	 */
	private Boolean passwordVisible = false;
	/**
	 * Follows the agreement checkbox and starts false, so registration stays blocked until the box
	 * is ticked.
	 */
	private Boolean privacyAllowed = false;
	
	/**
	 * Clears both fields, then runs the base reset.
	 */
	@Override
	protected void resetInputs() {
		usernameInput.setText("");
		passwordInput.setText("");
		super.resetInputs();
	}
	
	@Override
	protected void goBack() {
		((OriginalLoginActivity)getActivity()).showLoginStage();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(TR.layout.gg_register_stage, null);
		
		// Both bracketed titles open the same privacy page, because the span position passed to
		// the listener is not used.
		LinkText.create()
			.appendClickable(getResources().getString(TR.string.gg_register_agreement_document_text),
					getResources().getColor(TR.color.gg_privacy_link_color),
					new LinkText.SpanClickListener(){
						@Override
						public void onSpanClick(int position) {
							GalvolinPlatform.showPrivacy(getActivity());
						}
					},
					"《用户协议》",
					"《隐私政策》")
			.applyTo((TextView)view.findViewById(TR.id.gg_agree_agreement_tv));
		
		((CheckBox)view.findViewById(TR.id.gg_checkbox_privacy)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				privacyAllowed = buttonView.isChecked();
				Debug.d("RegisterStage", "isPrivacyAllowed " + privacyAllowed);
			}
		});
			
		view.findViewById(TR.id.gg_iv_return).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				((OriginalLoginActivity)getActivity()).showLoginStage();
			}
		});
		view.findViewById(TR.id.gg_iv_close).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				exitLogin(true);
			}
		});
			
		Button register = (Button)view.findViewById(TR.id.gg_btn_register);
		register.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Trimmed before validation, so surrounding spaces are dropped from the account
				// sent to the server.
				String username = usernameInput.getText().trim().toString();
				String password = passwordInput.getText().trim().toString();
				// Validation stops at the first failure, checking username, then password, then
				// the agreement. A request is made only when all three pass.
				if(!validateUsername(username)){
					usernameInput.showError();
					return;
				}
				if(!validatePassword(password)){
					passwordInput.showError();
					return;
				}
				if(!privacyAllowed){
					Toast.makeText(getActivity(), TR.string.gg_guest_register_not_allowed, Toast.LENGTH_LONG).show();
    				return;
				}
				
				// The request starts only on connect. Its callbacks arrive later, after this click
				// handler has returned.
				new RegisterRequest(username,password){
					@Override
					protected void onFailure(int code, String msg) {
						onRequestFailed(msg);
					}
					@Override
					protected void onSuccess(final String username, final String password, String userId, String token) {
						// Registration is announced with all-null arguments before the login
						// starts, so it is reported even if the login that follows fails.
						GalvolinController.getInstance().notifyRegisterSuccess(null, null, null);
						// Logs in with the username and password handed back by the register
						// callback; these parameters shadow the locals read from the fields.
						new LoginRequest(username,password){
							@Override
							protected void onSuccess(String mobile, String username, String password, String userId, String displayName, String token) {
								// The mobile argument is an empty string here, because this flow
								// collects no phone number.
								GalvolinController.getInstance().notifyNormalLoginSuccess("", username, password, userId, displayName, token);
								exitLogin(false); // 返回到游戏
							}
							@Override
							protected void onFailure(int code, String msg) {
								onRequestFailed(msg);
							}
						}.connect();
					}
				}.connect();
			}
		});
		
		// Assigned after the register listener above is attached. That listener reads these fields
		// only on click, after onCreateView has returned, so they are set by then.
		usernameInput = new InputFieldHelper(
				(EditText)view.findViewById(TR.id.gg_et_username),
				(ImageView)view.findViewById(TR.id.gg_iv_username_clear),
				(ImageView)view.findViewById(TR.id.gg_iv_username_alert));
		
		passwordInput = new InputFieldHelper(
				(EditText)view.findViewById(TR.id.gg_et_password),
				(ImageView)view.findViewById(TR.id.gg_iv_password_clear),
				(ImageView)view.findViewById(TR.id.gg_iv_password_alert));
		final EditText passwordEditText = (EditText)view.findViewById(TR.id.gg_et_password);
		// HideReturnsTransformationMethod shows the characters as typed, so the password stays
		// readable until the eye icon is tapped.
		passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		
		passwordToggle = (ImageView)view.findViewById(TR.id.gg_iv_password_visible);
		passwordToggle.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(passwordVisible){
					passwordToggle.setBackgroundResource(TR.drawable.gg_ui_eye);
					passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					passwordToggle.setBackgroundResource(TR.drawable.gg_ui_eye_not_click);
					passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				passwordVisible = !passwordVisible;
			}
		});
			
		return view;
	}
}
