/*
 * Bottom popup that shows a title, a message and confirm and cancel buttons from
 * dialog_base_layout. The constructor sets the animation and layout, then binds the views through
 * createView. A button click dismisses the popup and then tells the optional Listener.
 */
package com.drararia.push.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drararia.push.R;

public class MessageDialog extends BottomPopup implements View.OnClickListener {

	private TextView titleView;
	private TextView contentTextView;
	private Button sureButton;
	private Button cancelButton;
	private Listener listener;

	public MessageDialog(Activity context, String title, String content,
			boolean hasCancelButton) {
		super(context);
		setAnimStyle(R.style.dialog_anim_style);
		setContentLayout(R.layout.dialog_base_layout);
		// Runs after setContentLayout so the lookups find this layout's views.
		createView();
		// A null or empty title or content keeps the layout's own text.
		if (title != null && !title.equals(""))
			titleView.setText(title);
		if (content != null && !content.equals(""))
			contentTextView.setText(content);
		// GONE also removes the cancel button from layout space.
		if (!hasCancelButton)
			cancelButton.setVisibility(View.GONE);
	}

	@Override
	public View createView() {
		titleView = (TextView) findView(R.id.tv_title);
		contentTextView = (TextView) findView(R.id.tv_content);
		sureButton = (Button) findView(R.id.btn_sure);
		cancelButton = (Button) findView(R.id.btn_cancel);
		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		return contentView;
	}

	public Button getCancelButton() {
		return cancelButton;
	}

	public Button getSureButton() {
		return sureButton;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getContentView() {
		return contentTextView;
	}

	public interface Listener {
		void onConfirm();

		void onCancel();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_cancel) {
			// Dismissal comes before the callback, so the listener runs with the popup already
			// closed.
			dismiss();
			if (listener != null)
				listener.onCancel();
		} else if (id == R.id.btn_sure) {
			dismiss();
			if (listener != null)
				listener.onConfirm();
		}
	}

}
