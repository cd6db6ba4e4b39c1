package com.milanix.app.union.util;

import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.mcxiaoke.packer.helper.PackerNg;
import com.umeng.analytics.MobclickAgent;

/**
 * 友盟（日志上报）
 *
 */
public class ChannelStatistics {

	public static void reportChannelEvent(){
		// Uses "epwk" when no market is set. norreza_weike is then folded into epwk, so both
		// report under one event id.
		String channel = PackerNg.getMarket(BaseApplication.getContext(), "epwk");

		if(channel.equals("norreza_weike")) {
			channel = "epwk";
		}

		MobclickAgent.onEvent(BaseApplication.getContext(), channel);
	}

}
