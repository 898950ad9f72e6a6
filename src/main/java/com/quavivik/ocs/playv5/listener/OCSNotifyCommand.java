package com.quavivik.ocs.playv5.listener;

import com.quavivik.ocs.player.ui.OCSBaseView;

/**
 * A command which will be dispatched to the player
 */
public interface OCSNotifyCommand extends OCSBaseView.INotifyCommand {
	@Override
	public void notifyCommand(int groupID, int[] effectIDs, Object params);
}
