/*
 * A ProgressDialog whose content is replaced with the loading layout once the dialog is created,
 * sized to wrap that content. The back key cancels it, but touches outside it do not.
 */
package com.obralia.biuapp.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.obralia.biuapp.R;

public class LoadingView extends ProgressDialog {

	public LoadingView(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * @Description 布局配置
	 */
	public final void setupLayout(Context context) {
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.loading);

		// Width and height both wrap the content, so the window fits the loading layout.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is applied here because setContentView needs the dialog to be creating its
		// window, which happens on the first show.
		setupLayout(getContext());
	}

}
