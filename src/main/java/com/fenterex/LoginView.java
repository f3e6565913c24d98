/*
 * Builds the login form and routes its input to a LoginRegisterPresenter. bindContext looks up the
 * child views and adds text watchers that enable the login button only while account and password
 * both hold text. It pre-fills both fields from stored preferences or from the last saved account.
 * setupViews then sends clicks from every control through one listener to the presenter, and a
 * check box toggles password masking. The nested ButtonClickListener holds a click while
 * showPasswordBox is unchecked, storing it in pendingAction and showing an AgreementDialog whose
 * LoginCallback checks the box and replays the click. bindContext must run before setupViews,
 * because setupViews dereferences the fields that bindContext fills.
 */
package com.fenterex;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterex.lib.http.Callback;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.crypto.C0892;

import org.json.JSONObject;

import java.util.List;

public class LoginView
  extends BaseInflatedView
{
  /**
   * Tracks whether the account dropdown toggle is shown. setAccMoreBtnStatus changes the toggle
   * only while this is true, and cancelling the dropdown popup clears it.
   */
  private boolean accMoreVisible;
  private CheckBox accountMoreBtn;
  private EditText accountEdit;
  private TextView loginTab;
  private TextView registerTab;
  TextView loginButton;
  private View forgotView;
  private View quickLoginBtn;
  private ImageView clearAccountIcon;
  private ImageView clearPasswordIcon;
  private EditText passwordEdit;
  private CheckBox showPasswordBox;
  View footerView;
  View wechatBtn;
  View checkCodeBtn;
  View registerView;
  private LoginRegisterPresenter presenter;
  /**
   * A click deferred by ButtonClickListener until the agreement is accepted. Each deferred click
   * overwrites the previous one, and LoginCallback.onAgree runs it once and then clears it.
   */
  private Runnable pendingAction;
  /**
   * Created lazily by getCodeAnimation, so every start of the code wait uses the same timer
   * instance.
   */
  private CountDownTimer codeCountDown;
  /**
   * Created lazily by getAgreePolicyTipsDialog and reused for every later prompt.
   */
  private AgreementDialog agreePolicyDialog;

  // Accessors of the click, span and agreement handlers below

  static LoginRegisterPresenter getPresenter(LoginView view)
  {
    return view.presenter;
  }

  static CheckBox getShowPasswordBox(LoginView view)
  {
    return view.showPasswordBox;
  }

  static Runnable getPendingAction(LoginView view)
  {
    return view.pendingAction;
  }

  static void setPendingAction(LoginView view, Runnable action)
  {
    view.pendingAction = action;
  }

  static View getQuickLoginBtn(LoginView view)
  {
    return view.quickLoginBtn;
  }

  static TextView getLoginButton(LoginView view)
  {
    return view.loginButton;
  }

  static EditText getAccountEdit(LoginView view)
  {
    return view.accountEdit;
  }

  static EditText getPasswordEdit(LoginView view)
  {
    return view.passwordEdit;
  }

  static ImageView getClearAccountIcon(LoginView view)
  {
    return view.clearAccountIcon;
  }

  static View getForgotView(LoginView view)
  {
    return view.forgotView;
  }

  static TextView getRegisterTab(LoginView view)
  {
    return view.registerTab;
  }

  /** The wait before a new code may be asked for; the login button comes back after it. */
  static CountDownTimer getCodeAnimation(final LoginView view)
  {
    // Creates the timer once; later calls return the same instance.
    if (view.codeCountDown == null) {
      // Runs for 60.5 seconds with one-second ticks. onTick does nothing, so only onFinish, which
      // re-enables loginButton, has any effect.
      view.codeCountDown = new CountDownTimer(60500L, 1000L)
      {
        public void onTick(long millisUntilFinished) {}

        public void onFinish()
        {
          view.loginButton.setEnabled(true);
        }
      };
    }
    return view.codeCountDown;
  }

  AgreementDialog getAgreePolicyTipsDialog()
  {
    if (agreePolicyDialog == null) {
      // Passes a LoginCallback as the dialog's callback, so accepting the agreement checks
      // showPasswordBox and replays pendingAction.
      agreePolicyDialog = new AgreementDialog(getContext(), new LoginCallback());
    }
    return agreePolicyDialog;
  }
  
  /**
   * paramInt is a View visibility constant, for example 4 for INVISIBLE.
   */
  private void setAccMoreBtnStatus(int paramInt)
  {
    // Does nothing when the toggle was never found or accMoreVisible is already false.
    if ((accountMoreBtn != null) && (accMoreVisible)) {
      accountMoreBtn.setVisibility(paramInt);
    }
  }
  
  public LoginView(Context paramContext)
  {
      // Hands the superclass a name obtained from C0892.oOoOo00Oo0Oo.
      super(paramContext, C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
  }
  
  @Override
  public void bindContext(Context context)
  {
    Context localContext = getContext();
    
    // Each child view is found by a name that ResourceUtils.getViewId turns into an id. The casts
    // below assume each id names a view of the matching type.
    checkCodeBtn = findViewById(ResourceUtils.getViewId(
            localContext, C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));

    registerView = findViewById(ResourceUtils.getViewId(
            localContext, C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));

    forgotView = findViewById(ResourceUtils.getViewId(
            localContext, C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
    
    accountMoreBtn = ((CheckBox)findViewById(ResourceUtils.getViewId(
            localContext, C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))));

    clearAccountIcon = ((ImageView)findViewById(ResourceUtils.getViewId(
            localContext, C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))));

    clearPasswordIcon = ((ImageView)findViewById(ResourceUtils.getViewId(
            localContext, C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))));
    
    loginTab = ((TextView)findViewById(ResourceUtils.getViewId(
            localContext, C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))));

    // The two tabs and wechatBtn each get their own background from
    // DrawableFactory.createBackground.
    loginTab.setBackground(DrawableFactory.createBackground());
    
    registerTab = ((TextView)findViewById(ResourceUtils.getViewId(
            localContext, C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))));

    registerTab.setBackground(DrawableFactory.createBackground());
    
    accountEdit = ((EditText)findViewById(ResourceUtils.getViewId(
            localContext, C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))));

    passwordEdit = ((EditText)findViewById(ResourceUtils.getViewId(
            localContext, C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))));
    
    loginButton = ((TextView)findViewById(ResourceUtils.getViewId(
            localContext, C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))));

    loginButton.setBackground(LoginView2.createButtonDrawable(getContext()));
    
    showPasswordBox = ((CheckBox)findViewById(ResourceUtils.getViewId(
            localContext, C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))));

    footerView = findViewById(ResourceUtils.getViewId(
            localContext, C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
    
    // Moves the cursor to the end of any text already present.
    accountEdit.setSelection(accountEdit.getText().length());
    // Restricts the account field to numeric input.
    accountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    accountEdit.addTextChangedListener(new TextWatcher()
    {
      public void afterTextChanged(Editable paramAnonymousEditable)
      {
        // Both watchers apply the same rule: the button is enabled only when both fields are
        // non-empty. Clearing either field therefore disables it.
        loginButton.setEnabled((paramAnonymousEditable.length() > 0) && (passwordEdit.getText().length() > 0));
        // 0 is View.VISIBLE and 8 is View.GONE, so the clear icon shows only while the field has
        // text.
        int i = (paramAnonymousEditable.length() != 0) ? 0 : 8;
        clearAccountIcon.setVisibility(i);
      }
      
      public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {}
      
      public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {}
    });
    passwordEdit.setSelection(passwordEdit.getText().length());
    passwordEdit.addTextChangedListener(new TextWatcher()
    {
      public void afterTextChanged(Editable paramAnonymousEditable)
      {
        loginButton.setEnabled((paramAnonymousEditable.length() > 0) && (accountEdit.getText().length() > 0));
        int i = (paramAnonymousEditable.length() != 0) ? 0 : 8;
        clearPasswordIcon.setVisibility(i);
      }
      
      public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {}
      
      public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {}
    });
    passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
    {
      public boolean onEditorAction(TextView paramAnonymousTextView, int paramAnonymousInt, KeyEvent paramAnonymousKeyEvent)
      {
        // 6 is the IME "done" action. Pressing it while the button is enabled goes through
        // performClick, so the normal click listener handles the submit, and returning true
        // consumes the action. Otherwise false leaves the default handling in place.
        if ((paramAnonymousInt == 6) && (loginButton.isEnabled()))
        {
          loginButton.performClick();
          return true;
        }
        return false;
      }
    });
    // Stored preference values take priority, but only when both are non-empty. Otherwise the last
    // entry of the saved account list fills both fields. For example, with an empty preference and
    // three saved accounts, the third account is used. An empty list leaves both fields unchanged.
    String str = PrefsHelper.getPrefText(this.context);
    String content2 = PrefsHelper.getPrefJson(this.context);
    List<UserInfo2> localList = AccountStore.loadAccounts(this.context);
    if ((str.equals("")) || ("".equals(content2)))
    {
      if (localList.size() > 0)
      {
        accountEdit.setText(((UserInfo2)localList.get(localList.size() - 1)).getAccount());
        passwordEdit.setText(((UserInfo2)localList.get(localList.size() - 1)).getPassword());
      }
    }
    else
    {
      accountEdit.setText(str);
      passwordEdit.setText(content2);
    }
    // The dropdown toggle is shown only when two or more accounts are saved. accMoreVisible is
    // kept in step with it.
    if (localList.size() < 2)
    {
      accountMoreBtn.setVisibility(View.GONE);
      accMoreVisible = false;
    }
    else
    {
      accountMoreBtn.setVisibility(View.VISIBLE);
      accMoreVisible = true;
    }
    Context localContext2 = context;
    
    wechatBtn = findViewById(ResourceUtils.getViewId(localContext2, C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));

    // wechatBtn and quickLoginBtn are made visible only when their DownloadConstants flag equals
    // 1. Otherwise they keep the visibility set by the layout.
    if (DownloadConstants.MAX_SIZE == 1)
    {
      wechatBtn.setVisibility(View.VISIBLE);

      wechatBtn.setBackground(DrawableFactory.createBackground());
    }

      quickLoginBtn = findViewById(ResourceUtils.getViewId(
              localContext2, C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
    if (DownloadConstants.DEFAULT_FLAG == 1)
    {
      quickLoginBtn.setVisibility(View.VISIBLE);

      // INVISIBLE hides forgotView but keeps its space in the layout.
      forgotView.setVisibility(View.INVISIBLE);
    }
  }
  
  public void setPresenter(LoginRegisterPresenter paramLoginRegisterPresenter)
  {
    presenter = paramLoginRegisterPresenter;
  }
  
  /**
   * Casts the argument, so anything other than a LoginRegisterPresenter throws ClassCastException.
   */
  public void setPresenter(Object paramObject)
  {
    setPresenter((LoginRegisterPresenter)paramObject);
  }
  
  @Override
  public void setupViews()
  {
    // One listener serves every clickable control and dispatches by comparing the clicked view
    // with each field.
    View.OnClickListener local3 = new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        // Ignores clicks while an animation set on this view is still running.
        Animation localAnimation = getAnimation();
        if ((localAnimation != null) && (!localAnimation.hasEnded())) {
          return;
        }
        if (paramAnonymousView == loginTab) {
          presenter.sendVerifyCode();
        } else if (paramAnonymousView == registerTab) {
          presenter.showRegisterPage();
        } else if (paramAnonymousView == forgotView) {
          presenter.showLoadingDialog();
        } else if (paramAnonymousView == accountMoreBtn) {
          // Selecting an account fills both fields and puts each cursor at the end. Cancelling
          // hides the toggle first, then clears accMoreVisible, so later setAccMoreBtnStatus calls
          // leave it alone.
          presenter.verifyAgreement(registerView, accountMoreBtn, new AccountDropdown.PopupCallback()
          {
            public void onCancel()
            {
              setAccMoreBtnStatus(4);

              accMoreVisible = false;
            }
            
            public void onAccountSelected(String paramAnonymous2String1, String paramAnonymous2String2, long paramAnonymous2Long)
            {
              accountEdit.setText(paramAnonymous2String1);
              accountEdit.setSelection(paramAnonymous2String1.length());
              passwordEdit.setText(paramAnonymous2String2);
              passwordEdit.setSelection(paramAnonymous2String2.length());
            }
          });
        } else if (paramAnonymousView == clearAccountIcon) {
          accountEdit.setText("");
        } else if (paramAnonymousView == clearPasswordIcon) {
          passwordEdit.setText("");
        } else if (paramAnonymousView == checkCodeBtn) {
          presenter.showWaitingDialog();
        } else if (paramAnonymousView == footerView) {
          presenter.handleBack();
        } else if (paramAnonymousView == loginButton) {
          presenter.loginWithCredentials(accountEdit.getText().toString(), passwordEdit.getText().toString());
        } else if (paramAnonymousView == quickLoginBtn) {
          presenter.showResetPage();
        } else if (paramAnonymousView == wechatBtn) {
          presenter.startThirdPartyLogin();
        }
      }
    };
    loginTab.setOnClickListener(local3);
    registerTab.setOnClickListener(local3);
    forgotView.setOnClickListener(local3);
    accountMoreBtn.setOnClickListener(local3);
    clearAccountIcon.setOnClickListener(local3);
    clearPasswordIcon.setOnClickListener(local3);
    checkCodeBtn.setOnClickListener(local3);
    loginButton.setOnClickListener(local3);
    footerView.setOnClickListener(local3);
    // Checked shows the password as plain text; unchecked masks it.
    showPasswordBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      public void onCheckedChanged(CompoundButton paramAnonymousCompoundButton, boolean paramAnonymousBoolean)
      {
        passwordEdit.setTransformationMethod(
                paramAnonymousBoolean ?
                        HideReturnsTransformationMethod.getInstance() :

                        PasswordTransformationMethod.getInstance());
      }
    });
    // These two get the listener even when bindContext left them hidden.
    quickLoginBtn.setOnClickListener(local3);
    wechatBtn.setOnClickListener(local3);
  }
  
  public void setFooterVisible(boolean paramBoolean)
  {
    if (footerView != null) {
      // false uses INVISIBLE (4), so the footer keeps its space. A null footer, meaning
      // bindContext has not run yet, makes the call do nothing.
      footerView.setVisibility(paramBoolean ? 0 : 4);
    }
  }
  
  /**
   * A clickable span that asks the presenter for agreement index 0. PrivacySpan does the same with
   * index 1.
   */
  class AgreementSpan
    extends ClickableSpan
  {
    AgreementSpan() {}
    
    public void onClick(View paramView)
    {
      getPresenter(LoginView.this).selectAgreement(0);
    }

    public void updateDrawState(TextPaint paramTextPaint)
    {
      paramTextPaint.setColor(ResourceUtils.getColorId(
              getContext(), C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
      // A zero background color draws the link with no highlight behind it.
      paramTextPaint.bgColor = 0;
    }
  }
  
  /**
   * A click handler where each guarded action runs only while showPasswordBox is checked. When the
   * box is unchecked, the click is saved in pendingAction and the agreement dialog is shown, so
   * accepting replays the same click. The animation check matches the one in setupViews.
   */
  class ButtonClickListener
    implements View.OnClickListener
  {
    ButtonClickListener() {}
    
    public void onClick(final View paramView)
    {
      Animation localAnimation = getAnimation();
      if ((localAnimation != null) && (!localAnimation.hasEnded())) {
        return;
      }

      // Remember the click so it can be replayed once the agreement is accepted
      if (!getShowPasswordBox(LoginView.this).isChecked()) {
        // Saved on every click while unchecked, even for branches that do not need the agreement.
        // An accepted agreement replays only the most recent click.
        setPendingAction(LoginView.this, new Runnable()
        {
          public void run()
          {
            paramView.performClick();
          }
        });
      }
      // These two start third-party login without checking the box.
      if ((paramView == getQuickLoginBtn(LoginView.this)) || (paramView == registerView))
      {
        getPresenter(LoginView.this).startThirdPartyLogin();
      }
      else
      {
        if (paramView == checkCodeBtn)
        {
          if (getShowPasswordBox(LoginView.this).isChecked()) {
            getPresenter(LoginView.this).showWaitingDialog();
            return;
          }
        }
        else if (paramView == footerView)
        {
          if (getShowPasswordBox(LoginView.this).isChecked()) {
            getPresenter(LoginView.this).showLoadingDialog();
            return;
          }
        }
        else if (paramView == getLoginButton(LoginView.this))
        {
          if (getShowPasswordBox(LoginView.this).isChecked())
          {
            // Disables the button for the duration of the request. The button comes back either
            // when the request fails or when the 60.5-second countdown finishes.
            getLoginButton(LoginView.this).setEnabled(false);

               getPresenter(LoginView.this).requestCode(
                getAccountEdit(LoginView.this).getText().toString(),
                new Callback()
              {
                public void callback(String paramAnonymousString)
                {
                  try
                  {
                    JSONObject localJSONObject = new JSONObject(paramAnonymousString);
                    // Defaults to -1, so a reply without the status field counts as a failure.
                    int i = localJSONObject.optInt(

                            C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), -1);
                    if (i != 0) {
                      // Throws the reply's message so the catch below shows it and re-enables the
                      // button. Malformed JSON takes the same path.
                      throw new RuntimeException(localJSONObject.getString(

                              C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                    }
                    // Starts the countdown only on a zero status.
                    getCodeAnimation(LoginView.this).start();
                  }
                  catch (Exception localException)
                  {
                    getLoginButton(LoginView.this).setEnabled(true);

                    // Shows the failure message as a toast with a 0L duration argument.
                    ToastUtil.mctoast(LoginView.this.getContext(), localException.getMessage(), 0L);
                  }
                }
              });
            return;
          }
        }
        else if (paramView == loginButton)
        {
          if (getShowPasswordBox(LoginView.this).isChecked()) {
            getPresenter(LoginView.this).loginWithCredentials(
                    getAccountEdit(LoginView.this).getText().toString(),
                    getPasswordEdit(LoginView.this).getText().toString());
            return;
          }
        }
        else
        {
          // Clearing the account field needs no agreement and never shows the dialog.
          if (paramView == getClearAccountIcon(LoginView.this))
          {
            getAccountEdit(LoginView.this).setText("");
            return;
          }
          if (paramView == wechatBtn)
          {
            if (getShowPasswordBox(LoginView.this).isChecked()) {
              getPresenter(LoginView.this).handleBack();
              return;
            }
          }
          else if (paramView == getForgotView(LoginView.this))
          {
            if (getShowPasswordBox(LoginView.this).isChecked()) {
              getPresenter(LoginView.this).showResetPage();
              return;
            }
          }
          else if (paramView == getRegisterTab(LoginView.this))
          {
            if (getShowPasswordBox(LoginView.this).isChecked()) {
              getPresenter(LoginView.this).showRegisterPage();
              return;
            }
          }
          else
          {
            // Any view not matched above returns without showing the dialog.
            return;
          }
        }
        // Reached only when a guarded branch found the box unchecked. pendingAction was set before
        // this point.
        getAgreePolicyTipsDialog().show();
      }
    }
  }
  
  class LoginCallback
    implements AgreementDialog.AgreementCallback
  {

    @Override
    public void onAgree()
    {
      // Checks the box before replaying, so the replayed click passes the guards instead of
      // reopening the dialog.
      if (getShowPasswordBox(LoginView.this) != null) {
        getShowPasswordBox(LoginView.this).setChecked(true);
      }
      if (getPendingAction(LoginView.this) != null)
      {
        getPendingAction(LoginView.this).run();

        // Cleared after running, so each deferred click is replayed at most once.
        setPendingAction(LoginView.this, null);
      }
    }
    
    @Override
    public void onSelect(int paramInt)
    {
      // Forwards the index chosen in the dialog unchanged to the presenter.
      getPresenter(LoginView.this).selectAgreement(paramInt);
    }
  }
  
  class PrivacySpan
    extends ClickableSpan
  {
    PrivacySpan() {}
    
    public void onClick(View paramView)
    {
      getPresenter(LoginView.this).selectAgreement(1);
    }

    public void updateDrawState(TextPaint paramTextPaint)
    {
      // Uses the same color lookup as AgreementSpan, with the name given by C0892.oOoOo00Oo0Oo.
      paramTextPaint.setColor(ResourceUtils.getColorId(
              getContext(), C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
      paramTextPaint.bgColor = 0;
    }
  }
}
