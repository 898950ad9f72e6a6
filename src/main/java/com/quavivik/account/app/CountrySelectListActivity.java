/*
 * Lets the user pick a country for an international phone number from a fixed list, and returns
 * that country's Chinese name and dialing code to the caller. The list comes from the embedded
 * countriesJson string, which onCreate parses and hands to the RecyclerView adapter built in
 * onInitView; until then the adapter holds an empty list and draws nothing. Each row click goes
 * through the CountrySelsectListOnItemClickListener interface back to this activity. The activity
 * looks up the Country by position in its own countries field and finishes with RESULT_OK and two
 * extras. The pull-to-refresh gesture only clears its spinner.
 */
package com.quavivik.account.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavivik.account.R;
import com.quavivik.account.app.model.Countries;
import com.quavivik.account.app.model.Country;
import com.quavivik.restvolley.GsonUtils;

import java.util.Collections;
import java.util.List;

/**
 * @description 国际手机号-国家列表选择
 */
public class CountrySelectListActivity extends BaseActivity implements CountrySelsectListOnItemClickListener {

    private RecyclerView mCountryList;

    /**
     * 全部国家
     */
    private List<Country> countries = Collections.emptyList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.hj_account_bind_phone_select_country);

        // Replaces the empty list with the parsed entries. This field and the adapter must point
        // at the same list, because onClick indexes this field with the adapter position.
        countries = GsonUtils.fromJsonStringThrowEx(countriesJson, Countries.class).getCountries();
        // The cast holds because onInitView installed a CountrySelsectListAdapter on this
        // RecyclerView, and mCountryList is only assigned there.
        CountrySelsectListAdapter countrySelsectListAdapter = (CountrySelsectListAdapter) mCountryList.getAdapter();
        countrySelsectListAdapter.update(countries);
    }

    @Override
    protected int onLoadContentViewResId() {
        return R.layout.hj_account_activity_country_selecet_list;
    }

    @Override
    protected void onInitView() {
        mCountryList = findViewById(R.id.hj_account_country_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mCountryList.setLayoutManager(layoutManager);
        // Starts with the still-empty countries list; onCreate later swaps in the parsed data
        // through update.
        CountrySelsectListAdapter countrySelsectListAdapter = new CountrySelsectListAdapter(countries, this);
        mCountryList.setAdapter(countrySelsectListAdapter);

        final SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.hj_account_country_list_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The data is fixed, so there is nothing to reload; the spinner is simply stopped
                // at once.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Returns RESULT_OK with an Intent carrying no extras, so a caller reading the country
        // extras gets null for both.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * item click
     *
     * @param v
     * @param position
     */
    @Override
    public void onClick(View v, int position) {
        // position is the value captured when the row was bound, and it indexes this activity's
        // list, which is the same list passed to the adapter via update.
        Country selected = countries.get(position);
        // Example: tapping the row for 中国大陆 returns its cName and the code "86", without the plus
        // sign shown in the row.
        setResult(RESULT_OK, new Intent().putExtra("extra_bind_phone_country_name", selected.getcName())
                .putExtra("extra_bind_phone_country_num", selected.getCode()));
        finish();
    }

    /**
     * Binds each Country to a row and forwards row clicks, with the row's position, to the
     * listener given at construction.
     */
    static class CountrySelsectListAdapter extends RecyclerView.Adapter<CountrySelsectListViewHolder> {
        private List<Country> countries;
        private CountrySelsectListOnItemClickListener onItemClickListener;

        public CountrySelsectListAdapter(List<Country> countries, CountrySelsectListOnItemClickListener onItemClickListener) {
            this.countries = countries;
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public CountrySelsectListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hj_account_list_item_country, parent, false);
            return new CountrySelsectListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CountrySelsectListViewHolder holder, final int position) {
            Country country = countries.get(position);
            holder.cname.setText(country.getcName());
            // The code is stored without a plus sign, so for code "44" the row reads "+ 44".
            holder.cnum.setText("+ " + country.getCode());

            // With a null listener, rows are drawn but do not respond to clicks.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onClick(v, position);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Yields the list size, which is 0 for the initial empty list.
            return countries.isEmpty() ? 0 : countries.size();
        }

        /**
         * Swaps in the whole list and redraws every row; no diff is computed, so any earlier list
         * reference is simply dropped.
         */
        public void update(List<Country> countries) {
            this.countries = countries;
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the name and code TextViews of one row, so onBindViewHolder does not look them up on
     * each bind.
     */
    static class CountrySelsectListViewHolder extends RecyclerView.ViewHolder {

        TextView cname;
        TextView cnum;

        public CountrySelsectListViewHolder(View itemView) {
            super(itemView);
            cname = itemView.findViewById(R.id.hj_account_country_list_item_cname);
            cnum = itemView.findViewById(R.id.hj_account_country_list_item_cnum);
        }
    }

    /**
     * Country data as a JSON object whose data array holds entries with cName, eName, py, code and
     * area; only cName and code are read in this class. Codes are not unique: Canada and United
     * States both use "1", so the caller receives the same code for either choice and only the
     * name tells them apart.
     */
    private static String countriesJson = "{\"data\":[{\"cName\":\"阿拉伯联合酋长国\",\"eName\":\"United Arab Emirates\",\"py\":\"a la bo lian he qiu zhang guo\",\"code\":\"971\",\"area\":\"AE\"},{\"cName\":\"阿根廷\",\"eName\":\"Argentina\",\"py\":\"a gen ting\",\"code\":\"54\",\"area\":\"AR\"},{\"cName\":\"奥地利\",\"eName\":\"Austria\",\"py\":\"ao de li\",\"code\":\"43\",\"area\":\"AT\"},{\"cName\":\"澳大利亚\",\"eName\":\"Australia\",\"py\":\"ao da li ya\",\"code\":\"61\",\"area\":\"AU\"},{\"cName\":\"德国\",\"eName\":\"German\",\"py\":\"de guo\",\"code\":\"49\",\"area\":\"DE\"},{\"cName\":\"俄罗斯\",\"eName\":\"Russia\",\"py\":\"e luo si\",\"code\":\"7\",\"area\":\"RU\"},{\"cName\":\"法国\",\"eName\":\"France\",\"py\":\"fa guo\",\"code\":\"33\",\"area\":\"FR\"},{\"cName\":\"菲律宾\",\"eName\":\"Philippines\",\"py\":\"fei lu bin\",\"code\":\"63\",\"area\":\"PH\"},{\"cName\":\"韩国\",\"eName\":\"Korea\",\"py\":\"han guo\",\"code\":\"82\",\"area\":\"KR\"},{\"cName\":\"荷兰\",\"eName\":\"Netherlands\",\"py\":\"he lan\",\"code\":\"31\",\"area\":\"NL\"},{\"cName\":\"加拿大\",\"eName\":\"Canada\",\"py\":\"jia na da\",\"code\":\"1\",\"area\":\"CA\"},{\"cName\":\"柬埔寨\",\"eName\":\"Cambodia\",\"py\":\"jian bu zhai\",\"code\":\"855\",\"area\":\"KH\"},{\"cName\":\"马来西亚\",\"eName\":\"Malaysia\",\"py\":\"ma lai xi ya\",\"code\":\"60\",\"area\":\"MY\"},{\"cName\":\"美国\",\"eName\":\"United States\",\"py\":\"mei guo\",\"code\":\"1\",\"area\":\"US\"},{\"cName\":\"缅甸\",\"eName\":\"Myanmar\",\"py\":\"mian dian\",\"code\":\"95\",\"area\":\"MM\"},{\"cName\":\"墨西哥\",\"eName\":\"Mexico\",\"py\":\"mo xi ge\",\"code\":\"52\",\"area\":\"MX\"},{\"cName\":\"日本\",\"eName\":\"Japan\",\"py\":\"ri ben\",\"code\":\"81\",\"area\":\"JP\"},{\"cName\":\"瑞士\",\"eName\":\"Switzerland\",\"py\":\"rui shi\",\"code\":\"41\",\"area\":\"CH\"},{\"cName\":\"中国台湾\",\"eName\":\"Taiwan (China)\",\"py\":\"zhong guo tai wan\",\"code\":\"886\",\"area\":\"TW\"},{\"cName\":\"泰国\",\"eName\":\"Thailand\",\"py\":\"tai guo\",\"code\":\"66\",\"area\":\"TH\"},{\"cName\":\"西班牙\",\"eName\":\"Spain\",\"py\":\"xi ban ya\",\"code\":\"34\",\"area\":\"ES\"},{\"cName\":\"新加坡\",\"eName\":\"Singapore\",\"py\":\"xin jia po\",\"code\":\"65\",\"area\":\"SG\"},{\"cName\":\"新西兰\",\"eName\":\"New Zealand\",\"py\":\"xin xi lan\",\"code\":\"64\",\"area\":\"NZ\"},{\"cName\":\"意大利\",\"eName\":\"Italy\",\"py\":\"yi da li\",\"code\":\"39\",\"area\":\"IT\"},{\"cName\":\"印度\",\"eName\":\"India\",\"py\":\"yin du\",\"code\":\"91\",\"area\":\"IN\"},{\"cName\":\"印度尼西亚\",\"eName\":\"Indonesia\",\"py\":\"yin du ni xi ya\",\"code\":\"62\",\"area\":\"ID\"},{\"cName\":\"英国\",\"eName\":\"United Kingdom\",\"py\":\"ying guo\",\"code\":\"44\",\"area\":\"GB\"},{\"cName\":\"越南\",\"eName\":\"Vietnam\",\"py\":\"yue nan\",\"code\":\"84\",\"area\":\"VN\"},{\"cName\":\"中国大陆\",\"eName\":\"China\",\"py\":\"zhong guo\",\"code\":\"86\",\"area\":\"CN\"},{\"cName\":\"中国澳门\",\"eName\":\"Macau (China)\",\"py\":\"zhong guo ao men\",\"code\":\"853\",\"area\":\"MO\"},{\"cName\":\"中国香港\",\"eName\":\"Hong Kong (China)\",\"py\":\"zhong guo xiang gang\",\"code\":\"852\",\"area\":\"HK\"}]}";
}
