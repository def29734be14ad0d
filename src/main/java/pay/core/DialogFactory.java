/*
 * Builds the payment plugin's two dialogs: a progress dialog with a custom layout, and an input
 * dialog with two text fields and confirm and cancel buttons. Both are inner classes, so each
 * instance belongs to a DialogFactory. The static create methods make a fresh factory, call init
 * to build both dialogs with the given context, and return one of them. Layouts and view ids are
 * looked up by name through PayUtils.getResId with PayUtils.context, not with the context passed
 * in.
 */
package pay.core;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

public class DialogFactory
{
	/**
	 * Null until init runs, and the getters return these fields as they are.
	 */
	public WaitDialog progressDialog;
	public InputDialog inputDialog;
	public Context context = null;
	
	public DialogFactory()
	{}
	
	/**
	 * 加载框
	 */
	public static WaitDialog createProgressDialog(Context ctx) 
	{
		// Each call makes its own factory, so both dialogs get built even though only the progress
		// dialog is returned and shown.
		DialogFactory df = new DialogFactory();
		df.init(ctx);
		WaitDialog dialog = df.getProgressDialog();
		dialog.show();
		return dialog;
	}
	
	public static InputDialog createInputDialog(Context ctx)
	{
		DialogFactory df = new DialogFactory();
		df.init(ctx);
		// Returned without being shown.
		return df.getInputDialog();
	}
	
	public WaitDialog getProgressDialog()
	{
		return this.progressDialog;
	}
	
	public InputDialog getInputDialog()
	{
		return this.inputDialog;
	}
	
	public void init(Context value)
	{
		this.context = value;
		progressDialog = new WaitDialog(context);
		inputDialog = new InputDialog(context);		
	}

	public class WaitDialog extends ProgressDialog 
	{
		public WaitDialog(Context ctx)
		{
			super(ctx);
		}
		
		public WaitDialog(Context ctx, int theme)
		{
			super(ctx,theme);
		}
		
		public WaitDialog createAndShow(Context ctx)
		{
			// Built on the same enclosing factory as this dialog but with the given context; this
			// dialog itself is not shown.
			WaitDialog pd=new WaitDialog(ctx);
			pd.show();
			return pd;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			// Runs after super.onCreate so that this named layout becomes the dialog's content.
			this.setContentView(PayUtils.getResId(PayUtils.context,"layout","dialog_progress"));
		}		
	}
	
	public class InputDialog extends Dialog {
		/**
		 * 布局中第一个输入框
		 */
		public EditText etProperty1;
		/**
		 * 布局中第二个输入框
		 */
		public EditText etProperty2;
		/**
		 * 布局中确定按钮
		 */
		public Button positiveButton;
		/**
		 * 布局中取消按钮
		 */
		public Button negativeButton;

		public InputDialog(Context context) {
			super(context);
			findViews();
		}

		public EditText getEtProperty1() {
			return etProperty1;
		}

		public EditText getEtProperty2() {
			return etProperty2;
		}

		/**
		 * Left empty so that outside calls cannot replace the layout; findViews sets the layout
		 * through super.setContentView.
		 */
		@Override
		public void setContentView(View view) {

		}

		@Override
		public void setContentView(View view, ViewGroup.LayoutParams params) {

		}

		@Override
		public void setContentView(int layoutResID) {

		}

		public void findViews() {
			View view = LayoutInflater.from(getContext())
					.inflate(PayUtils.getResId(PayUtils.context,"layout","dialog_normal"), null);
			etProperty1 = (EditText) view.findViewById(PayUtils.getResId(PayUtils.context,"id","et_property1"));
			etProperty2 = (EditText) view.findViewById(PayUtils.getResId(PayUtils.context,"id","et_property2"));
			positiveButton = (Button) view.findViewById(PayUtils.getResId(PayUtils.context,"id","positiveButton"));
			negativeButton = (Button) view.findViewById(PayUtils.getResId(PayUtils.context,"id","negativeButton"));

			// Must come before super.setContentView, because Android rejects window features
			// requested after content is added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.setContentView(view);

		}

		public void setOnNegativeListener(View.OnClickListener listener) {
			negativeButton.setOnClickListener(listener);

		}
		public void setOnPositiveListener(View.OnClickListener listener) {
			positiveButton.setOnClickListener(listener);
		}
	}
}
