/*
 * Posts the first StatStartAppRequest as JSON to the client_msg path under PAPA_ACCOUNTROOT on a
 * background thread, then discards the server reply and returns an empty string.
 */
package com.calrarex.pay.pa.http;

import android.os.AsyncTask;

import com.calrarex.pay.core.HttpUtils;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.pa.dto.StatStartAppRequest;

final class RPCClient$39 extends AsyncTask<StatStartAppRequest, String, String> {
    @Override
    protected String doInBackground(StatStartAppRequest... requests) {
        // Only the first argument is sent; executing the task with no argument throws here.
        StatStartAppRequest request = requests[0];
        String basePath = RPCClient.PAPA_ACCOUNTROOT + "/common/client_msg";
        String jsonString = JsonMapper.getInstance().toJson(request);
        HttpUtils.doPost(basePath, jsonString);

        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
