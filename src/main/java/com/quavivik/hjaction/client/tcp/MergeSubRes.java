/*
 * Accumulates a paged response sent in parts, of one of six message types, into mContent. Each
 * call recognizes the part by parser identity. A part of a type different from what is stored
 * replaces it; otherwise its list is appended, or its JSON array text is joined onto the stored
 * message. isFinish reports the finish flag of the latest recognized part, and unrecognized types
 * change nothing.
 */
package com.quavivik.hjaction.client.tcp;

import raltedor.pb.im.buddy.RalteDorIMBuddy;
import raltedor.pb.im.userinfo.RalteDorIMUserInfo;
import raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase;

import com.google.protobuf.MessageLite;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 合并应答包。
 */
public class MergeSubRes {

	/**
	 * Built from the first part and every following part of the same type; null until a recognized
	 * part arrives.
	 */
	private MessageLite mContent;
	/**
	 * True before any part arrives, so an empty merger reports finished; each recognized part
	 * overwrites it with its own flag.
	 */
	private boolean isFinish = true;

	/**
	 * 合并应答包。
	 *
	 * @param content 要合并的。
	 */
	public void mergeSubResContent(MessageLite content) {

		if (content == null) {
			return;
		}
		// Parser identity identifies the message type, so each cast below is reached only for a
		// matching parser.
		if (content.getParserForType() == RalteDorIMUserInfo.LastContactListResponse.parser()) {
			RalteDorIMUserInfo.LastContactListResponse listResponse = (RalteDorIMUserInfo.LastContactListResponse) content;
			isFinish = listResponse.getFinish();
			// A first part, or a switch of type, replaces the stored message and drops what was
			// merged before.
			if (mContent == null || mContent.getParserForType() != RalteDorIMUserInfo.LastContactListResponse.parser()) {
				mContent = (RalteDorIMUserInfo.LastContactListResponse) content;
			} else {
				RalteDorIMUserInfo.LastContactListResponse.Builder
						oldRes = ((RalteDorIMUserInfo.LastContactListResponse) mContent).toBuilder();
				// Only the contact list is appended. Other fields keep the first part's values,
				// including its finish flag, which isFinish tracks instead.
				oldRes = oldRes.addAllContactList(listResponse.getContactListList());
				mContent = oldRes.build();
			}
		} else if (content.getParserForType() == RalteDorIMBuddy.BuddySimpleInfoResponse.parser()) {
			RalteDorIMBuddy.BuddySimpleInfoResponse buddySimpleRsp = (RalteDorIMBuddy.BuddySimpleInfoResponse) content;
			isFinish = buddySimpleRsp.getFinish();

			if (mContent == null || mContent.getParserForType() != RalteDorIMBuddy.BuddySimpleInfoResponse.parser()) {
				mContent = buddySimpleRsp;
			} else {
				// oldJson first takes the incoming part's JSON, then the merged result; stored
				// entries come first in the merge.
				String oldJson = buddySimpleRsp.getJsonData();
				RalteDorIMBuddy.BuddySimpleInfoResponse.Builder
						oldRes = ((RalteDorIMBuddy.BuddySimpleInfoResponse) mContent).toBuilder();
				oldJson = mergeJsonArrayData(oldRes.getJsonData(), oldJson);
				oldRes = oldRes.setJsonData(oldJson);
				mContent = oldRes.build();
			}
		} else if (content.getParserForType() == RalteDorIMBuddy.BuddyGroupListResponse.parser()) {
			RalteDorIMBuddy.BuddyGroupListResponse groupListRsp = (RalteDorIMBuddy.BuddyGroupListResponse) content;
			isFinish = groupListRsp.getFinish();

			if (mContent == null
					|| mContent.getParserForType() != RalteDorIMBuddy.BuddyGroupListResponse.parser()) {
				mContent = groupListRsp;
			} else {
				RalteDorIMBuddy.BuddyGroupListResponse.Builder
						oldRes = ((RalteDorIMBuddy.BuddyGroupListResponse) mContent).toBuilder();
				// Appends group entries in arrival order.
				oldRes = oldRes.addAllGroupList(groupListRsp.getGroupListList());
				mContent = oldRes.build();
			}
		} else if (content.getParserForType() ==
				RalteDorIMBuddy.BuddyListResponse.parser()) {
			RalteDorIMBuddy.BuddyListResponse listRsp = (RalteDorIMBuddy.BuddyListResponse) content;
			isFinish = listRsp.getFinish();

			if (mContent == null
					|| mContent.getParserForType() != RalteDorIMBuddy.BuddyListResponse.parser()) {
				mContent = listRsp;
			} else {
				RalteDorIMBuddy.BuddyListResponse.Builder
						oldRes = ((RalteDorIMBuddy.BuddyListResponse) mContent).toBuilder();
				// Same append as above, for the buddy list.
				oldRes = oldRes.addAllBuddyList(listRsp.getBuddyListList());
				mContent = oldRes.build();
			}
		} else if (content.getParserForType() ==
				RalteDorIMBuddy.BuddyListForAppResponse.parser()) {
			RalteDorIMBuddy.BuddyListForAppResponse listRsp = (RalteDorIMBuddy.BuddyListForAppResponse) content;
			isFinish = listRsp.getFinish();

			if (mContent == null
					|| mContent.getParserForType() != RalteDorIMBuddy.BuddyListForAppResponse.parser()) {
				mContent = listRsp;
			} else {
				RalteDorIMBuddy.BuddyListForAppResponse.Builder
						oldRes = ((RalteDorIMBuddy.BuddyListForAppResponse) mContent).toBuilder();
				// Same append again, for this type's buddy list.
				oldRes = oldRes.addAllBuddyList(listRsp.getBuddyListList());
				mContent = oldRes.build();
			}
		} else if (content.getParserForType() ==
				RalteDorOfficialAccountBase.OfficialAccountResponseBase.parser()) {
			RalteDorOfficialAccountBase.OfficialAccountResponseBase baseRsp =
					(RalteDorOfficialAccountBase.OfficialAccountResponseBase) content;
			// This type reports completion through getIsFinish rather than getFinish.
			isFinish = baseRsp.getIsFinish();

			if (mContent == null
					|| mContent.getParserForType() != RalteDorOfficialAccountBase.OfficialAccountResponseBase.parser()) {
				mContent = baseRsp;
			} else {
				RalteDorOfficialAccountBase.OfficialAccountResponseBase preBaseRsp =
						(RalteDorOfficialAccountBase.OfficialAccountResponseBase) mContent;

				// Merges only when both parts carry the same extension, list checked first, then
				// message. Otherwise the stored message is kept and the incoming part is dropped,
				// though isFinish was already updated.
				if (baseRsp.hasExtension(RalteDorOfficialAccountBase.listResponse) &&
						preBaseRsp.hasExtension(RalteDorOfficialAccountBase.listResponse)) {
					RalteDorOfficialAccountBase.AcquireOfficialAccountListResponse listResponse =
							baseRsp.getExtension(RalteDorOfficialAccountBase.listResponse);
					RalteDorOfficialAccountBase.AcquireOfficialAccountListResponse preListResponse =
							preBaseRsp.getExtension(RalteDorOfficialAccountBase.listResponse);

					String oldJson =
							mergeJsonArrayData(preListResponse.getListJsonInfo(),
									listResponse.getListJsonInfo());

					// Rebuilds the stored list response with the joined JSON and sets it back on
					// the stored base, since protobuf messages are immutable.
					preListResponse = preListResponse.toBuilder().setListJsonInfo(oldJson).build();

					mContent = preBaseRsp.toBuilder().setExtension(RalteDorOfficialAccountBase.listResponse, preListResponse).build();

				} else if(baseRsp.hasExtension(RalteDorOfficialAccountBase.msgResponse)
						&& preBaseRsp.hasExtension(RalteDorOfficialAccountBase.msgResponse)) {

					RalteDorOfficialAccountBase.OfficialAccountMsg pMsgItem = baseRsp.getExtension(RalteDorOfficialAccountBase.msgResponse);
					RalteDorOfficialAccountBase.OfficialAccountMsg oldMsgItem = preBaseRsp.getExtension(RalteDorOfficialAccountBase.msgResponse);

					// Joins message JSON the same way, stored entries first.
					String oldJson = mergeJsonArrayData(oldMsgItem.getMsgJsonContent(), pMsgItem.getMsgJsonContent());
					oldMsgItem = oldMsgItem.toBuilder().setMsgJsonContent(oldJson).build();

					mContent = preBaseRsp.toBuilder().setExtension(RalteDorOfficialAccountBase.msgResponse, oldMsgItem).build();
				}
			}
		}

	}

	/**
	 * Finish flag of the most recent recognized part, or true if none came.
	 */
	public boolean isFinish() {
		return isFinish;
	}

	public MessageLite getContent() {
		return mContent;
	}

	/**
	 * 合并分包的json数据。
	 */
	public static String mergeJsonArrayData(String oldJson, String curJson) {
		// Both arguments must be non-null. An empty side returns the other unchanged, without
		// parsing.
		if (oldJson.isEmpty()) {
			return curJson;
		} else {
			if (curJson.isEmpty()) {
				return oldJson;
			}
			// 合并两个json数据。
			try {
				// Example: [{"a":1}] and [{"b":2}] give [{"a":1},{"b":2}]; arrOld is extended in
				// place and then reserialized.
				JSONArray arrOld = new JSONArray(oldJson);
				JSONArray arrAdd = new JSONArray(curJson);
				int addLen = arrAdd.length();
				for (int i = 0; i < addLen; i++) {
					// Every incoming element must be a JSON object; a number or string element
					// throws JSONException.
					arrOld.put(arrAdd.getJSONObject(i));
				}
				return arrOld.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Any parse failure ends here with an empty string, so the merged text holds neither
			// input.
			return "";
		}
	}

}
