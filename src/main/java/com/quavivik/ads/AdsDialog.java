package com.quavivik.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * 弹窗类
 */
public class AdsDialog extends Dialog {
	/**
	 * 构造函数
	 * @param context - 上下文
	 * 
	 */
	public AdsDialog(Context context) {
		super(context);
		init();
	}
	
	/**
	 * 构造函数
	 * @param context 上下文
	 * @param theme 风格
	 * 
	 */
	public AdsDialog(Context context, int theme) {
		super(context, theme);
		init();
	}
	
	
	/**
	 * 控件描述
	 */
	TextView desc = null;
	
	
	/**
	 * 控件提示
	 */
	TextView tx_message = null;
	
	
	/**
	 * 确认按钮
	 */
	Button btnOK = null;
	
	
	/**
	 * 取消按钮
	 */
	Button btnCancel = null;

	/**
	 * 初始化视图
	 * 
	 */
	public void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable());
		setContentView(R.layout.widget_dialog_alert_two);
		desc = (TextView) findViewById(R.id.description);
		tx_message = (TextView) findViewById(R.id.message);
		btnCancel = (Button) findViewById(R.id.button1);
		btnOK = (Button) findViewById(R.id.button2);
	}
	
	/**
	 * 设置提示
	 * @param message  - 提示
	 * 
	 */
	public void setMessage(String message) {
		desc.setText(message);
		tx_message.setVisibility(View.GONE);
	}
	
	
	/**
	 * 设置标题和提示
	 * @param title  - 标题
	 * @param message  - 提示
	 * 
	 */
	public void setTitleAndMessage(String title, String message) {
		desc.setText(title);
		tx_message.setText(message);
		tx_message.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * 设置确认按钮文字及响应
	 * @param text  - 文字
	 * @param listener  - 响应
	 * 
	 */
	public void setBtnOK(String text, android.view.View.OnClickListener listener) {
		btnOK.setText(text);
		btnOK.setOnClickListener(listener);
	}
	
	
	/**
	 * 设置取消按钮文字及响应
	 * @param text  - 文字
	 * @param listener  - 响应
	 * 
	 */
	public void setBtnCancel(String text, android.view.View.OnClickListener listener) {
		btnCancel.setText(text);
		btnCancel.setOnClickListener(listener);
	}
}
