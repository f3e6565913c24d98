// Stand-in for the one-key phone-login SDK's login page (com.mobile.auth.gatewayauth). The stand-in
// never opens it, as one-key login is unavailable.
package com.mobile.auth.gatewayauth;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
