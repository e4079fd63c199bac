/*
 * Fetches each pay tab's ad info from the server and caches the list as JSON in PrefUtil.
 * getadverInfo later reads that cache and picks the entry for one tab. The two methods meet only
 * through the preference, so getadverInfo returns null while nothing is cached.
 */
package com.calrarex.pay.pa.Utile;

import android.content.Context;

import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AdverPayErrorInfo;
import com.calrarex.pay.pa.dto.CommonResponse;
import com.calrarex.pay.pa.dto.PayTypeRequest;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The ads of the pay tabs, fetched from the server and cached in PrefUtil (PayAdverInfo).
 */
public class AdUtil {

    public static void requestData(final Context context) {
        PayTypeRequest request = new PayTypeRequest();
        request.setAd_id(MetaUtils.getQdCode(context));
        request.setApp_key(PPayCenter.getAppKey());
        request.setDevice_type(PPayCenter.getVendor());
        request.setImei(PPayCenter.getImei());
        request.setMac(PPayCenter.getMac());
        // The network type is sent as "wifi" whatever the connection is.
        request.setNetwork_type("wifi");
        request.setVersion(RPCClient.VERSIONCODE);
        RPCClient.adverInfo(request, new HttpCallback<CommonResponse<List<AdverPayErrorInfo>>>() {
            @Override
            public void onSuccess(CommonResponse<List<AdverPayErrorInfo>> t) {
                // The cache is replaced only when the response has error 0 and a non-null info
                // list. Any other answer keeps the earlier cache.
                if (t != null && t.getError() == 0 && t.getData() != null && t.getData().getInfo() != null) {
                    PrefUtil.getInstance(context).putPayAdverInfo(JsonMapper.getInstance().toJson(t.getData().getInfo()));
                }
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    /**
     * The cached ad of the pay tab pay_interface (1 Alipay, 2 WeChat, 3 union/credit card, 4 JD),
     * or null.
     */
    public static AdverPayErrorInfo getadverInfo(int payInterface, Context context) {
        String body = PrefUtil.getInstance(context).getPayAdverInfo();
        if (StringUtils.isNotEmpty(body)) {
            // The TypeToken keeps the List element type, which erasure would otherwise lose, so
            // Gson builds AdverPayErrorInfo objects.
            List<AdverPayErrorInfo> infos = JsonMapper.getInstance().fromJson(body, new TypeToken<List<AdverPayErrorInfo>>() {
            }.getType());
            if (infos != null) {
                for (AdverPayErrorInfo info : infos) {
                    // When several entries share a pay_interface, the first one in the list wins.
                    if (info.getPay_interface() == payInterface) {
                        return info;
                    }
                }
            }
        }
        return null;
    }
}
