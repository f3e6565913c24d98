/*
 * Collects a phone number and password for phone registration, checks both locally along with the
 * agreement checkbox, then asks the server whether the number is free and, if it is, to send a
 * verification code. The code request starts only from the availability callback, and a failure at
 * either step goes to onRequestFailed and leaves this stage open. On success the number and
 * password are passed to the verification code stage in a Bundle under "mobile" and "password",
 * the keys VerificationCodeStage reads back. The field helpers are created in onCreateView, so
 * resetInputs must not run before the view exists.
 */
package com.galvolin.ui.origin;

import widget.InputFieldHelper;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.support.LinkText;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.network.CheckUserExistsRequest;
import com.galvolin.network.GetIdentifyCodeRequest;
import com.galvolin.utils.Debug;
import com.galvolin.utils.DynamicConfig;
import com.galvolin.utils.TR;
import com.galvolin.utils.GalvolinString;

public class RegisterByPhoneNumberStage extends BaseLoginStage {
	private View rootView;
	private InputFieldHelper phoneInput;
	private InputFieldHelper passwordInput;
	
	/**
	 * Each tap of the eye icon flips this flag. While it is false a tap masks the field with dots,
	 * and while it is true a tap shows the plain text.
	 */
	private Boolean passwordVisible = false;
	private ImageView passwordToggle;
	/**
	 * Follows the agreement checkbox and starts false, so registering stays blocked until the user
	 * ticks the box.
	 */
	private Boolean privacyAllowed = false;
	
	/**
	 * Clears both fields. Unlike RegisterStage and VerificationCodeStage, it does not call
	 * super.resetInputs.
	 */
	@Override
	protected void resetInputs(){
		phoneInput.setText("");
		passwordInput.setText("");
	}

	@Override
	protected void goBack() {
		((OriginalLoginActivity)getActivity()).showLoginStage();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(TR.layout.gg_register_by_phone_number_stage, null);

		// The two bracketed titles become clickable spans in the link color. The span position is
		// ignored, so a tap on either title opens the same platform privacy page.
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
			.applyTo((TextView)rootView.findViewById(TR.id.gg_agree_agreement_tv));
		((CheckBox)rootView.findViewById(TR.id.gg_checkbox_privacy)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				privacyAllowed = buttonView.isChecked();
				Debug.d("RegisterByPhoneNumberStage", "isPrivacyAllowed " + privacyAllowed);
			}
		});
		
		rootView.findViewById(TR.id.gg_iv_return).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				((OriginalLoginActivity)getActivity()).showLoginStage();
			}
		});
		rootView.findViewById(TR.id.gg_iv_close).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				exitLogin(true);
			}
		});
		
		// Each helper wraps an EditText together with its clear and alert icons. getText, setText
		// and showError below all go through these helpers.
		phoneInput = new InputFieldHelper(
					(EditText)rootView.findViewById(TR.id.gg_et_phone_number),
					(ImageView)rootView.findViewById(TR.id.gg_iv_phone_number_clear),
					(ImageView)rootView.findViewById(TR.id.gg_iv_phone_number_alert));
		
		passwordInput = new InputFieldHelper(
							(EditText)rootView.findViewById(TR.id.gg_et_password),
							(ImageView)rootView.findViewById(TR.id.gg_iv_password_clear),
							(ImageView)rootView.findViewById(TR.id.gg_iv_password_alert));
		// This is the same view the password helper wraps. It is looked up again so the eye toggle
		// can swap its transformation method directly.
		final EditText passwordEditText = (EditText)rootView.findViewById(TR.id.gg_et_password);
		passwordToggle = (ImageView)rootView.findViewById(TR.id.gg_iv_eye);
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
		
		// 关闭“用户名注册”时不显示“改用其他方式注册”按钮
		if(!DynamicConfig.getIsHiddenUserNameRegister()){
			rootView.findViewById(TR.id.gg_btn_other_register_methods).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					((OriginalLoginActivity) getActivity()).showOtherRegisterMethods();
				}
			});
		}else{
			rootView.findViewById(TR.id.gg_btn_other_register_methods).setVisibility(View.GONE);
		}
		
		rootView.findViewById(TR.id.gg_btn_phone_registered_next).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Both values are trimmed, so leading or trailing spaces never reach validation or
				// the server.
				final String mobile = phoneInput.getText().trim();
				final String password = passwordInput.getText().trim();
				
				// Checks run in this order: phone, password, then agreement. The first failure
				// marks its field or shows a toast, and no request is sent.
				if(!validatePhoneNumber(mobile)){
					phoneInput.showError();
					return;
				}
				if(!validatePassword(password)){
					passwordInput.showError();
					return;
				}
				if(!privacyAllowed){
					Toast.makeText(getActivity(), TR.string.gg_register_agreement_text, Toast.LENGTH_LONG).show();
					return;
				}
				
				// First asks whether the number is already registered. Only onAvailable continues
				// the flow; onExists and onFailure end it with a message.
				new CheckUserExistsRequest("0", mobile){
					@Override
					protected void onFailure(int code, String msg) {
						Debug.w("CheckPhoneNumberExistStage", "onVerifyFailed " + code + " , " + msg);
						onRequestFailed(msg);
					}
					@Override
					protected void onExists() {
						onRequestFailed(GalvolinString.registered_phone_exist);
					}
					@Override
					protected void onAvailable(String username,final String mobile) {
						Debug.d("CheckPhoneNumberExistStage", "onCanRegister " + username + " , " + mobile);
						// The number the request was made with comes back in onAvailable.
						new GetIdentifyCodeRequest(mobile){
							@Override
							protected void onFailure(int code, String msg) {
								onRequestFailed(msg);
							}
							@Override
							protected void onSuccess() {
								// Hands the number and the trimmed password to the verification
								// stage, which reads the same two keys.
								Bundle args = new Bundle();
								args.putString("mobile", mobile);
								args.putString("password", password);
								// The code request completes asynchronously, so the fragment may
								// already be detached. getActivity is then null and the step is
								// skipped.
								if(getActivity()!=null)((OriginalLoginActivity)getActivity()).showVerificationCodeStage(args);
							}
						}.connect();
					}
				}.connect();
			}
		});
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		Debug.i("RegisterByPhoneNumberStage", "onDestroy");
		super.onDestroy();
	}
	@Override
	public void onDetach() {
		Debug.i("RegisterByPhoneNumberStage", "onDetach");
		super.onDetach();
	}
}
