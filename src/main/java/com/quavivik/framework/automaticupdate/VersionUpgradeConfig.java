/*
 * Holds static settings for version-upgrade checks and picks the check URL by the runtime
 * environment. loadConfig reads the environment from RunTimeManager and calls one of three private
 * loaders, each of which overwrites CHECK_VERSION_URL. It then sets LING_ENVIRONMENT to a matching
 * label, which getLinkEnvironment returns. Both fields start at the production values, so code
 * that reads them before loadConfig runs sees production settings. A separate helper reads a text
 * file from the external storage root.
 */
package com.quavivik.framework.automaticupdate;

import android.os.Environment;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 *  更新版本配置
 *
 */
public class VersionUpgradeConfig {
    
    public static String VERSION_UPGRADE_BROADCAST = "com.hjclass.version.broadcast";//广播名称
    public static String CHECK_VERSION_URL = "http://api.mobile.learning.example/mobileapp/appUpmobile.ashx";
    
    private static final String STR_PRODUCTION = "ac45d51b75287995387522805d69eabb";//生产环境 
    private static final String STR_DEVELOPMENT = "3ff3c3e26a68112c11c3e80f2a26896e";  //开发环境（测试环境）
    private static final String STR_VERIFICATION = "cd8992b644e6c18367861a4d913fd116";//验证环境
    
    public static String LING_ENVIRONMENT = "生产";
	private static final String FILE_NAME = "upgrade_version_config"; //配置文件名

    public VersionUpgradeConfig() {

    }

    /**
     * Any environment other than ENV_ALPHA and ENV_BETA falls to default and gets the production
     * URL and label; in each branch the URL is written before the label.
     */
    public static void loadConfig() {
        HJEnvironment env = RunTimeManager.instance().getEnvironment();
        switch (env) {
            case ENV_ALPHA:
                loadDevelopmentConfig();
                LING_ENVIRONMENT = "测试";
                break;
            case ENV_BETA:
                loadVerificationConfig();
                LING_ENVIRONMENT = "验证";
                break;
            default:
            	loadProductionConfig();
                LING_ENVIRONMENT = "生产";
                break;
        }
    }

    public static String getLinkEnvironment() {
		return LING_ENVIRONMENT;
	}

    /**
     * 线上环境
     */
    private static void loadProductionConfig() {
    	CHECK_VERSION_URL = "http://api.mobile.learning.example/mobileapp/appUpmobile.ashx";
	}

    /**
     * 验证环境
     */
    private static void loadVerificationConfig() {
    	CHECK_VERSION_URL = "http://yz.api.mobile.learning.example/mobileapp/appUpmobile.ashx";
	}
    /*
     * 测试环境
     */
    private static void loadDevelopmentConfig() {
        CHECK_VERSION_URL = "http://beta.api.mobile.learning.example/mobileapp/appUpmobile.ashx";
    }

    /**
     * 读取外部存储根目录下配置文件的内容，读取失败时返回null
     */
    private static String loadingFile() {
		// Returns the file's lines joined with no separator, so a file with lines "a" and "b"
		// yields "ab"; an unmounted card, a missing file or any read error gives null.
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File file = null;
				file = Environment.getExternalStorageDirectory();
				FileInputStream fis = new FileInputStream(file.getCanonicalPath() + File.separatorChar + FILE_NAME);
				BufferedReader br = new BufferedReader(new InputStreamReader(fis));
				StringBuilder strBuilder = new StringBuilder("");
				String line = null;
				while ((line = br.readLine()) != null) {
					strBuilder.append(line);
				}
				return strBuilder.toString();
			}

		} catch (Exception e) {

		}
		return null;
	}
}
