package com.quavivik.ralnotor.model.business.group;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import java.io.Serializable;

/**
 * Further state of a class room ("other_info"); the app hands it on as a whole.
 */
@DoNotStrip
public class TGroupOtherInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

}
