/*
 * Folds packets received in parts into mContent, one call per part. The first part, or a part
 * whose body case differs from the stored packet, replaces it. Matching public-account responses
 * get their JSON message arrays joined and their counts summed; any other matching pair uses
 * protobuf mergeFrom.
 */
package com.quavivik.hjaction.client.tcp;

import com.quavivik.common.util.LogUtils;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.publicaccount.PacketPublicAccount;

/**
 * MergePacketPb. 合并分包的消息。
 */
public class MergePacketPB {

	/**
	 * Null until the first non-null part arrives.
	 */
	PacketBase.Packet mContent;

	public PacketBase.Packet getContent() {
		return mContent;
	}

	/**
	 * 合并应答包。
	 *
	 * @param pbItem 要合并的。
	 */
	public void mergeSubResContent(PacketBase.Packet pbItem) {

		if (pbItem != null) {
			// A null part is ignored; a different body case discards everything merged so far.
			if (mContent != null && pbItem.getBodyCase() == mContent.getBodyCase()) {
				if (mContent.hasPublicaccountRsp() && pbItem.hasPublicaccountRsp()) { // 公众界面消息。
					String addMsg =
							pbItem.getPublicaccountRsp().getExtension(PacketPublicAccount.publicAccountMsgRsp)
									.getMsgContent();
					String oldMsg =
							mContent.getPublicaccountRsp().getExtension(PacketPublicAccount.publicAccountMsgRsp)
									.getMsgContent();
					// Stored messages come first, then the new part's; a JSON parse failure yields
					// an empty string.
					String newMsg = MergeSubRes.mergeJsonArrayData(oldMsg, addMsg);
					LogUtils.w("MergePacketPB", "PublicaccountRsp merge msg: old:%s, add:%s, msg:%s ", oldMsg, addMsg, pbItem);

					int addMsgNum = pbItem.getPublicaccountRsp().getExtension(PacketPublicAccount.publicAccountMsgRsp)
							.getNum();
					int oldMsgNum = mContent.getPublicaccountRsp().getExtension(PacketPublicAccount.publicAccountMsgRsp)
							.getNum();
					// Example: stored num 10 plus incoming 5 gives 15.
					int newMsgNum = addMsgNum + oldMsgNum;
					LogUtils.w("MergePacketPB", "PublicaccountRsp merge num: old:%s, add:%s, msg:%s ", oldMsgNum, addMsgNum, newMsgNum);

					PacketBase.PublicAccountResponse pResRsp = pbItem.getPublicaccountRsp();
					// The rebuilt response starts from the incoming part, so its other fields
					// replace the stored ones while msgContent and num carry the merged values.
					PacketPublicAccount.PublicAccountMsgRsp resRsp =
							pResRsp.getExtension(PacketPublicAccount.publicAccountMsgRsp).toBuilder()
									.setMsgContent(newMsg).setNum(newMsgNum).build();
					mContent = mContent.toBuilder().setPublicaccountRsp(
							pResRsp.toBuilder().setExtension(PacketPublicAccount.publicAccountMsgRsp, resRsp).build()).build();
				} else {
					// mergeFrom overwrites scalars set in pbItem and appends its repeated fields.
					mContent = mContent.toBuilder().mergeFrom(pbItem).build();
				}
			} else {
				mContent = pbItem;
			}
		}
	}

}
