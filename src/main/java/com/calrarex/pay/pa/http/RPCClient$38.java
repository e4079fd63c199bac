package com.calrarex.pay.pa.http;

import android.os.AsyncTask;

import com.calrarex.pay.core.HttpUtils;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.pa.dto.StatStartAppRequest;

/**
 * Same client_msg JSON post as RPCClient.ClientMsgTask, run in the background. Whatever the server returns is
 * ignored.
 */
final class RPCClient$38 extends AsyncTask<StatStartAppRequest, String, String> {
    @Override
    protected String doInBackground(StatStartAppRequest... requests) {
        // Reads requests[0] only. Any extra requests are dropped, and an empty call fails here.
        StatStartAppRequest request = requests[0];
        String basePath = RPCClient.PAPA_ACCOUNTROOT + "/common/client_msg";
        String jsonString = JsonMapper.getInstance().toJson(request);
        HttpUtils.doPost(basePath, jsonString);

        // Constant empty result, so the HTTP outcome never reaches onPostExecute.
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
