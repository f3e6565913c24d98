package com.galvolin.manager;

import android.app.Activity;

import com.galvolin.event.handler.PaymentHandler;

import java.util.HashMap;

public interface PaymentManager {

    void requestPay(Activity activity, PaymentRequest request, PaymentHandler handler);

    /**
     * Result of the pay page or of a proxy SDK's pay call; 0 is success.
     */
    void notifyActivityPayResult(int result, String orderId, String productId);

    public static class PaymentRequest {
        private String productId;
        private String productName;
        private String productDescription;
        private String productType;
        private float amount;
        private float gameCoinAmount;
        private int count;
        private String currency;
        private String serverId;
        private String serverName;
        private String gameUserId;
        private String gameUsername;
        private String gameUserLevel;
        private String gameExtra;
        /**
         * Sent as extra_data; CreateOrderRequest reads it by reflection.
         */
        private HashMap<String, String> extraMap;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductDescription() {
            return productDescription;
        }

        public void setProductDescription(String productDescription) {
            this.productDescription = productDescription;
        }

        public String getProductType() {
            return productType;
        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public float getGameCoinAmount() {
            return gameCoinAmount;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getServerId() {
            return serverId;
        }

        public void setServerId(String serverId) {
            this.serverId = serverId;
        }

        public String getServerName() {
            return serverName;
        }

        public void setServerName(String serverName) {
            this.serverName = serverName;
        }

        public String getGameUserId() {
            return gameUserId;
        }

        public void setGameUserId(String gameUserId) {
            this.gameUserId = gameUserId;
        }

        public String getGameUsername() {
            return gameUsername;
        }

        public void setGameUsername(String gameUsername) {
            this.gameUsername = gameUsername;
        }

        public String getGameUserLevel() {
            return gameUserLevel;
        }

        public void setGameUserLevel(String gameUserLevel) {
            this.gameUserLevel = gameUserLevel;
        }

        public String getGameExtra() {
            return gameExtra;
        }

        public void setGameExtra(String gameExtra) {
            this.gameExtra = gameExtra;
        }
    }
}
