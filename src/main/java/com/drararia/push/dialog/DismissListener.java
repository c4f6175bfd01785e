/*
 * Passes the popup window's dismiss event on to the owning BottomPopup's onDismiss.
 */
package com.drararia.push.dialog;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {

	final BottomPopup dialog;

	DismissListener(BottomPopup dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss() {
		dialog.onDismiss();
	}
}
