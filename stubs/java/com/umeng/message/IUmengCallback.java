// Stand-in for the Umeng push SDK's enable/disable callback (no registry serves that SDK).
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String message);
}
