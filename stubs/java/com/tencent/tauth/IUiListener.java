// Stand-in for the Tencent QQ SDK's IUiListener (no registry serves that SDK): the result listener
// of its login, share and user-info calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
