// Stand-in for the one-key phone-login SDK's vendor-query reply beans (com.mobile.auth.gatewayauth):
// read from JSON {"response":{"request_id","result":{"code","module_list":{"module":[{...}]}}}}.
package com.mobile.auth.gatewayauth.model.psc_info_upload;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AllRBInfo {
    private PnsVendorQueryResponse response;

    /** Null when the text is not such a JSON object. */
    public static AllRBInfo fromJson(String json) {
        try {
            JSONObject root = new JSONObject(json);
            AllRBInfo info = new AllRBInfo();
            JSONObject r = root.optJSONObject("response");
            if (r != null) {
                Result result = null;
                JSONObject res = r.optJSONObject("result");
                if (res != null) {
                    ModuleList list = null;
                    JSONObject ml = res.optJSONObject("module_list");
                    if (ml != null) {
                        List<Module> modules = new ArrayList<>();
                        JSONArray array = ml.optJSONArray("module");
                        for (int i = 0; array != null && i < array.length(); i++) {
                            JSONObject m = array.getJSONObject(i);
                            modules.add(new Module(m.optString("vendor_access_id"),
                                    m.optString("vendor_access_secret"), m.optString("vendor_key")));
                        }
                        list = new ModuleList(modules);
                    }
                    result = new Result(res.optString("code"), list);
                }
                info.response = new PnsVendorQueryResponse(r.optString("request_id"), result);
            }
            return info;
        } catch (JSONException | RuntimeException e) {
            return null;
        }
    }

    public PnsVendorQueryResponse getResponse() {
        return response;
    }
}
