// Stand-in for the one-key phone-login SDK's page settings (com.mobile.auth.gatewayauth), which can't be
// had here: it keeps each setting by name.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {
    final Map<String, String> values = new HashMap<>();

    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        public Builder setAppPrivacyColor(int first, int second) {
            config.values.put("AppPrivacyColor", String.valueOf(first + "," + second));
            return this;
        }

        public Builder setAppPrivacyOne(String first, String second) {
            config.values.put("AppPrivacyOne", String.valueOf(first + "," + second));
            return this;
        }

        public Builder setAppPrivacyTwo(String first, String second) {
            config.values.put("AppPrivacyTwo", String.valueOf(first + "," + second));
            return this;
        }

        public Builder setAuthPageActIn(String first, String second) {
            config.values.put("AuthPageActIn", String.valueOf(first + "," + second));
            return this;
        }

        public Builder setAuthPageActOut(String first, String second) {
            config.values.put("AuthPageActOut", String.valueOf(first + "," + second));
            return this;
        }

        public Builder setCheckBoxHeight(int value) {
            config.values.put("CheckBoxHeight", String.valueOf(value));
            return this;
        }

        public Builder setCheckBoxWidth(int value) {
            config.values.put("CheckBoxWidth", String.valueOf(value));
            return this;
        }

        public Builder setCheckedImgDrawable(Drawable value) {
            config.values.put("CheckedImgDrawable", String.valueOf(String.valueOf(value)));
            return this;
        }

        public Builder setDialogBottom(boolean value) {
            config.values.put("DialogBottom", String.valueOf(value));
            return this;
        }

        public Builder setDialogHeight(int value) {
            config.values.put("DialogHeight", String.valueOf(value));
            return this;
        }

        public Builder setDialogWidth(int value) {
            config.values.put("DialogWidth", String.valueOf(value));
            return this;
        }

        public Builder setLightColor(boolean value) {
            config.values.put("LightColor", String.valueOf(value));
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable value) {
            config.values.put("LogBtnBackgroundDrawable", String.valueOf(String.valueOf(value)));
            return this;
        }

        public Builder setLogBtnHeight(int value) {
            config.values.put("LogBtnHeight", String.valueOf(value));
            return this;
        }

        public Builder setLogBtnOffsetY(int value) {
            config.values.put("LogBtnOffsetY", String.valueOf(value));
            return this;
        }

        public Builder setLogBtnOffsetY_B(int value) {
            config.values.put("LogBtnOffsetY_B", String.valueOf(value));
            return this;
        }

        public Builder setLogBtnText(String value) {
            config.values.put("LogBtnText", String.valueOf(value));
            return this;
        }

        public Builder setLogBtnTextColor(int value) {
            config.values.put("LogBtnTextColor", String.valueOf(value));
            return this;
        }

        public Builder setLogBtnTextSizeDp(int value) {
            config.values.put("LogBtnTextSizeDp", String.valueOf(value));
            return this;
        }

        public Builder setLogBtnWidth(int value) {
            config.values.put("LogBtnWidth", String.valueOf(value));
            return this;
        }

        public Builder setLogoHidden(boolean value) {
            config.values.put("LogoHidden", String.valueOf(value));
            return this;
        }

        public Builder setNavHidden(boolean value) {
            config.values.put("NavHidden", String.valueOf(value));
            return this;
        }

        public Builder setNumFieldOffsetY(int value) {
            config.values.put("NumFieldOffsetY", String.valueOf(value));
            return this;
        }

        public Builder setNumberColor(int value) {
            config.values.put("NumberColor", String.valueOf(value));
            return this;
        }

        public Builder setNumberSizeDp(int value) {
            config.values.put("NumberSizeDp", String.valueOf(value));
            return this;
        }

        public Builder setPageBackgroundDrawable(Drawable value) {
            config.values.put("PageBackgroundDrawable", String.valueOf(String.valueOf(value)));
            return this;
        }

        public Builder setPrivacyConectTexts(String[] value) {
            config.values.put("PrivacyConectTexts", String.valueOf(String.join(",", value)));
            return this;
        }

        public Builder setPrivacyOffsetY_B(int value) {
            config.values.put("PrivacyOffsetY_B", String.valueOf(value));
            return this;
        }

        public Builder setPrivacyOperatorIndex(int value) {
            config.values.put("PrivacyOperatorIndex", String.valueOf(value));
            return this;
        }

        public Builder setPrivacyState(boolean value) {
            config.values.put("PrivacyState", String.valueOf(value));
            return this;
        }

        public Builder setPrivacyTextSize(int value) {
            config.values.put("PrivacyTextSize", String.valueOf(value));
            return this;
        }

        public Builder setSloganHidden(boolean value) {
            config.values.put("SloganHidden", String.valueOf(value));
            return this;
        }

        public Builder setStatusBarUIFlag(int value) {
            config.values.put("StatusBarUIFlag", String.valueOf(value));
            return this;
        }

        public Builder setSwitchAccHidden(boolean value) {
            config.values.put("SwitchAccHidden", String.valueOf(value));
            return this;
        }

        public Builder setUncheckedImgDrawable(Drawable value) {
            config.values.put("UncheckedImgDrawable", String.valueOf(String.valueOf(value)));
            return this;
        }

        public Builder setVendorPrivacyPrefix(String value) {
            config.values.put("VendorPrivacyPrefix", String.valueOf(value));
            return this;
        }

        public Builder setVendorPrivacySuffix(String value) {
            config.values.put("VendorPrivacySuffix", String.valueOf(value));
            return this;
        }

        public Builder setWebViewStatusBarColor(int value) {
            config.values.put("WebViewStatusBarColor", String.valueOf(value));
            return this;
        }

        public AuthUIConfig create() {
            return config;
        }
    }
}
