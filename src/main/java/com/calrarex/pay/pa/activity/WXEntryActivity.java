/*
 * Receives WeChat Open SDK callbacks. The activity hands its launch intent to an IWXAPI registered
 * with RPCClient.WECHAT_APP_ID and finishes at once. The SDK then calls onResp with the login
 * result, which is forwarded to the static listener set beforehand.
 */
package com.calrarex.pay.pa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.calrarex.pay.pa.http.RPCClient;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{


    public interface OnLoginListener {
        void onSuccess(SendAuth.Resp resp);

        void onFailure(String message);
    }

    /**
     * Static so the code starting the login can set it before the SDK launches this activity. It
     * is cleared after each response.
     */
    public static OnLoginListener mOnLoginListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, RPCClient.WECHAT_APP_ID, false);
        wxapi.registerApp(RPCClient.WECHAT_APP_ID);
        Intent intent = getIntent();
        wxapi.handleIntent(intent, this);

        // Finished right after handing over the intent, so the activity shows no UI of its own.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Every non-OK code reports the same failure message. Only ERR_OK responses are cast to
        // SendAuth.Resp.
        if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            mOnLoginListener.onFailure("授权失败");
        } else {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            mOnLoginListener.onSuccess(resp);
        }
        mOnLoginListener = null;
    }
}
