/*
 * Screen that shows pending group join requests in a NewFriendGroupFragment and keeps them
 * current. Each resume fetches messages on a background executor and registers a notify listener
 * that fetches again on every notification. Each pause drops that listener and marks the
 * join-to-my-group category as read. Fetched messages are stored in the messages field and pushed
 * to the fragment. A login-state listener closes the screen on logout and is removed in onDestroy.
 */
package com.quavivik.ralnotor.module.newfriend.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.uikit.AbstractActivity;

import java.util.List;

import o.LoginManager;
import o.LoginCallback;
import o.LoginStateManager;
import o.ApiManager;
import o.StringUtil;
import o.ResponseCallback;
import o.ValueCallback;
import o.TaskExecutor;
import o.CallbackWrapper;

public class NewFriendActivity extends AbstractActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backButton;

    private List<MessageVo> messages = null;

    private NewFriendGroupFragment groupFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.SearchStyledIndicators);
        setContentView(R.layout.activity_new_friend);
        initViews();

        // Paired with removeListener in onDestroy, so the listener does not outlive the activity.
        LoginStateManager.getInstance().addListener(loginListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The listener is set on every resume and cleared in onPause, so notifications only
        // trigger reloads while the screen is in the foreground.
        ApiManager.getInstance().getNotifyService().setListener(new ValueCallback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                loadMessages();
            }
        });

        loadMessages();
    }

    @Override
    protected void onPause() {
        super.onPause();

        ApiManager.getInstance().getNotifyService().clearListener();

        // Marking the category read runs on the executor, off the calling thread, each time the
        // screen is paused.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ApiManager.getInstance().getMessageService().markCategoryRead(MessageVo.CATEGORY.OneJoinToMyGroup.getValue());
            }
        });
    }

    private LoginCallback loginListener = new LoginCallback() {
        @Override
        public void onLoginStateChanged() {

            // Only a logout closes the screen; other login-state changes leave it open.
            if (!LoginManager.getInstance().isLoggedIn()) {
                finish();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.actionbar_title);
        backButton = (ImageView) findViewById(R.id.image_back);
        titleView.setText(R.string.new_friend_title_of_group);
        backButton.setOnClickListener(this);

        // The fragment is created here in onCreate, before any load, because
        // refreshAndCountInvites calls into it directly.
        groupFragment = new NewFriendGroupFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.group_request_container, groupFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LoginStateManager.getInstance().removeListener(loginListener);
    }

    private void loadMessages() {

        ResponseCallback respListener = new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                // The service result is cast to a message list without any check.
                onMessages((List<MessageVo>) o);
            }

            @Override
            public void onFailure(Integer code, String error) {
                Toast.makeText(NewFriendActivity.this, error, Toast.LENGTH_SHORT).show();
            }

            public void onMessages(List<MessageVo> messages) {
                NewFriendActivity.this.messages = messages;
                // The list is stored first because refreshAndCountInvites reads the field rather
                // than taking a parameter.
                refreshAndCountInvites();
            }
        };

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The fetch is started on the executor, and the response listener is passed
                // through CallbackWrapper.wrap.
                ApiManager.getInstance().getMessageService().fetchMessages(CallbackWrapper.wrap(respListener));
            }
        });
    }

    // Pushes the messages to the fragment and counts unhandled group join requests (content type 5).
    private int refreshAndCountInvites() {

        int newRequest = 0;
        groupFragment.setMessages(messages);

        if (messages != null) {
            for (MessageVo message : messages) {
                String content = message.getContent();
                // A type-5 message counts only when its content parses to 0; for example, content
                // "0" adds one and content "1" does not.
                if (message.getContentType() == 5 && StringUtil.parseInt(content) == 0) {
                    newRequest++;
                }
            }
        }

        return newRequest;
    }
}
