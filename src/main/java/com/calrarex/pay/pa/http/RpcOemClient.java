/*
 * Wraps the gift HTTP endpoints. Each gift method posts a parameter map to a fixed gift path and
 * parses the JSON reply into an OemResponse whose payload type depends on the endpoint. All
 * requests go through doPostRequest or the GET helpers, which build the full URL with genGiftPath.
 * That method prefixes RPCClient.PAPA_ACCOUNTROOT and lets genHttpPath fill {name} placeholders.
 * Network and parsing exceptions are caught and printed, so callers get null instead of an
 * exception and must check every result.
 */
package com.calrarex.pay.pa.http;

import com.google.gson.reflect.TypeToken;
import com.calrarex.pay.core.HttpUtils;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.Logger;
import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.dto.OemData;
import com.calrarex.pay.pa.dto.OemResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 礼包业务，礼包接口
 */

public class RpcOemClient {

    private final static String TAG = "RpcForumClient";
    /**
     * Passed to HttpUtils by all four static request helpers; postTest passes true instead.
     */
    private final static boolean isDebug = false;

    /**
     * Posts map as the body to the receive-gift path. Returns null when the reply is null or empty
     * or when parsing throws. The anonymous TypeToken subclass keeps the full generic type at
     * runtime, so the nested data field is parsed as OemReceiveCdkData.
     */
    public OemResponse<OemData.OemReceiveCdkData> receiveCdk(Map<String, String> map) {
        String sResponse = doPostRequest("/gift/receive_gift", map);
        OemResponse<OemData.OemReceiveCdkData> data = null;
        try {
            if (StringUtils.isNotEmpty(sResponse)) {
                data = JsonMapper.getInstance().fromJson(sResponse, new TypeToken<OemResponse<OemData.OemReceiveCdkData>>() {}.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Same request-and-parse pattern as receiveCdk, against the gift detail path; null on an empty
     * reply or a parse failure.
     */
    public OemResponse<OemData.OemGetOemDetailData> getOemDetail(Map<String, String> map) {
        String sResponse = doPostRequest("/gift/gift_detail", map);
        OemResponse<OemData.OemGetOemDetailData> data = null;
        try {
            if (StringUtils.isNotEmpty(sResponse)) {
                data = JsonMapper.getInstance().fromJson(sResponse, new TypeToken<OemResponse<OemData.OemGetOemDetailData>>() {}.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Same pattern against the delete-gift path.
     */
    public OemResponse<OemData.OemDelCdkData> delCdk(Map<String, String> map) {
        String sResponse = doPostRequest("/gift/delete_gift", map);
        OemResponse<OemData.OemDelCdkData> data = null;
        try {
            if (StringUtils.isNotEmpty(sResponse)) {
                data = JsonMapper.getInstance().fromJson(sResponse, new TypeToken<OemResponse<OemData.OemDelCdkData>>() {}.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Same pattern against the gift list path.
     */
    public OemResponse<OemData.OemGetOmeByGameIdData> getOmeByGameId(Map<String, String> map) {
        String sResponse = doPostRequest("/gift/gift_list", map);
        OemResponse<OemData.OemGetOmeByGameIdData> data = null;
        try {
            if (StringUtils.isNotEmpty(sResponse)) {
                data = JsonMapper.getInstance().fromJson(sResponse, new TypeToken<OemResponse<OemData.OemGetOmeByGameIdData>>() {}.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Same pattern against the gift box path.
     */
    public OemResponse<OemData.OemMyOemListData> myOemList(Map<String, String> map) {
        String sResponse = doPostRequest("/gift/gift_box", map);
        OemResponse<OemData.OemMyOemListData> data = null;
        try {
            if (StringUtils.isNotEmpty(sResponse)) {
                data = JsonMapper.getInstance().fromJson(sResponse, new TypeToken<OemResponse<OemData.OemMyOemListData>>() {}.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Builds a fixed sample order, signs it and posts it to a fixed test endpoint with the debug
     * flag set. Returns the raw response, or an empty string if anything throws.
     */
    public static String postTest() {
        Logger.log("doGenSafeSign method called.");
        String result = "";
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("app_key", "123");
            map.put("product_id", "456");
            map.put("app_order_id", "111");
            map.put("app_district", "");
            map.put("app_server", "");
            map.put("app_user_id", "222");
            map.put("app_user_name", "Mike");
            String pName = "绿宝石";
            // Encodes the name with the platform default charset and decodes the bytes as UTF-8,
            // which leaves the text unchanged where the default is UTF-8, as on Android.
            pName = new String(pName.getBytes(), "UTF-8");
            map.put("product_name", pName);
            map.put("money_amount", "100");
            map.put("pa_open_id", "10");
            map.put("app_ext1", "11");
            map.put("app_ext2", "12");
            map.put("pa_open_order_id", "1231233123123");
            // The signature is computed before the sign entry is added, so the sign key never
            // takes part in its own signature.
            String sign = MD5Utils.getAccountSign(map);
            map.put("sign", sign);
            String url = "https://sdk-test.example/demo.php";
            Logger.log("requestUrl=" + url, "requestParams=" + map.toString());
            result = HttpUtils.doPostRequest(url, true, map);
            Logger.log("request=" + url, "response=" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fills {key} placeholders in the path from params and then sends a GET, so params become part
     * of the URL rather than a body. Returns null if building the URL or sending the request
     * throws.
     */
    public static String doGetRequest(String urlPath, Map<String, String> params) {
        String result = null;
        try {
            urlPath=genGiftPath(urlPath, params);
            result = HttpUtils.doGetRequest(urlPath, isDebug);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Like doGetRequest, but builds the placeholder map from the path's own query template and
     * positional args. Example: "/gift/list?id={id}" with args 7 gives params {id="7"} and the
     * path RPCClient.PAPA_ACCOUNTROOT + "/gift/list?id=7".
     */
    public static String doGetRequest1(String urlPath, Object... args) {
        String result = null;
        try {
            Map<String, String> params = genArgs(urlPath, args);
            urlPath = genGiftPath(urlPath, params);
            result = HttpUtils.doGetRequest(urlPath, isDebug);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * The path gets only the root prefix, because null params make genHttpPath skip substitution;
     * params travel as the POST body. Any exception yields null, which the gift methods pass to
     * StringUtils.isNotEmpty before parsing.
     */
    public static String doPostRequest(String urlPath, Map<String, String> params) {
        String result = null;
        try {
            result = HttpUtils.doPostRequest(genGiftPath(urlPath, null), isDebug, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Identical to doPostRequest except that it delegates to HttpUtils.doPostRequest1.
     */
    public static String doPostRequest1(String urlPath, Map<String, String> params) {
        String result = null;
        try {
            result = HttpUtils.doPostRequest1(genGiftPath(urlPath, null), isDebug, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }



    /**
     * Maps each key of the query template to the argument at the same position. Returns null when
     * args is null, and an empty map when urlPath is empty or has no '?'. Values are built by
     * string concatenation, so a null argument becomes "null".
     */
    private static Map<String, String> genArgs(String urlPath, Object... args){
        if(args==null){
            return null;
        }
        Map<String, String> params =new HashMap<>();
        if(StringUtils.isEmpty(urlPath) || !urlPath.contains("?")){
            return params;
        }
        // Only the text between the first and second '?' is treated as the template.
        String keyVal=urlPath.split("\\?")[1];
        boolean isAnd=keyVal.contains("&");
        if(isAnd){
            String[] kvArr=keyVal.split("&");
            // The map is filled only when the pair count equals args.length; otherwise it stays
            // empty. Example: "?a={a}&b={b}" with args (5, "x") gives {a="5", b="x"}, while the
            // same template with one argument gives an empty map. A pair with nothing after '='
            // maps to "" and its argument is skipped.
            if(kvArr.length==args.length){
                for(int i=0; i<kvArr.length; i++){
                    String kv=kvArr[i];
                    String[] kvs=kv.split("=");
                    params.put(""+kvs[0], kvs.length>1? ""+args[i] : "");
                }
            }
        }else if(keyVal.contains("=")){
            String[] kvs=keyVal.split("=");
            // A single pair takes args[0] only when it has a value part and at least one argument
            // was passed; otherwise the key maps to "".
            params.put(kvs[0], (kvs.length>1 && args.length>0)? ""+args[0] : "");
        }
        return params;
    }

    private static String genGiftPath(String urlPath, Map<String, String> params) {
        urlPath = RPCClient.PAPA_ACCOUNTROOT + urlPath;
        String httpPath = genHttpPath(urlPath, params);
        return httpPath;
    }

    /**
     * For each entry, replaces only the first occurrence of "{key}" with its value; keys without a
     * placeholder are ignored. Example: "/g/{id}/{id}" with {id=3} becomes "/g/3/{id}". Both
     * return paths trim the result.
     */
    private static String genHttpPath(String url, Map<String, String> params) {
        StringBuffer urlPathBuff = new StringBuffer();
        urlPathBuff.append(url);
        if (params == null || params.size() == 0) {
            return urlPathBuff.toString().trim();
        }
        Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            String value = entry.getValue();
            String str = "{" + key + "}";
            if (!(urlPathBuff.toString().trim()).contains(str)) {
                continue;
            } else {                                                    //替换占位符
                int startIndex = urlPathBuff.indexOf(str);
                int endIndex = startIndex + str.length();
                urlPathBuff.replace(startIndex, endIndex, value);
            }
        }
        return urlPathBuff.toString().trim();
    }

}
