/*
 * Handles update-dialog clicks: any button dismisses the dialog, and only bt_ok also posts a
 * "downloadApk" event with the URL and shows a downloading toast.
 */
package com.drararia.browser;

import android.view.View;
import android.widget.Toast;

import com.drararia.browser.event.EventBus;

/***
 * 更新版本 对话框监听事件
 */
class UpdateDialogListener implements View.OnClickListener {
    final BrowerseActivity activity;
    final String url;

    UpdateDialogListener(BrowerseActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        activity.updateDialog.dismiss();
        if (v.getId() == R.id.bt_ok) {
            EventBus.getInstance().post("downloadApk", false, url);
            Toast.makeText(activity, "正在下载中", Toast.LENGTH_SHORT).show();
        }
    }
}
