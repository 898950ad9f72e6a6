/*
 * Runs network diagnostics, one at a time, against the semicolon-separated domains from the
 * "net_diagnose_domain" config value, and shows the combined log so it can be copied. A tap on the
 * diagnose button resets the state and calls diagnoseNext. That call builds an LDNetDiagnoService
 * for the next domain, whose update callbacks append log text to resultBuilder. Its finish
 * callback either starts the next domain or, after the last one, re-enables the button. The
 * isRunning flag keeps a second run from starting on top of the first.
 */
package com.quavivik.ralnotor.module.settings.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.netdiagno.LDNetDiagnoListener;
import com.quavivik.netdiagno.LDNetDiagnoService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DiagnoseActivity extends BaseActivity implements View.OnClickListener, LDNetDiagnoListener
{
    /**
     * Set in startDiagnose and cleared only when the last domain finishes, so taps during a run
     * are ignored.
     */
    private boolean isRunning = false;

    private LDNetDiagnoService netDiagnoService;
    private TextView resultTextView;
    private TextView diagnoseTextView;
    private TextView copyTextView;
    /**
     * Stays null until the first run. TextUtils.isEmpty treats null as empty, so a copy tap before
     * any run does nothing.
     */
    private StringBuilder resultBuilder;

    private ImageButton btnBack;
    /**
     * Index of the domain being diagnosed now. startDiagnose sets it to -1 so that the first
     * diagnoseNext lands on 0.
     */
    private int domainIndex = 0;
    // 用于保存诊断域名
    private List<String> domainList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_diagnose);
        // This must run before any click, because startDiagnose reads domainList. If the config
        // value is empty, the list stays null and the error text is shown instead.
        initData();

        TextView title = (TextView)findViewById(R.id.actionbar_title);
        title.setText(R.string.setting_diagnose);

        findViewById(R.id.image_back).setOnClickListener(this);

        resultTextView  = (TextView) findViewById(R.id.resultTextView);

        diagnoseTextView = (TextView) findViewById(R.id.diagnoseTextView);
        copyTextView = (TextView) findViewById(R.id.copyTextView);
        // The copy button is enabled from the start; startCopy itself checks whether there is text
        // to copy.
        copyTextView.setEnabled(true);
        copyTextView.setTextColor(getResources().getColor(R.color.black));


        diagnoseTextView.setOnClickListener(this);
        copyTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.image_back:
                finish();
                break;
            case R.id.diagnoseTextView:
            {
                startDiagnose();
                break;
            }
            case R.id.copyTextView:
            {
                startCopy();
                break;
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Only the service for the current domain is held here, because diagnoseNext replaces the
        // field for each domain.
        if (null != netDiagnoService)
        {
            //退出时销毁诊断工具
            netDiagnoService.stopNetDialogsis();
            netDiagnoService = null;
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void OnNetDiagnoFinished(String log)
    {
        // For config "a;b;c" the size is 3. Finish callbacks at index 0 and 1 start the next
        // domain. At index 2, which equals size-1, the run ends and the button is restored.
        if(domainIndex == domainList.size()-1){
            diagnoseTextView.setEnabled(true);
            diagnoseTextView.setText(R.string.diagnose_start);
            diagnoseTextView.setTextColor(getResources().getColor(R.color.black));
            isRunning = false;
            LogUtils.d("结束诊断...");
        } else {
            //诊断下一个
            diagnoseNext();
        }

    }

    @Override
    public void OnNetDiagnoUpdated(String log)
    {
        // Log text from every domain piles up in one builder, so the view shows all domains in the
        // order they ran.
        resultBuilder.append(log);
        resultTextView.setText(resultBuilder.toString());
    }

    private void initData()
    {
        String urls = AppConfigContext.getInstance().getConfigValue("net_diagnose_domain");
        if(!TextUtils.isEmpty(urls)){
            // String.split drops trailing empty strings, so "a;b;" gives two domains. A leading
            // ";" still yields an empty first domain.
            String[] strs = urls.split(";");
            // The split array is copied into an ArrayList.
            domainList = new ArrayList<>(Arrays.asList(strs));
        }
    }

    private void startDiagnose()
    {
        if (isRunning)
        {
            return;
        }

        // A missing or empty domain list gives an error message instead of a run.
        if(domainList==null || domainList.size()==0) {
            resultTextView.setText(R.string.diagnose_domain_error);
            return;
        }
        // The index starts at -1 because diagnoseNext increments it before reading the list.
        domainIndex=-1;
        resultBuilder = new StringBuilder();
        resultTextView.setText("...");
        isRunning = true;
        diagnoseTextView.setEnabled(false);
        diagnoseTextView.setText(R.string.diagnose_ing);
        diagnoseTextView.setTextColor(getResources().getColor(R.color.darkgray));
        LogUtils.d("开始诊断...");

        diagnoseNext();
    }

    //诊断下一个域名
    private void diagnoseNext(){
        // The increment comes first. Callers must leave at least one domain past the current
        // index, which OnNetDiagnoFinished checks before calling this again.
        domainIndex++;
        String domain = domainList.get(domainIndex);
        LogUtils.d("诊断 domainIndex = " + domainIndex + ", domain = " + domain);
        String appCode  = "com.quavivik.ralnotor";
        String appName  = getString(R.string.launch_name);
        String appVersion = "7.15.0";

        String userId   = String.valueOf(CCAccountSDK.getInstance().getUserId());
        String deviceId = DeviceUtils.getDeviceID(this);

        // A new service is created per domain, and this activity is passed in as the listener that
        // receives the update and finish callbacks.
        netDiagnoService = new LDNetDiagnoService(getApplicationContext(),
                domain,
                appCode,
                appName,
                appVersion,
                userId,
                deviceId,
                this);

        netDiagnoService.setIfUseJNICTrace(true);
        netDiagnoService.execute();
    }

    private void startCopy()
    {
        if (TextUtils.isEmpty(resultBuilder))
        {
            return;
        }
        // 获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText(null, resultBuilder.toString());
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        ToastUtils.showLongToast(this, getString(R.string.already_copy));
    }

}
