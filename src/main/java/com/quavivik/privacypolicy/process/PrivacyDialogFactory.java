/*
 * Shows one privacy dialog per call and turns the user's button actions into dismissal, analytics
 * events and listener callbacks. onCreateView asks the injected IViewCreate to build a Dialog and
 * hands it a DialogAction. That action is wired to the real behaviour only after the returned
 * ViewKeeper passes its check. The dialog is then made non-cancelable and shown, and its show
 * event is logged. Decision states (first or second step of each flow) react to agree or refuse.
 * The read-only state only reacts to close, and is opened as a nested dialog from any decision
 * dialog.
 */
package com.quavivik.privacypolicy.process;

import android.app.Activity;
import android.app.Dialog;

import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.bi.BIIntruder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Title: PrivacyDialogFactory
 * <p>
 * Description: 隐私协议弹窗生成工厂，定义常量和生成弹窗
 */
public class PrivacyDialogFactory {

    /**
     * Source-only marker for int parameters that hold one of the state constants below; it
     * performs no value checking itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * 弹窗状态
     */
    public static final int IS_LOGIN_FIRST = 11;
    /**
     * Each flow has a FIRST and a SECOND value. biOnEvent uses this split to choose between the
     * first-display and repeat-display event ids.
     */
    public static final int IS_LOGIN_SECOND = 12;
    public static final int CALL_REGISTER_FIRST = 1;
    public static final int CALL_REGISTER_SECOND = 2;
    public static final int CALL_LOGIN_FIRST = 3;
    public static final int CALL_LOGIN_SECOND = 4;
    public static final int UN_LOGIN_FIRST = 5;
    public static final int UN_LOGIN_SECOND = 6;
    public static final int PRIVACY_POLICY_READ = 22;

    /**
     * States whose dialogs accept agree or refuse; yesAndCloseDialog and noAndCloseDialog do
     * nothing for a tag outside this list.
     */
    private static final int[] PROCESS_STATE = {IS_LOGIN_FIRST, IS_LOGIN_SECOND, UN_LOGIN_FIRST, UN_LOGIN_SECOND,
            CALL_LOGIN_FIRST, CALL_LOGIN_SECOND, CALL_REGISTER_FIRST, CALL_REGISTER_SECOND};
    /**
     * States whose dialogs only respond to closeDialog; agree and refuse actions are ignored for
     * them.
     */
    private static final int[] ONLY_READ_STATE = {PRIVACY_POLICY_READ};

    /**
     * Creator supplied by the caller; when null, onCreateView returns null without showing
     * anything.
     */
    private IViewCreate mIViewCreateImpl;

    public PrivacyDialogFactory(IViewCreate iViewCreate) {
        mIViewCreateImpl = iViewCreate;
    }

    /**
     * 创建弹窗View
     *
     * @param activityContext 当前ActivityContext
     * @param biOnEvent       打点数据
     * @param privacyData     隐私协议数据
     * @param tag             state
     */
    public ViewKeeper onCreateView(Activity activityContext, BIOnEvent biOnEvent, PrivacyData privacyData, @State int tag
            , ViewKeeperListener listener) {

        // A null result from this method leads ProcessHandler to report a false result and stop
        // advancing steps.
        if (mIViewCreateImpl != null) {

            // Activity name is the analytics page name; it falls back to "" when no activity is
            // given.
            final String activityName = activityContext == null ? "" : activityContext.getClass().getSimpleName();

            DialogAction dialogAction = new DialogAction();

            // The creator receives dialogAction before it has an implementation. Any action it
            // fires at this point hits the null checks in DialogAction and does nothing.
            ViewKeeper viewKeeper = mIViewCreateImpl.createDialog(activityContext, privacyData, tag, dialogAction);

            // A ViewKeeper without a Dialog is treated like no ViewKeeper; both fall through to
            // the error log and a null return.
            if (viewKeeper != null && viewKeeper.check()) {

                // Wiring happens only after the check, so the closures below can rely on
                // viewKeeper.dialog being non-null.
                dialogAction.setActionImpl(new IDialogAction() {
                    @Override
                    public void yesAndCloseDialog() {
                        // Order: log the agree event, dismiss if still showing, then notify the
                        // listener. ProcessHandler's listener may immediately open the next step's
                        // dialog.
                        if (contains(PROCESS_STATE, tag)) {
                            biYesOnEvent(activityName, tag, biOnEvent);
                            if (viewKeeper.dialog.isShowing()) {
                                viewKeeper.dialog.dismiss();
                            }
                            if (listener != null) {
                                listener.agree(tag);
                            }
                        }
                    }

                    @Override
                    public void noAndCloseDialog() {
                        if (contains(PROCESS_STATE, tag)) {
                            biNoOnEvent(activityName, tag, biOnEvent);
                            if (viewKeeper.dialog.isShowing()) {
                                viewKeeper.dialog.dismiss();
                            }
                            if (listener != null) {
                                listener.disagree(tag);
                            }
                        }
                    }

                    @Override
                    public void closeDialog() {
                        // Closing applies only to read-only dialogs; for decision dialogs this
                        // call is a no-op, so the user must agree or refuse.
                        if (contains(ONLY_READ_STATE, tag) && viewKeeper.dialog.isShowing()) {
                            viewKeeper.dialog.dismiss();
                        }
                    }

                    @Override
                    public void openPrivacyPolicyDetail() {
                        // Opens a second, read-only dialog on top with no event data and no
                        // listener. Its show event is skipped, and its close never advances the
                        // step queue.
                        onCreateView(activityContext,null,privacyData,PRIVACY_POLICY_READ, null);
                    }
                });

                // Blocking back-press and outside-touch cancellation leaves the dialog's own
                // actions as the only way to close it.
                viewKeeper.dialog.setCancelable(false);
                viewKeeper.dialog.setCanceledOnTouchOutside(false);
                if (!viewKeeper.dialog.isShowing()) {
                    viewKeeper.dialog.show();
                }

                // Logged after show(); for the read-only state this is skipped because biOnEvent
                // is null and the tag has no case in biOnEvent.
                biShowOnEvent(activityName, tag, biOnEvent);

                return viewKeeper;

            }

            // Reached when the creator returned null or a ViewKeeper with no Dialog.
            LogUtils.e("PrivacyDialogFactory", "onCreateView check() -> false");

        }

        return null;

    }

