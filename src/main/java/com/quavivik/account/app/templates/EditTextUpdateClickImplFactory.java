package com.quavivik.account.app.templates;

import android.view.View;

import com.quavivik.account.app.templates.impl.EditTextUpdateNicknameImpl;
import com.quavivik.account.app.templates.impl.EditTextUpdateUsernameImpl;

/**
 * The OK button's action of the edit page, by what the page edits: the user name or the nickname
 * is sent to the account server; an e-mail has no action here.
 */
public final class EditTextUpdateClickImplFactory {

    private EditTextUpdateClickImplFactory() {
    }

    public static View.OnClickListener createViewListener(EditTextUpdateActivity context,
                                                          EditTextUpdateActivity.EditTextUpdateType type) {
        switch (type) {
            case USERNAME:
                return new EditTextUpdateUsernameImpl(context);
            case NICKNAME:
                return new EditTextUpdateNicknameImpl(context);
            default:
                return null;
        }
    }

    /**
     * An OK action, with the edit page it belongs to.
     */
    public abstract static class EditTextUpdateOnClickedAbstract implements View.OnClickListener {

        protected final EditTextUpdateActivity context;

        protected EditTextUpdateOnClickedAbstract(EditTextUpdateActivity context) {
            this.context = context;
        }
    }
}
