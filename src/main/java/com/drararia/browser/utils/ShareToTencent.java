/*
 * Activity that shares a web page to WeChat, either to a chat session or to the timeline, chosen
 * by the "Style" extra. onCreate reads the page title, URL, description and optional image URL
 * from the intent, registers the app ID read from encrypted preferences, and shows a toast if
 * WeChat is missing. Without an image URL it shares at once using the launcher icon; with one it
 * posts "getNeTIcon", whose handler loads the bitmap and posts "getAfterIcon", whose handler calls
 * shareWebpage with that bitmap and the scene. The activity finishes on its first pause and
 * unregisters from EventBus in onDestroy.
 */
package com.drararia.browser.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.drararia.browser.R;
import com.drararia.browser.app.BrowserApp;
import com.drararia.browser.event.EventBus;
import com.drararia.browser.event.Subscribe;
import com.dramevel.snslib.share.WeixinScene;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareToTencent extends AppCompatActivity {

  private IWXAPI wxApi;
  /**
   * Initialized at construction from the application context, before onCreate runs, so the key
   * must already be saved with saveEncryptedString.
   */
  private String appId =
      AppPreferences.getEncryptedString(BrowserApp.getAppContext(),
          AppPreferences.KEY_WX_APP_ID, "");
  private String webTitle;
  private String webUrl;
  private WeixinScene style;
  private String desc;
  private String imageUrl;
  private Bundle bundle;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered first so the two @Subscribe handlers below can receive the events that onCreate
    // posts.
    EventBus.getInstance().register(this);

    Bundle extras = getIntent().getExtras();
    webTitle = extras.getString("webTitle");
    webUrl = extras.getString("webUrl");
    style = (WeixinScene) extras.get("Style");
    desc = extras.getString("Desc");
    imageUrl = extras.getString("imageurl");

    wxApi = WXAPIFactory.createWXAPI(this, appId);
    wxApi.registerApp(appId);

    // If style matches neither value, nothing is sent and the activity stays open until it is
    // paused.
    if (style == WeixinScene.WEIXIN) {
      if (!wxApi.isWXAppInstalled()) {
        //此时确认微信未安装
        showToast(getApplicationContext(), "未安装微信客户端！");
      } else {
        //微信已经安装
        if (TextUtils.isEmpty(imageUrl)) {
          shareWebpage(SendMessageToWX.Req.WXSceneSession, null);
        } else {
          EventBus.getInstance().post("getNeTIcon", false, SendMessageToWX.Req.WXSceneSession);
        }
      }
    }

    if (style == WeixinScene.WEIXIN_FRIENDS) {
      if (!wxApi.isWXAppInstalled()) {
        //此时确认微信未安装
        showToast(getApplicationContext(), "未安装微信客户端！");
      } else {
        //微信已经安装
        if (TextUtils.isEmpty(imageUrl)) {
          shareWebpage(SendMessageToWX.Req.WXSceneTimeline, null);
        } else {
          EventBus.getInstance().post("getNeTIcon", false, SendMessageToWX.Req.WXSceneTimeline);
        }
      }
    }
  }

  private void shareWebpage(int scene, Bitmap bitmap) {
    WXWebpageObject webpage = new WXWebpageObject();
    webpage.webpageUrl = webUrl;
    WXMediaMessage msg = new WXMediaMessage(webpage);
    msg.title = webTitle;
    msg.description = desc;
    if (bitmap == null) {
      bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
    }
    // The thumbnail is a 150x150 scaled copy; the source bitmap, whether loaded or decoded from
    // the launcher icon, is recycled after scaling.
    Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
    msg.setThumbImage(thumb);
    bitmap.recycle();

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = String.valueOf(System.currentTimeMillis());
    req.message = msg;

    // Any scene other than WXSceneSession is sent as WXSceneTimeline.
    req.scene =
        scene == SendMessageToWX.Req.WXSceneSession ? SendMessageToWX.Req.WXSceneSession
            : SendMessageToWX.Req.WXSceneTimeline;
    wxApi.sendReq(req);
  }

  @Subscribe(eventName = "getNeTIcon") private void loadShareIcon(Object... objects) {
    Bitmap bitmap = BitmapLoader.loadBitmap(imageUrl);
    // Forwards objects[0], which onCreate supplies as the scene, after the bitmap, so onIconLoaded
    // reads the bitmap as objects[0] and the scene as objects[1].
    EventBus.getInstance().post("getAfterIcon", true, bitmap, objects[0]);
  }

  @Subscribe(eventName = "getAfterIcon") private void onIconLoaded(Object... objects) {
    Bitmap bitmap = (Bitmap) objects[0];
    shareWebpage((Integer) objects[1], bitmap);
  }

  /**
   * Finishing on pause closes this screen once WeChat comes to the foreground.
   */
  @Override protected void onPause() {
    super.onPause();
    this.finish();
  }

  private void showToast(Context context, String msg) {
    Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getInstance().unregister(this);
  }
}