    /**
     * Linear scan of the small state arrays; returns false for an empty array.
     */
    private boolean contains(int[] states, @State int state) {
        for (int tmp : states) {
            if (tmp == state) {
                return true;
            }
        }
        return false;
    }

    private static void biShowOnEvent(String activityName, @State int tag, BIOnEvent biOnEvent) {
        if (biOnEvent == null) {
            return;
        }
        biOnEvent(activityName, tag, biOnEvent.show, biOnEvent.secondShow);
    }

    private static void biYesOnEvent(String activityName, @State int tag, BIOnEvent biOnEvent) {
        if (biOnEvent == null) {
            return;
        }
        biOnEvent(activityName, tag, biOnEvent.agree, biOnEvent.secondAgree);
    }

    private static void biNoOnEvent(String activityName, @State int tag, BIOnEvent biOnEvent) {
        if (biOnEvent == null) {
            return;
        }
        biOnEvent(activityName, tag, biOnEvent.refused, biOnEvent.secondRefused);
    }

    /**
     * Chooses the event id by step: FIRST tags report firstEventId, SECOND tags report
     * secondEventId, and any other tag, such as PRIVACY_POLICY_READ, reports nothing. Example: tag
     * CALL_LOGIN_SECOND with agree ids reports secondAgree for the activity name.
     */
    private static void biOnEvent(String activityName, @State int tag, String firstEventId, String secondEventId) {
        switch (tag) {
            case CALL_REGISTER_FIRST:
            case CALL_LOGIN_FIRST:
            case UN_LOGIN_FIRST:
            case IS_LOGIN_FIRST:
                BIIntruder.instance().onEvent(activityName, firstEventId);
                break;

            case CALL_REGISTER_SECOND:
            case CALL_LOGIN_SECOND:
            case UN_LOGIN_SECOND:
            case IS_LOGIN_SECOND:
                BIIntruder.instance().onEvent(activityName, secondEventId);
                break;

            default:
                // do nothing
                break;
        }

    }

    /**
     * Implemented by the app to build, but not show, the dialog for a state. It should wire its
     * buttons to the given DialogAction.
     */
    public interface IViewCreate {
        /**
         * 创建弹窗
         */
        ViewKeeper createDialog(Activity activityContext, PrivacyData privacyData, @State int tag, DialogAction yesAndNoAction);
    }

    /**
     * Wraps the created Dialog; the factory reads its private field directly to show and dismiss
     * it.
     */
    public static class ViewKeeper {

        private Dialog dialog;

        public ViewKeeper(Dialog dialog) {
            this.dialog = dialog;
        }

        /**
         * The only validity rule is a non-null dialog.
         */
        private boolean check() {
            return dialog != null;
        }

    }

    public interface IDialogAction {
        /**
         * yes动作并关闭弹窗
         */
        void yesAndCloseDialog();

        /**
         * no动作并关闭弹窗
         */
        void noAndCloseDialog();

        /**
         * close动作
         */
        void closeDialog();

        /**
         * 展示协议
         */
        void openPrivacyPolicyDetail();

    }

    /**
     * Inner class whose every method forwards to the implementation set by onCreateView, and does
     * nothing until that happens.
     */
    public class DialogAction implements IDialogAction {

        private IDialogAction mDialogActionImpl;

        /**
         * Private, so only the enclosing factory can attach behaviour; creators can trigger
         * actions but not replace them.
         */
        private void setActionImpl(IDialogAction actionImpl) {
            mDialogActionImpl = actionImpl;
        }

        @Override
        public void yesAndCloseDialog() {
            if (mDialogActionImpl != null) {
                mDialogActionImpl.yesAndCloseDialog();
            }
        }

        @Override
        public void noAndCloseDialog() {
            if (mDialogActionImpl != null) {
                mDialogActionImpl.noAndCloseDialog();
            }
        }

        @Override
        public void closeDialog() {
            if (mDialogActionImpl != null) {
                mDialogActionImpl.closeDialog();
            }
        }

        @Override
        public void openPrivacyPolicyDetail() {
            if (mDialogActionImpl != null) {
                mDialogActionImpl.openPrivacyPolicyDetail();
            }
        }
    }

    /**
     * Called after a decision dialog is dismissed, with the tag of that dialog; never called for
     * read-only dialogs.
     */
    public interface ViewKeeperListener {

        void agree(@State int tag);

        void disagree(@State int tag);
    }

}
