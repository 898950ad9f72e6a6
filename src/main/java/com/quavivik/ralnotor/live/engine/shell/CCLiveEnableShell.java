package com.quavivik.ralnotor.live.engine.shell;

public interface CCLiveEnableShell {
	
	/**
	 * 是否显示流量提醒
	 * @return true 显示流量提醒
	 * @return false 不显示流量提醒
	 */
	boolean flowEnable() ;
	
	/**
	 * 是否支持分享
	 * @return true 支持分享
	 * @return false 不支持分享
	 */
	boolean shareEnabled() ;
	
	/**
	 * 是否显示打赏信息
	 * @return true 显示打赏信息
	 * @return false 不显示打赏信息
	 */
	boolean rewardEnabled() ;
	
	/**
	 * 是否显示用户未读消息数
	 * @return true 显示
	 * @return false 不显示
	 */
	boolean unreadCountEnabled() ;
	
	/**
	 * 是否显示用户数
	 * @return true 显示
	 * @return false 不显示
	 */
	boolean userCountEnabled() ;
	
	/**
	 * 是否显示直播数
	 * @return true 显示
	 * @return false 不显示
	 */
	boolean liveCountEnabled() ;
	
	/**
	 * This method has no doc comment. The default implementation returns false.
	 */
	boolean societyEnabled() ;

	/**
	 * Fallback used when the host enables nothing. All seven switches return false, so flow
	 * reminders, sharing, rewards, counts and society features stay off.
	 */
	class CCLiveEnableShellDefaultImpl implements CCLiveEnableShell {

		@Override
		public boolean flowEnable() {
			return false;
		}

		@Override
		public boolean shareEnabled() {
			return false;
		}

		@Override
		public boolean rewardEnabled() {
			return false;
		}

		@Override
		public boolean unreadCountEnabled() {
			return false;
		}

		@Override
		public boolean userCountEnabled() {
			return false;
		}

		@Override
		public boolean liveCountEnabled() {
			return false;
		}

		@Override
		public boolean societyEnabled() {
			return false;
		}

	}
}
