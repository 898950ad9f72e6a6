/*
 * Selection menu popup that offers copy and translate actions on the selected text. init wires up
 * the copy and translate buttons from the inflated menu layout. The show methods store the
 * IViewProtocol that the click handlers and copy2Clipboard later read the selection from, so a
 * show call must come before any copy. Copying writes the selection to the system clipboard and
 * closes the menu, while translating hands the selection to the registered listener.
 */
package com.quavivik.supermenu.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavivik.supermenu.R;
import com.quavivik.supermenu.interf.IViewProtocol;

/**
 * 选词菜单弹出框
 */
public class MenuView extends AbsFloatWindow {

	/** 复制 */
	private TextView mTvCopy;
	/** 查字典 */
	private TextView mTvDict;
	/** 全选 */
	private TextView mTvAll;
	private OnMenuClickListener onMenuClickListener;
	private ClipboardManager clipboard;
	private IViewProtocol viewProtocol;

	private TextView mTranslate;

	OnMenuTranslationOnClickListener onMenuTranslationOnClickListener;

	public void setOnMenuTranslationOnClickListener(OnMenuTranslationOnClickListener onMenuTranslationOnClickListener){
		this.onMenuTranslationOnClickListener = onMenuTranslationOnClickListener;
	}

	public MenuView(IViewProtocol viewProtocol) {
		// The clipboard service is fetched once here. The viewProtocol argument is not stored,
		// which is left to the show methods.
		clipboard = (ClipboardManager) viewProtocol.getContext().getSystemService(Context.CLIPBOARD_SERVICE);

	}

	@Override
	public void init(final IViewProtocol viewProtocol) {
		super.init(viewProtocol);
		View contentView = popupWindow.getContentView();
		// 复制按钮
		mTvCopy = (TextView) contentView.findViewById(R.id.select_menu_copy);

		mTranslate = (TextView) contentView.findViewById(R.id.select_menu_translate);

		// Copy closes the menu once the text is on the clipboard.
		mTvCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				copy2Clipboard();
				dismiss();
			}
		});


		mTranslate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Fires only when a listener is set and the selected text is non-empty. Unlike
				// copy, it does not dismiss the menu.
				if(onMenuTranslationOnClickListener!=null && !TextUtils.isEmpty(viewProtocol.getSelectedText_2())){

					String query =  viewProtocol.getSelectedText_2().toString();
					onMenuTranslationOnClickListener.onMenuTranslationOnClick(query);
				}

			}
		});

	}


	@Override
	public PopupWindow createFloatWindow(Context context, PopupWindow popupWindow) {
		View inflate = View.inflate(context, R.layout.sword_popup_menu, null);
		// Unlike the content popups, this window is created non-focusable, and the passed-in
		// window is not used.
		PopupWindow popupwindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popupwindow.setTouchable(true);
		return popupwindow;
	}

	/**
	 * 返回“复制”按钮
	 */
	public TextView getTvCopy() {
		return mTvCopy;
	}

	/**
	 * 返回主动查词按钮
	 * @return TextView 
	 */
	public TextView getTvDict() {
		return mTvDict;
	}

	/**
	 * 返回全选按钮
	 * @return TextView 
	 */
	public TextView getTvSelectAll() {
		return mTvAll;
	}

	// /////////////// the outside interface methods /////////////////
	public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
		this.onMenuClickListener = onMenuClickListener;
	}

	/** {@link PopupWindow#showAsDropDown(View)} */
	@Override
	public void showAsDropDown(IViewProtocol viewProtocol, int xoff, int yoff, int gravity) {
		super.showAsDropDown(viewProtocol, xoff, yoff, gravity);
		this.viewProtocol = viewProtocol;
		setShowing(true);
	}

	@Override
	public void showAtLocation(IViewProtocol viewProtocol, int gravity, int x, int y) {
		this.viewProtocol = viewProtocol;
		// The x argument is not used: the menu is placed at x -15, with the given gravity and y.
		super.showAtLocation(viewProtocol, gravity,  -15, y);
		setShowing(true);
	}

	/**
	 * 主菜单点击回调接口,供上层使用
	 */
	public interface OnMenuClickListener {
		// 查看解释
		void onDictButtonClick();
		// 全选
		void onAllSelectionButtonClick();
	}



	/**
	 * 如果需要实现右侧翻译，需要在这个方法获取选中的文字。
	 */
	public interface OnMenuTranslationOnClickListener{
		void onMenuTranslationOnClick(String query);
	}


	/**
	 * The clip label comes from the app-name string resource, and the text is the current
	 * selection from the IViewProtocol stored by the last show call.
	 */
	public void copy2Clipboard() {

		String text = viewProtocol.getSelectedText_2().toString();
		ClipData clip = ClipData.newPlainText(viewProtocol.getContext().getString(R.string.sword_app_name), text);
		clipboard.setPrimaryClip(clip);
	}
}
