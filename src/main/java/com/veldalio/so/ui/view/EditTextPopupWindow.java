/*
 * Shows a bottom popup, inflated from item_comment, holding a text field with cancel and confirm
 * buttons whose clicks go to one listener supplied by the caller. The constructor finds the views,
 * watches the text to switch the confirm button's look and enable its click, and makes the window
 * full width with a height that wraps its content. The window takes focus, resizes for the soft
 * keyboard, and toggles the keyboard when the field gains focus. Callers read or preset the text
 * through getTextString and setTextString.
 */
package com.veldalio.so.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.utility.EditTextUtil;

public class EditTextPopupWindow extends PopupWindow {

	private TextView mCancle;
	private TextView mConfirm;
	private EditText mEditText;
	private View.OnClickListener mOnClickListener;
	private View view;
	private EditText editText;
    private Context mContext;
	public EditTextPopupWindow(Context context, View.OnClickListener onClickListener) {
		super();
		this.view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_comment, null);
        this.mContext = context;
		// 设置弹出窗体的View
		this.setContentView(view);

		// Cancel and confirm share this one listener, so the caller tells them apart by the view
		// passed to onClick.
		mOnClickListener = onClickListener;

		// 初始化控件
		initView(view);

		// mEditText is only assigned by initView, so this must come after that call.
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (EditTextUtil.notEmptyText(mEditText)) {
					mConfirm.setBackgroundResource(R.drawable.comment_confirm_press_xml);
					// Confirm is wired only here, so it triggers nothing until the field has held
					// text.
					mConfirm.setOnClickListener(mOnClickListener);
				} else {
					mConfirm.setBackgroundResource(R.drawable.comment_confirm_xml);
				}

			}

		});
		mCancle.setOnClickListener(mOnClickListener);
		

		// 设置弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 软键盘弹出时调整窗体大小
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// editText is the same view as mEditText, since both are looked up by comment_text.
		editText = (EditText) view.findViewById(R.id.comment_text);
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					// toggleSoftInput flips the keyboard's visibility, which shows it when focus
					// arrives.
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});

	}

	/**
	 * 初始化控件
	 */
	private void initView(View v) {
		mCancle = (TextView) v.findViewById(R.id.comment_cancle);
		mConfirm = (TextView) v.findViewById(R.id.comment_confirm);
		mEditText = (EditText) v.findViewById(R.id.comment_text);
	}

	/**
	 * 获取输入内容
	 */
	public String getTextString() {
		return mEditText.getText().toString();
	}

	/**
	 * 设置内容
	 */
	public void setTextString(String text) {
		// setText fires afterTextChanged, so presetting text also updates the confirm button.
		mEditText.setText(text);
	}
}
