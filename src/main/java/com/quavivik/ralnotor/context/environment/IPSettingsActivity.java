/*
 * Shows a read-only screen with the current environment name, the package channel and every config
 * entry held in AppConfigContext.configInfos. onCreate inflates the layout, then initView looks up
 * the views and initData fills them, so initView must run first. Entries are copied into
 * mConfigItems once and rendered by CustomAdapter, one row per entry showing description, key and
 * value; the list is not refreshed after onCreate.
 */
package com.quavivik.ralnotor.context.environment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.environment.AppConfigContentProviderHelper;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * IP设置Activity
 */
public class IPSettingsActivity extends Activity{

    private static final String TAG = "IPSettingsActivity";
    private TextView mTvEnvInfo;
    private TextView mTvRNPath;
    private ListView mListView;
    private List<AppConfigInfo> mConfigItems = new ArrayList<>();
    private CustomAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ip_setting_layout);
        // initData writes to mTvEnvInfo and mListView, so calling it before initView would
        // dereference null fields.
        initView();
        initData();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.items_list);
        mTvEnvInfo = (TextView) findViewById(R.id.tv_env_info);
    }

    private void initData() {
        String envDescription = AppConfigContentProviderHelper.queryEnvironmentName(SystemContext.getInstance().getContext(),AppConfigContext.getInstance().getEnvCode(),AppConfigContext.getInstance().getSubEnvCode());
        // The \r\n puts the channel on a second line of the same TextView.
        mTvEnvInfo.setText(String.format("当前环境:%s\r\n本包渠道：%s",envDescription,SystemContext.getInstance().getChannel()));

        // An empty configInfos leaves mConfigItems empty and the list blank; otherwise its current
        // entries are copied, so the adapter works on this activity's own list rather than the
        // shared one.
        if(AppConfigContext.configInfos.size() > 0){
            mConfigItems.clear();
            mConfigItems.addAll(AppConfigContext.configInfos);
        }

        // The adapter keeps a reference to mConfigItems, so later edits to that list would also
        // need notifyDataSetChanged to show.
        mAdapter = new CustomAdapter(IPSettingsActivity.this, mConfigItems);
        mListView.setAdapter(mAdapter);
    }


    class CustomAdapter extends BaseAdapter {

        private List dataList;
        private Context mContext;

        public CustomAdapter(Context con, List<AppConfigInfo>  data) {
            this.mContext = con;
            this.dataList = data;

        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppConfigInfo appConfigInfo = (AppConfigInfo) dataList.get(position);
            ViewHolder holder;
            // Rows are recycled: a view is inflated and its ViewHolder stored in the tag only when
            // convertView is null; otherwise the cached TextViews are reused without another
            // findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.ip_setting_item, parent, false);
                holder = new ViewHolder();
                holder.tvDescription = (TextView) convertView
                        .findViewById(R.id.description_text);
                holder.tvConfigValue = (TextView) convertView
                        .findViewById(R.id.config_value);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A row reads as description(key): with the value shown in the second TextView.
            holder.tvDescription.setText(appConfigInfo.getDescription()+"("+appConfigInfo.getKey()+"):");
            holder.tvConfigValue.setText(appConfigInfo.getValue());
            return convertView;

        }

    }

    /**
     * Holds the two TextViews of one row, cached in the row's tag by getView.
     */
    class ViewHolder {
        public TextView tvDescription;
        public TextView tvConfigValue;
    }
}
