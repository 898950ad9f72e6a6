package com.quavivik.ralnotor.module.addressbook.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.StudyVo;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.module.addressbook.adapter.StudyListAdapter;
import com.quavivik.ralnotor.module.addressbook.comparator.StudyComparator;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The study accounts of the contacts tab (its header's study list): the accounts that the study
 * proxy holds, in pinyin order; a tap opens the account's study page.
 */
public class StudyNoActivity extends BaseActivity {

    private final List<StudyVo> mStudyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_no);
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.study_no_title);
        findViewById(R.id.image_back).setOnClickListener(v -> {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        });
        List<StudyVo> studies = ProxyFactory.getInstance().getStudyProxy().listStudy();
        if (studies != null) {
            mStudyList.addAll(studies);
        }
        Collections.sort(mStudyList, new StudyComparator());
        ListView listView = findViewById(R.id.lv_study);
        listView.setAdapter(new StudyListAdapter(this, mStudyList));
        listView.setOnItemClickListener((parent, view, position, id) ->
                ActivityRouter.gotoStudyActivity(this, MessageVo.DOMAIN.Study.getValue(),
                        MessageVo.CATEGORY.Study.getValue(), mStudyList.get(position).getStudyId()));
    }
}
