package com.quavivik.ralnotor.model.business.group;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import java.io.Serializable;

/**
 * Who invited the user onto the class room's stage ("mv_invite_info"); the app keeps it whole.
 */
@DoNotStrip
public class TGroupInviteOperator implements Serializable {

    private static final long serialVersionUID = 1L;

}
