/*
 * Adds the extensions of each of the seventeen imported protocol-buffer classes to the registry
 * returned by HJActionClientExtensionRegistry.getInstance().getRegistry(). A parser can recognise
 * an extension field only if that registry holds it. registerExtensions() is one static method
 * with no state of its own, and each line passes the registry to one generated class's
 * registerAllExtensions. Messages parsed with the registry before this call would keep these
 * extensions as unknown fields.
 */
package com.quavivik.ralnotor.common;

import raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase;
import raltedor.pb.tgroup.flower.RalteDorTGroupFlower;
import raltedor.pb.tgroup.handup.RalteDorTGroupHandUp;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow;
import raltedor.pb.tgroup.ppt.RalteDorTGroupPPT;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo;
import raltedor.pb.tgroup.whiteboard.RalteDorTGroupWhiteBoard;

import com.quavivik.hjaction.client.utils.HJActionClientExtensionRegistry;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.buddy.PacketBuddy;
import com.quavivik.pb.legality.PacketLegality;
import com.quavivik.pb.login.RalteDorLogin;
import com.quavivik.pb.misc.PacketMisc;
import com.quavivik.pb.tgroup.PacketTGroup;
import com.quavivik.pb.user.PacketUser;

/**
 * PB类需要使用此方法进行注册类， 这里统一进行注册
 * 
 *
 */
public class RegisterPBExtensions {

	/**
	 * Calling this again repeats every registration; the registry is fetched anew on each line
	 * rather than held in a local variable.
	 */
	public static void registerExtensions() {
		// A new PB class that defines extensions needs its own line here, or its extension fields
		// stay unknown when parsed.
		RalteDorOfficialAccountBase.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
		RalteDorTGroupOperationFlow.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
		RalteDorTGroupMedia.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
		RalteDorTGroupVideo.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
		RalteDorTGroupMicList.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
		RalteDorTGroupQuiz.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
		RalteDorTGroupHandUp.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
		RalteDorTGroupMicList.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
		RalteDorTGroupPPT.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
		RalteDorTGroupFlower.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
		RalteDorLogin.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
		RalteDorTGroupWhiteBoard.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
		// The com.quavivik.pb classes come after the raltedor.pb ones. Order does not change
		// lookup, because a protobuf extension registry is keyed by containing type and field
		// number.
		PacketBase.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
		PacketUser.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
		PacketBuddy.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
		PacketTGroup.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
		PacketMisc.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
		PacketLegality.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
	}

}
