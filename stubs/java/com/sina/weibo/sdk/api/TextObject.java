// Stand-in for the Sina Weibo SDK's TextObject (no registry serves that SDK).
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
