/*
 * Shows a one-button dialog whenever the UI notify proxy delivers a SingleDialogNotifyInfo. enable
 * registers a callback that shows the dialog through CCDialogRouter using the info's message and
 * button text. That callback forwards neutral and auto-finish events to the info's callback when
 * it has one. disable unregisters from the proxy.
 */
package com.quavivik.ralnotor.core.notify.action;

import android.content.Context;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCDialogRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.object.SingleDialogNotifyInfo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.core.notify.BaseNotifyAction;

/**
 *
 * 显示单个按钮dialog
 * 
 */
public class SingleDialogNotifyAction extends BaseNotifyAction<SingleDialogNotifyInfo> {

	public SingleDialogNotifyAction(Context context) {
		super(context);
	}

	@Override
	protected void enable() {
		ProxyFactory.getInstance().getUINotifyProxy().registerSingleDialogNotifyCallBack(new NotifyCallBack<SingleDialogNotifyInfo>() {
			@Override
			public void onNotify(final SingleDialogNotifyInfo result) {
				// The lookup happens per notification, so a router registered after enable is
				// still used; with none, nothing is shown.
				CCDialogRouter dialogProvider = BridgeServiceManager.getInstance().getService(CCDialogRouter.class);
				if (dialogProvider != null) {
					dialogProvider.showSingleDialog(context, result.getMessage(), result.getSingleText(), new CCDialogRouter.OnDialogCallBack() {
						@Override
						public void onNeutralAction() {
							// The single button reports as the neutral action. Positive and
							// negative events are not overridden here and keep the router's
							// default behaviour.
							super.onNeutralAction();
							if (result.getCallBack() != null) {
								result.getCallBack().onNeutralAction();
							}
						}

						@Override
						public void onAutoFinish() {
							super.onAutoFinish();
							if (result.getCallBack() != null) {
								result.getCallBack().onAutoFinish();
							}
						}
					});
				}

			}
		});
	}

	@Override
	protected void disable() {
		ProxyFactory.getInstance().getUINotifyProxy().unregisterSingleDialogNotifyCallBack();
	}

	@Override
	public void handleNotify(SingleDialogNotifyInfo result) {
		super.handleNotify(result);
	}

}
