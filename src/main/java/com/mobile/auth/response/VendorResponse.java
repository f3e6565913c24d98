/*
 * Parses a vendor query reply as soon as it is constructed: the raw text becomes an AllRBInfo, the
 * request id is saved as the json value, and success is set by whether a first module exists in
 * the module list. On success each module's access id, access secret and vendor key are decrypted
 * with the secret and stored in a SparseArray keyed by the vendor type derived from the decrypted
 * key, except for type 4. Timeout detection parses the raw text again on every call instead of
 * using stored state.
 */
package com.mobile.auth.response;

import android.util.SparseArray;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.model.VendorConfig;
import com.mobile.auth.gatewayauth.model.psc_info_upload.AllRBInfo;
import com.mobile.auth.gatewayauth.model.psc_info_upload.Module;
import com.mobile.auth.gatewayauth.model.psc_info_upload.ModuleList;
import com.mobile.auth.gatewayauth.model.psc_info_upload.PnsVendorQueryResponse;
import com.mobile.auth.gatewayauth.model.psc_info_upload.Result;
import com.mobile.auth.gatewayauth.utils.AESUtils;
import com.mobile.auth.gatewayauth.utils.VendorKeyUtils;

import java.util.List;

public class VendorResponse extends BaseVendorResponse {

    /**
     * Sized for three entries up front; SparseArray grows if more types arrive. Guarded by this
     * object's lock in parseVendorConfigs and getVendorConfigs.
     */
    private SparseArray<VendorConfig> vendorConfigs =
            new SparseArray<>(3);


    /**
     * Parsing runs inside the constructor after super has stored rawData and secret, so success,
     * json and the vendor configs are already filled when the object is returned.
     */
    public VendorResponse(boolean timeout, String rawData, String secret) {
        super(timeout, rawData, secret);
        parseResponse();
    }


    /**
     * p is the key handed to AESUtils.decrypt for each encrypted field; parseResponse passes the
     * secret given to the constructor.
     */
    private void parseVendorConfigs(AllRBInfo rbInfo, String p) {
        synchronized (this) {
            try {
                PnsVendorQueryResponse pnsVendorQueryResponse = rbInfo.getResponse();
                Result result = pnsVendorQueryResponse != null ?
                        pnsVendorQueryResponse.getResult() : null;
                ModuleList moduleList = result != null ? result.getModule_list() : null;

                // The chain is read again from rbInfo; parseResponse calls this only after
                // confirming that the module list is non-empty and its first module is non-null.
                List<Module> moduleInfos = moduleList != null ? moduleList.getModule() : null;
                for (Module module : moduleInfos) {
                    VendorConfig vendorConfig = new VendorConfig();
                    // Every config built from this reply carries the same request id.
                    vendorConfig.setRequestId(pnsVendorQueryResponse.getRequest_id());
                    vendorConfig.setVendorAccessId(AESUtils.decrypt(module.getVendor_access_id(),
                            p));
                    vendorConfig.setVendorAccessSecret(AESUtils.decrypt(module.getVendor_access_secret(),
                            p));
                    vendorConfig.setVendorKey(AESUtils.decrypt(module.getVendor_key(),
                            p));
                    // The type is derived from the decrypted vendor key, so decryption must finish
                    // before the entry can be placed.
                    int type = VendorKeyUtils.getVendorType(vendorConfig.getVendorKey());
                    // Modules whose vendor key maps to type 4 are left out of the map.
                    if (type == 4) {
                        continue;
                    }
                    // A later module with the same type replaces the earlier one because put
                    // overwrites; for example, two modules both of type 1 leave only the second in
                    // the map.
                    vendorConfigs.put(type, vendorConfig);
                }


            } catch (Throwable throwable) {
                // An error part way through keeps the entries already put and drops the rest;
                // success stays true because it was set before this method ran.
                try {
                    ExceptionProcessor.processException(throwable);
                } catch (Throwable e) {
                    ExceptionProcessor.processException(e);
                }
            }

        }
    }

    private void parseResponse() {
        try {
            // A null anywhere along the chain of AllRBInfo, response, result, module list and
            // first module falls through to setSuccess(false).
            AllRBInfo rbInfo = AllRBInfo.fromJson(getRawData());
            if (rbInfo != null) {
                PnsVendorQueryResponse pnsVendorQueryResponse = rbInfo.getResponse();
                if (pnsVendorQueryResponse != null) {
                    // The request id is saved before the result is checked, so a reply whose
                    // response object is present keeps its id even when success ends up false.
                    setJson(pnsVendorQueryResponse.getRequest_id());
                    Result result = pnsVendorQueryResponse.getResult();
                    if (result != null) {
                        ModuleList moduleList = result.getModule_list();
                        if (moduleList != null) {
                            List<Module> moduleInfos = moduleList.getModule();
                            // Only the first module is checked for null; success depends on it
                            // alone.
                            if (moduleInfos != null && moduleInfos.size() > 0) {
                                Module module = moduleInfos.get(0);
                                if (module != null) {
                                    // success is set before the configs are parsed, so it means
                                    // the reply held a first module, not that every module
                                    // decrypted.
                                    setSuccess(true);
                                    parseVendorConfigs(rbInfo, getSecret());
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            setSuccess(false);
        } catch (Throwable throwable) {
            // If parsing throws before success is set, success keeps its starting false while the
            // request id may already be stored.
            try {
                ExceptionProcessor.processException(throwable);
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
            }
        }
    }

    @Override
    public SparseArray<VendorConfig> getVendorConfigs() {
        try {
            // Hands back the map this object fills, not a copy, after taking the same lock that
            // parseVendorConfigs holds.
            synchronized (this) {
                return vendorConfigs;
            }
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
            }
        }
        return null;
    }

    @Override
    public boolean isResultTimeout() {
        try {
            // rawData is parsed afresh on each call, so the answer does not depend on whether
            // parseResponse succeeded.
            AllRBInfo rbInfo = AllRBInfo.fromJson(getRawData());
            if (rbInfo != null) {
                PnsVendorQueryResponse pnsVendorQueryResponse = rbInfo.getResponse();
                if (pnsVendorQueryResponse != null) {
                    Result result = pnsVendorQueryResponse.getResult();
                    // Result code 600015 marks the query as timed out
                    if (result != null && "600015".equals(result.getCode())) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable throwable) {
                ExceptionProcessor.processException(throwable);
            }

        }
        // A missing part of the chain, any other result code, or a parse error all lead here and
        // give false.
        return false;
    }
}
