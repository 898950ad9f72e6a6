package com.quavivik.ralnotor.module.tgroup.live.presenter;

import static org.junit.Assert.assertEquals;

import com.quavivik.ralnotor.business.tgroup.object.TGroupMicAndHandUpItemVo;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The class room's mic list, as its rows are looked up by user. */
@RunWith(RobolectricTestRunner.class)
public class MicListPresenterTest {

    @Test
    public void anOperatorAfterAnEmptyMicSlotIsFoundAtItsRow() {
        MicListPresenter presenter = new MicListPresenter(null);
        presenter.mDataList.add(new TGroupMicAndHandUpItemVo());
        TGroupUserVo operator = new TGroupUserVo();
        operator.setUid(7);
        TGroupMicAndHandUpItemVo row = new TGroupMicAndHandUpItemVo();
        row.setUserVo(operator);
        presenter.mDataList.add(row);
        assertEquals(1, presenter.getOperatorPosition(7));
    }
}
