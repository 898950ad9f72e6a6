package com.quavivik.privacypolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.privacypolicy.data.LocalDataManager;
import com.quavivik.privacypolicy.data.PrivacyCache;
import com.quavivik.privacypolicy.data.PrivacyDoraemonBean;
import com.quavivik.privacypolicy.option.PrivacyPolicyResultCallback;
import com.quavivik.privacypolicy.process.LaunchType;
import com.quavivik.privacypolicy.process.PrivacyData;
import com.quavivik.privacypolicy.process.PrivacyDialogFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyAgentTest {

    private Activity activity;
    /** The step of each dialog made, and its actions. */
    private final List<Integer> steps = new ArrayList<>();
    private final List<PrivacyDialogFactory.DialogAction> actions = new ArrayList<>();
    private final List<String> results = new ArrayList<>();

    private final PrivacyDialogFactory factory = new PrivacyDialogFactory((activityContext, privacyData, tag, action) -> {
        steps.add(tag);
        actions.add(action);
        return new PrivacyDialogFactory.ViewKeeper(new Dialog(activityContext));
    });

    private final PrivacyOptions options = new PrivacyOptions.Builder()
            .setResultCallback(new PrivacyPolicyResultCallback() {
                @Override
                public void onResult(boolean isToShowPolicy, int currentStep) {
                    results.add(isToShowPolicy + "@" + currentStep);
                }

                @Override
                public void onError(int errorCode) {
                    results.add("error" + errorCode);
                }
            }).build();

    @Before
    public void setUp() {
        RunTimeManager.instance().setApplication(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theAgreedPolicyIsRememberedAndNotAskedAgain() throws Exception {
        PrivacyPolicyAgent.start(activity, factory, options, LaunchType.CALL_LOGIN);
        await(() -> steps.size() == 1);
        assertEquals(PrivacyDialogFactory.CALL_LOGIN_FIRST, (int) steps.get(0));
        assertFalse(PrivacyPolicyAgent.getPrivacyPolicyCurrentState());

        actions.get(0).yesAndCloseDialog();
        assertEquals("true@" + PrivacyDialogFactory.CALL_LOGIN_FIRST, results.get(0));
        assertTrue(PrivacyPolicyAgent.getPrivacyPolicyCurrentState());
        assertTrue(RunTimeManager.instance().isPrivacyAgreed());

        // A later start reads the answer back from the preferences and asks nothing.
        LocalDataManager.instance().initLocal();
        assertTrue(LocalDataManager.instance().isAgreePolicy());
        PrivacyPolicyAgent.start(activity, factory, options, LaunchType.CALL_LOGIN);
        await(() -> results.size() == 2);
        assertEquals("true@0", results.get(1));
        assertEquals(1, steps.size());
    }

    @Test
    public void refusingBothStepsEndsUnagreedAndSavesNothing() throws Exception {
        PrivacyPolicyAgent.start(activity, factory, options, LaunchType.UN_LOGIN);
        await(() -> steps.size() == 1);
        // The detail page opens over the step and answers nothing.
        actions.get(0).openPrivacyPolicyDetail();
        assertEquals(PrivacyDialogFactory.PRIVACY_POLICY_READ, (int) steps.get(1));
        actions.get(1).yesAndCloseDialog();
        actions.get(1).closeDialog();
        assertTrue(results.isEmpty());

        actions.get(0).noAndCloseDialog();
        assertEquals(PrivacyDialogFactory.UN_LOGIN_SECOND, (int) steps.get(2));
        actions.get(2).noAndCloseDialog();
        assertEquals("false@" + PrivacyDialogFactory.UN_LOGIN_SECOND, results.get(0));
        assertFalse(PrivacyPolicyAgent.getPrivacyPolicyCurrentState());
        assertNotNull(LocalDataManager.instance().hasUpdate());
    }

    @Test
    public void aMissingLaunchTypeIsAnErrorAndAFailedDialogAFalseResult() throws Exception {
        PrivacyPolicyAgent.start(activity, factory, options, null);
        assertEquals("error1", results.get(0));

        PrivacyDialogFactory noDialog = new PrivacyDialogFactory((activityContext, privacyData, tag, action) -> null);
        PrivacyPolicyAgent.start(activity, noDialog, options, LaunchType.CALL_REGISTER);
        await(() -> results.size() == 2);
        assertEquals("false@" + PrivacyDialogFactory.CALL_REGISTER_FIRST, results.get(1));
        assertTrue(steps.isEmpty());
    }

    @Test
    public void aDownloadedPolicyIsKeptAndShownInTheDialog() throws Exception {
        // As LocalDataManager stores a downloaded version: the file, then refresh with its length.
        String policy = "<p>Policy 5</p>\n<p>What is kept</p>\n";
        Files.write(new File(PrivacyCache.getTargetFileDir(activity, "5")).toPath(), policy.getBytes());
        PrivacyCache.refresh(activity, new Gson().fromJson("{\"url\":\"https://policy.example/5.html\",\"version\":\"5\"}",
                PrivacyDoraemonBean.Data.class), policy.length());
        await(() -> PreferenceManager.getDefaultSharedPreferences(activity).contains("privacy_last_policy_info"));

        final List<PrivacyData> shown = new ArrayList<>();
        PrivacyPolicyAgent.start(activity, new PrivacyDialogFactory((activityContext, privacyData, tag, action) -> {
            shown.add(privacyData);
            return new PrivacyDialogFactory.ViewKeeper(new Dialog(activityContext));
        }), options, LaunchType.CALL_LOGIN);
        await(() -> shown.size() == 1);
        assertEquals("5", shown.get(0).getVersion());
        assertEquals(policy, shown.get(0).getLocalContent());
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
