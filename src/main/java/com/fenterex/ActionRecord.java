/*
 * Builds the report record for action 201: fifteen string fields are filled through chained
 * setters and later turned into a JSONObject by toJSONObject. Each setter stores its argument as
 * given and returns this, so setters can be called in any order, and nothing is checked until
 * serialisation. Every JSON key comes from NativeBridge.decode. Every value first passes through
 * LSLogActionData.nullIfEmpty, so putOpt leaves out any field whose value reaches it as null.
 */
package com.fenterex;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.bean.LSLogActionData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报记录（action=201），各字段序列化为 JSON 后上报。
 */
public class ActionRecord extends LSLogActionData {
    /* 商品名称/标题 */
    private String title;
    /* 商品价格 */
    private String price;
    /* 商品描述 */
    private String description;
    /* 商品颜色 */
    private String color;
    /* 商品条形码 */
    private String barcode;
    /* 商品型号 */
    private String model;
    /* 商品类别 */
    private String category;
    /* 品牌名称 */
    private String brand;
    /* 商家/供应商 */
    private String vendor;
    /* 地域 */
    private String region;
    /* 状态 */
    private String status;
    /* 来源 */
    private String source;
    /* 平台渠道 */
    private String platform;
    /* 商品尺码 */
    private String size;
    /* 商品SKU */
    private String sku;

    /**
     * Forwards the id to the base class and returns this, but the declared return type is
     * LSLogActionData, so a chain that calls setEid first loses the ActionRecord setters unless
     * the result is cast back.
     */
    @Override
    public LSLogActionData setEid(int value) {
        super.setEid(value);
        return this;
    }

    /**
     * Passes 201 to the base constructor, which fixes the action code for every record built here.
     */
    public ActionRecord() {
        super(201);
    }

    /**
     * 将各属性序列化为JSON，空字符串转为JSON的null。
     *
     * @return 包含属性的JSONObject，出错时返回已写入的部分
     */
    @Override
    public JSONObject toJSONObject() {
        // Keys are written in a fixed order that differs from the field declaration order. With
        // org.json's putOpt, an entry whose value after nullIfEmpty is null is skipped rather than
        // written as JSON null. The chain relies on putOpt returning the same JSONObject.
        JSONObject result = new JSONObject();
        try {
            result.putOpt(NativeBridge.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.title))
                    .putOpt(NativeBridge.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.price))
                    .putOpt(NativeBridge.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.description))
                    .putOpt(NativeBridge.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.color))
                    .putOpt(NativeBridge.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.barcode))
                    .putOpt(NativeBridge.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.model))
                    .putOpt(NativeBridge.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.category))
                    .putOpt(NativeBridge.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.brand))
                    .putOpt(NativeBridge.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.vendor))
                    .putOpt(NativeBridge.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.status))
                    .putOpt(NativeBridge.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.region))
                    .putOpt(NativeBridge.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.size))
                    .putOpt(NativeBridge.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.source))
                    .putOpt(NativeBridge.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.sku))
                    .putOpt(NativeBridge.decode(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(this.platform));
        } catch (JSONException e) {
            // If a putOpt throws, the chain stops there: entries already added stay in result,
            // later fields are missing, and the exception is only printed.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Stores the value unchanged; null or empty strings are accepted here and dealt with only
     * during serialisation.
     */
    public ActionRecord setPlatform(String value) {
        this.platform = value;
        return this;
    }

    public ActionRecord setSource(String value) {
        this.source = value;
        return this;
    }

    public ActionRecord setModel(String value) {
        this.model = value;
        return this;
    }

    public ActionRecord setBarcode(String value) {
        this.barcode = value;
        return this;
    }

    public ActionRecord setStatus(String value) {
        this.status = value;
        return this;
    }

    public ActionRecord setRegion(String value) {
        this.region = value;
        return this;
    }

    public ActionRecord setVendor(String value) {
        this.vendor = value;
        return this;
    }

    public ActionRecord setSize(String value) {
        this.size = value;
        return this;
    }

    public ActionRecord setTitle(String value) {
        this.title = value;
        return this;
    }

    public ActionRecord setBrand(String value) {
        this.brand = value;
        return this;
    }

    public ActionRecord setCategory(String value) {
        this.category = value;
        return this;
    }

    public ActionRecord setSku(String value) {
        this.sku = value;
        return this;
    }

    public ActionRecord setPrice(String value) {
        this.price = value;
        return this;
    }

    public ActionRecord setColor(String value) {
        this.color = value;
        return this;
    }

    public ActionRecord setDescription(String value) {
        this.description = value;
        return this;
    }
}
