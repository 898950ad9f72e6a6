/*
 * Accumulates a group command message arriving in parts into one message. The first
 * TGroupCommandBase is stored as is. Each later one carrying userListResponse has its user list
 * appended to the stored list, provided the stored message carries that extension too. getContent
 * returns the result so far.
 */
package com.quavivik.hjaction.client.tcp;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow;

import com.google.protobuf.MessageLite;

import java.util.List;

public class MergeGroupUserList {
	private MessageLite mContent;

	public void mergeContent(MessageLite content) {

		if (content == null) {
			return;
		}
		// Message types are told apart by parser identity; non-group messages are ignored.
		if (content.getParserForType() != RalteDorTGroupBase.TGroupCommandBase.parser()) {
			return;
		}
		RalteDorTGroupBase.TGroupCommandBase groupContent = (RalteDorTGroupBase.TGroupCommandBase) content;
		if (mContent == null || mContent.getParserForType() != RalteDorTGroupBase.TGroupCommandBase.parser()) {
			mContent = groupContent;
		} else {
			RalteDorTGroupBase.TGroupCommandBase curGroupContent = (RalteDorTGroupBase.TGroupCommandBase) mContent;
			// If either side lacks the extension, the incoming piece is dropped. Only the user
			// list is copied; other fields of later pieces are not. Example: 3 stored users plus 2
			// incoming give 5.
			if (groupContent.hasExtension(RalteDorTGroupOperationFlow.userListResponse)
					&& curGroupContent.hasExtension(RalteDorTGroupOperationFlow.userListResponse)) {
				List userList = groupContent
						.getExtension(RalteDorTGroupOperationFlow.userListResponse).getUserListList();
				RalteDorTGroupOperationFlow.TGroupUserListResponse rsp = curGroupContent
						.getExtension(RalteDorTGroupOperationFlow.userListResponse)
						.toBuilder().addAllUserList(userList).build();
				mContent = curGroupContent.toBuilder()
						.setExtension(RalteDorTGroupOperationFlow.userListResponse, rsp).build();
			}
		}
	}

	public MessageLite getContent() {
		return mContent;
	}
}
