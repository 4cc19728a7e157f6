/*
 * Custom Dialog with a fixed layout of title, message, confirm and cancel buttons and a close
 * view. The nested Builder collects values into DialogParams, and create() applies them to a new
 * dialog styled R.style.dialog. Views are looked up in the constructor, so create() can set text
 * and listeners before show. Empty texts leave the layout's own text in place, except that an
 * empty title hides the title view. Null listeners leave their views without handlers.
 */
package com.torteren.acce.boost.lock.unlock;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torteren.acce.boost.R;

public class UnlockTipDialog extends Dialog {
	private TextView titleView;
	private TextView messageView;
	private Button confirmButton;
	private Button cancelButton;
	private View closeView;

	public UnlockTipDialog(Context context, int theme) {
		super(context, theme);
		initViews();
	}

	private void initViews() {
		// Content is set in the constructor, so the findViewById calls below, and create(), find
		// the views.
		setContentView(R.layout.dialog_unlockclean_tip);
		titleView = (TextView) findViewById(R.id.title);
		messageView = (TextView) findViewById(R.id.message);
		confirmButton = (Button) findViewById(R.id.btn_ok);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		closeView = findViewById(R.id.close);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Fluent builder; each setter returns this so calls can chain before create().
	 */
	public static class Builder {
		private DialogParams params;

		public Builder(Context context) {
			params = new DialogParams(context);
		}

		public UnlockTipDialog.Builder setCloseListener(
				View.OnClickListener closeListener) {
			params.closeListener = closeListener;
			return this;
		}

		public UnlockTipDialog.Builder setTitle(CharSequence title) {
			params.title = title;
			return this;
		}

		public UnlockTipDialog.Builder setMessage(CharSequence message) {
			params.message = message;
			return this;
		}

		public UnlockTipDialog.Builder setPositiveButton(CharSequence text,
				View.OnClickListener listener) {
			params.positiveText = text;
			params.positiveListener = listener;
			return this;
		}

		public UnlockTipDialog.Builder setCancelable(boolean cancelable) {
			params.cancelable = cancelable;
			return this;
		}

		/**
		 * The builder's params are read only here, so later setter calls do not affect dialogs
		 * already created.
		 */
		public UnlockTipDialog create() {
			UnlockTipDialog dialog = new UnlockTipDialog(params.context,
					R.style.dialog);
			dialog.setCancelable(params.cancelable);

			// An empty or null title hides the view; PaUnLockCleanActivity passes an empty title,
			// so its tip has no title row.
			if (!TextUtils.isEmpty(params.title)) {
				dialog.titleView.setVisibility(View.VISIBLE);
				dialog.titleView.setText(params.title);
			} else {
				dialog.titleView.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(params.message)) {
				dialog.messageView.setText(params.message);
			}
			if (!TextUtils.isEmpty(params.positiveText)) {
				dialog.confirmButton.setText(params.positiveText);
			}
			if (!TextUtils.isEmpty(params.negativeText)) {
				dialog.cancelButton.setText(params.negativeText);
			}
			if (params.positiveListener != null) {
				dialog.confirmButton
						.setOnClickListener(params.positiveListener);
			}
			if (params.negativeListener != null) {
				dialog.cancelButton
						.setOnClickListener(params.negativeListener);
			}
			// Without a close listener, tapping the close view does nothing.
			if (params.closeListener != null) {
				dialog.closeView.setOnClickListener(params.closeListener);
			}
			return dialog;
		}

	}

	/**
	 * Plain holder filled by Builder; the private context is still reachable from Builder because
	 * both are nested in UnlockTipDialog.
	 */
	public static class DialogParams {
		public boolean cancelable;
		public CharSequence title;
		public CharSequence message;
		public CharSequence positiveText;
		public CharSequence negativeText;
		public View.OnClickListener positiveListener;
		public View.OnClickListener negativeListener;
		public View.OnClickListener closeListener;
		private Context context;

		public DialogParams(Context context) {
			this.context = context;
		}

	}
}
