/*
 * Shares a WeixinContent through the WeChat open SDK. share relaxes the thread's StrictMode
 * policy, creates and registers an IWXAPI with the Weixin app id, and stores the cast content. It
 * then calls send, which builds a request from that content and dispatches it.
 */
package com.dramevel.snslib.share;

import android.os.Build;
import android.os.StrictMode;

import com.dramevel.snslib.weixin.WeixinMessages;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinShare extends ShareBase {

    private IWXAPI api;
    private WeixinContent content;

  @Override
  public void share(ShareContent c){
      super.share(c);
      // permitAll lifts every StrictMode check on the calling thread, and the policy stays in
      // force after share returns.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
          StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
          StrictMode.setThreadPolicy(policy);
      }
      api  = WXAPIFactory.createWXAPI(getActivity(), getWeixinAppId());
      api.registerApp(getWeixinAppId());
      content = (WeixinContent)c;
      send();
  }

    /**
     * Public, but it needs share to have set api and content first; otherwise it throws
     * NullPointerException.
     */
    public void send() {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction
        req.transaction = buildTransaction("weixin");
        // message
        req.message =  WeixinMessages.buildMessage(getActivity(), content);
        // scene to send
        req.scene = content.getScene() == WeixinScene.WEIXIN_FRIENDS ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // send to api
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // For "weixin" this yields "weixin" followed by the current millis; a null type yields the
        // millis alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
