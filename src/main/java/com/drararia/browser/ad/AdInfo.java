/*
 * Holds the ad's click-through page and image addresses, both empty until parsed.
 */
package com.drararia.browser.ad;

public class AdInfo {
    public String webUrl = "";
    public String imageUrl = "";
}
