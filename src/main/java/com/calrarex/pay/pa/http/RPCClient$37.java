package com.calrarex.pay.pa.http;

import android.os.AsyncTask;

import com.calrarex.pay.core.HttpUtils;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.pa.dto.StatStartAppRequest;

/**
 * Posts one StatStartAppRequest as JSON to the client_msg endpoint off the main thread. The
 * response is discarded.
 */
final class RPCClient$37 extends AsyncTask<StatStartAppRequest, String, String> {
    @Override
    protected String doInBackground(StatStartAppRequest... requests) {
        // Only the first argument is sent, and execute must be given at least one.
        StatStartAppRequest request = requests[0];
        String basePath = RPCClient.PAPA_ACCOUNTROOT + "/common/client_msg";
        String jsonString = JsonMapper.getInstance().toJson(request);
        HttpUtils.doPost(basePath, jsonString);

        // Always returns "", so onPostExecute gets nothing from the server.
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
