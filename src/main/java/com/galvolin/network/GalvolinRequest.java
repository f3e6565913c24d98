/*
 * Base for platform requests. The constructor seeds params with system info, app, channel,
 * platform and optional ads channel ids, and a timestamp. When processing starts, all params are
 * replaced by one signed, encrypted field named by signParamName, so every parameter must be added
 * before that. On finish it closes the controller's progress dialog if showProgressDialog is set.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.VerifyUtil;

public class GalvolinRequest extends NetworkRequest
{
    protected String signParamName = "a";
    protected boolean showProgressDialog = true;
    protected String loadingString;

    public GalvolinRequest(){
        super();
        params.putAll(GalvolinController.getInstance().getSystemInfo().getTotalSystemInfo());
        addParam("app_id", GalvolinController.getInstance().getAppId());
        addParam("channel_id", GalvolinController.getInstance().getChannelId());
        addParam("platform_id", GalvolinController.getInstance().getPlatformId());
        if (GalvolinController.getInstance().getAdsChannelId() != null && !GalvolinController.getInstance().getAdsChannelId().isEmpty())
            addParam("ads_channel_id", GalvolinController.getInstance().getAdsChannelId());
        // Integer division drops the milliseconds, so the timestamp is in whole seconds.
        addParam("timestamp", "" + System.currentTimeMillis() / 1000);
    }

    @Override
    protected void startProcessing(){
        super.startProcessing();

        String dataString = NetworkUtil.buildSignedPayload(params);

        // After this step params holds only the packed entry, under key "a" unless a subclass
        // changes signParamName.
        params.clear();
        params.put(signParamName, dataString);
    }

    protected boolean passesCaseVerification(String value){
        return VerifyUtil.validateUsername(value) == null;
    }
    protected boolean passesVerification(String value){return VerifyUtil.validateMobileNumber(value) == null;}

    public void enableProgressDialog(boolean enable){
        showProgressDialog = enable;
    }

    public boolean isShowProgressDialog(){
        return showProgressDialog;
    }

    public String getLoadingString(){
        return loadingString;
    }

    public NetworkRequest setLoadingString(String loadingString){
        this.loadingString = loadingString;
        return this;
    }

    @Override
    protected void markFinished(){
        super.markFinished();
        // Subclasses that clear showProgressDialog, such as BadgeRequest, leave the dialog
        // untouched here.
        if (showProgressDialog)
            GalvolinController.getInstance().closeProgressDialog();
    }

}
