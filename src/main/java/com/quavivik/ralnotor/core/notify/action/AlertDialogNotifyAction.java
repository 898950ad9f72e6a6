/*
 * Shows a two-button alert dialog whenever the UI notify proxy delivers an AlertDialogNotifyInfo.
 * enable registers a callback with that proxy. On each notification the callback looks up the
 * CCDialogRouter service, shows the dialog with the info's message and button texts, and relays
 * positive, negative and auto-finish events to the info's own callback. disable unregisters from
 * the proxy.
 */
package com.quavivik.ralnotor.core.notify.action;

import android.content.Context;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCDialogRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.object.AlertDialogNotifyInfo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.core.notify.BaseNotifyAction;

/**
 *
 * 提示类通知
 * 
 */
public class AlertDialogNotifyAction extends BaseNotifyAction<AlertDialogNotifyInfo> {

	public AlertDialogNotifyAction(Context context) {
		super(context);

	}

	@Override
	protected void enable() {
		ProxyFactory.getInstance().getUINotifyProxy().registerAlertDialogNotifyCallBack(new NotifyCallBack<AlertDialogNotifyInfo>() {
			@Override
			public void onNotify(final AlertDialogNotifyInfo result) {
				// The router is looked up on every notification; when none is registered, the
				// notification is dropped and nothing is shown.
				CCDialogRouter dialogProvider = BridgeServiceManager.getInstance().getService(CCDialogRouter.class);
				if (dialogProvider != null) {
					// The context field is read when the notification arrives, not when the
					// callback is registered.
					dialogProvider.showAlertDialog(context, result.getMessage(), result.getPositiveText(), result.getNegativeText(), new CCDialogRouter.OnDialogCallBack() {

						@Override
						public void onPositiveAction() {
							// Each handler runs the router's default behaviour first and then
							// forwards to the caller's callback. With no callback on the info, the
							// user's choice is not reported.
							super.onPositiveAction();
							if (result.getCallBack() != null) {
								result.getCallBack().onPositiveAction();
							}
						}

						@Override
						public void onNegativeAction() {
							super.onNegativeAction();
							if (result.getCallBack() != null) {
								result.getCallBack().onNegativeAction();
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
		ProxyFactory.getInstance().getUINotifyProxy().unregisterAlertDialogNotifyCallBack();
	}

	/**
	 * This only calls the base hook, which does nothing. Dialogs come from the proxy callback
	 * registered in enable, not from onNotify.
	 */
	@Override
	public void handleNotify(AlertDialogNotifyInfo result) {
		super.handleNotify(result);
	}

}
