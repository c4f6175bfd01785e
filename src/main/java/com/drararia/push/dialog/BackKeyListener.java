/*
 * Closes the owning BottomPopup on a Back key while its window exists; returning false leaves the
 * event unconsumed.
 */
package com.drararia.push.dialog;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {

	final BottomPopup dialog;

	BackKeyListener(BottomPopup dialog) {

		this.dialog = dialog;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && dialog.popupWindow != null) {
			dialog.dismiss();
		}
		return false;
	}
}
