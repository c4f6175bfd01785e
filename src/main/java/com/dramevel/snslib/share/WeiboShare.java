/*
 * Shares content to Sina Weibo. share creates and registers a Weibo API client from the inherited
 * activity and app id, then converts the content into a WeiboMultiMessage. sendWeibo sends that
 * message with OAuth info and any stored access token, and reports back through a
 * WeiboRequestListener.
 */
package com.dramevel.snslib.share;

import com.dramevel.snslib.weibo.ShareMessages;
import com.dramevel.snslib.weibo.TokenStore;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class WeiboShare extends ShareBase {

    private IWeiboShareAPI weiboApi;

    @Override
    public void share(ShareContent c) {
        // Unlike the other sharers, it skips super.share and accepts any ShareContent rather than
        // a scene subclass.
        weiboApi=WeiboShareSDK.createWeiboAPI(getActivity(), getAppId());
        weiboApi.registerApp();

        sendWeibo(ShareMessages.buildWeiboMessage(c));
    }

   //新浪
    private void sendWeibo(WeiboMultiMessage shareContent){

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = shareContent;

        AuthInfo authInfo = new AuthInfo(getActivity(), getAppId(), "http://sns.whalecloud.com/sina2/callback", "email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog," + "invitation_write");
        Oauth2AccessToken weiboToken=TokenStore.getToken(getActivity());
        // Falls back to an empty token when none is stored, so the SDK always receives a non-null
        // string.
        String token = "";
        if (weiboToken != null) {
            token = weiboToken.getToken();
        }

        weiboApi.sendRequest(getActivity(), request, authInfo, token,new WeiboRequestListener(this));
    }

}
