/*
 * Holds codes and keys shared by the distribution screens: promotion modes, statuses, ranks,
 * request and result codes, bundle keys and relative paths, all read as Constant.NAME through the
 * companion object.
 */
package com.quavivik.ralnotor.distribution.constant

class Constant {
    companion object{
        /**
         * Only the members marked const can be used where a compile-time constant is required; the
         * plain val ones are read through the companion at run time.
         */
        const val PROMOTERS_EVERY_TYPE_ALL:Int = 0; //每次请求代理时，代理所有订单
        const val PROMOTERS_EVERY_TYPE_PARTIAL:Int = 1; //每次请求代理时，代理部分订单
        val PROMOTE_STATUS_NO:Int = 0; //非代理状态
        const val TYPE_EVERY_PROMOTION:Int = 2;// 逐次代理
        const val TYPE_PROXY_PROMOTION:Int = 1; //代理
        val RANK_GOLDEN:Int = 10; //黄金开播师
        val RANK_SLIVER:Int = 20; //白银开播师
        val RANK_CROPPER:Int = 30; //青铜开播师
        val PROMOTE_STATUS_YES = 1;//代理状态
        val PROMOTE_STATUS_REMOVE = -1; //移除代理状态

        val STATUS_PROMOTING:Int = 1; //代理中或者已通过
        val STATUS_UN_PROMOTE:Int = 2; //待邀请
        val STATUS_WILL_PROMOTE:Int = 3; //待同意

        val PROMOTER_SELECT_REQUEST_CODE:Int = 0x1001
        val PROMOTER_SELECT_RESULT_CODE:Int = 0x2001

        val PROMOTE_DETAIL_REQUEST_CODE:Int = 0x1002
        val PROMOTE_DETAIL_RESULT_CODE:Int = 0x2002

        val EXTRA_BUNDLE_PROMOTERS_ALL:String = "extra_bundle_promoters_all"//是否全部代理

        val EXTRA_BUNDLE_PROMOTERS_RANK_LEVEL:String = "extra_bundle_promoters_rank_level" //背景看板级别

        val EXTRA_BUNDLE_PROMOTERS_PARTIAL_COUNT:String = "extra_bundle_promoters_partial_count" //部分代理的开播师数量
        val EXTRA_BUNDLE_PROMOTERS_ADD_USER_ID_LIST:String = "extra_bundle_promoters_add_user_id_list" //增加代理的代理ID列表
        val EXTRA_BUNDLE_PROMOTERS_DELETE_USER_ID_LIST:String = "extra_bundle_promoters_delete_user_id_list"//删除代理的代理ID列表

        val EXTRA_BUNDLE_PROMOTERS_DETAIL_INFO:String = "extra_bundle_promoters_detail_info" //代理信息

        val EXTRA_BUNDLE_PROMOTERS_UPDATE:String = "extra_bundle_promoters_delete_update" //代理更新信息
        val EXTRA_BUNDLE_PROMOTERS_UPDATE_VALUE:Int = 1 //代理更新刷新值

        /**
         * This scheme is separate from the PROMOTERS_EVERY_TYPE values: all orders is 1 here but 0
         * there, so the two must not be compared.
         */
        val PROMOTERS_TYPE_ALL:Int = 1; //代理类型：代理所有订单
        val PROMOTERS_TYPE_PARTIAL:Int = 2; //代理类型：代理部分订单
        val PROMOTERS_TYPE_UNCHANGE:Int = -1; //代理类型：不更改或不适用

        /**
         * Both paths are relative and end in a slash.
         */
        val PROMOTE_PROMOTER_CONTACT:String = "m/distribution/promoter/contact/"
        val PROMOTE_INVITE_PROMOTER:String  = "m/distribution/manage/invite/"
    }
}
