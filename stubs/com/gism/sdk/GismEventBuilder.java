// Stand-in for an ad-attribution SDK's event builders (com.gism.sdk): an event is its text.
package com.gism.sdk;

public class GismEventBuilder {

    public static PayEvent onPayEvent() {
        return new PayEvent();
    }

    public static RegisterEvent onRegisterEvent() {
        return new RegisterEvent();
    }

    public static class PayEvent {
        private boolean success;
        private float amount;

        public PayEvent isPaySuccess(boolean paySuccess) {
            success = paySuccess;
            return this;
        }

        public PayEvent payAmount(float payAmount) {
            amount = payAmount;
            return this;
        }

        public String build() {
            return "pay " + success + " " + amount;
        }
    }

    public static class RegisterEvent {
        private boolean success;
        private String type;

        public RegisterEvent isRegisterSuccess(boolean registerSuccess) {
            success = registerSuccess;
            return this;
        }

        public RegisterEvent registerType(String registerType) {
            type = registerType;
            return this;
        }

        public String build() {
            return "register " + success + " " + type;
        }
    }
}
