/*
 * Takes the billPay object from the payment response and loads its signMsgVal string as a URL in
 * the activity's WebView, where KuaiqianWebViewClient keeps later navigation. A missing key ends
 * in a printed JSONException, and no page is loaded.
 */
package com.dranonia.fabao.me.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.dranonia.fabao.me.api.ApiRequest.ApiCallback;
import com.dranonia.fabao.publics.logging.Logger;

class KuaiqianPayCallback implements ApiCallback
{
    final MeKuaiqianPayActivity activity;

    KuaiqianPayCallback(MeKuaiqianPayActivity me)
    {
        activity = me;
    }

    @Override
    public void onSuccess(int code, int errCode, String message, JSONObject result)
    {
        Logger.d(result.toString());
        Logger.d("444444");
        JSONObject billPayJsonObject;
        try
        {
            billPayJsonObject = result.getJSONObject("billPay");
            if (billPayJsonObject == null)
            {
                Logger.d("billPayJsonObject ==null");
            }
            String signMsgVal = billPayJsonObject.getString("signMsgVal");
            // signMsgVal is passed to loadUrl unchanged.
            activity.webView.loadUrl(signMsgVal);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        Logger.d("1111111111");
    }
}
