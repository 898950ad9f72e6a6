/*
 * Bit flags for user behavior types, with client flags in the low 16 bits and mobile flags from
 * bit 16 upward.
 */
package com.quavivik.ralnotor.business.safety;

public interface EnumMiscDefineContrast {
    public interface eUserFakeBehaviorType
    {
        /**
         * Zero means no flag is set; flags combine with | and are tested with &, e.g. 0x00800000 |
         * 0x00200000 = 0x00A00000.
         */
        int eUserFakeBehaviorType_null = 0;

        int eUserFakeBehaviorType_pc_1 = 0x00000001;		//客户端挂了外挂
        int eUserFakeBehaviorType_pc_2 = 0x00000002;		//客户端挂了加速倍数
        int eUserFakeBehaviorType_pc_3 = 0x00000004;		//客户端有强制修改视频进度等行为
        int eUserFakeBehaviorType_pc_max = 0x00008000;

        int eUserFakeBehaviorType_mobile_16 = 0x00010000;
        int eUserFakeBehaviorType_mobile_17 = 0x00020000;
        int eUserFakeBehaviorType_mobile_18 = 0x00040000;
        int eUserFakeBehaviorType_mobile_19 = 0x00080000;		//服务器端判定为刷进度
        int eUserFakeBehaviorType_mobile_20 = 0x00100000;		//在开发者模式中
        int eUserFakeBehaviorType_mobile_21 = 0x00200000;		//模拟器
        int eUserFakeBehaviorType_mobile_22 = 0x00400000;		//被外挂等
        int eUserFakeBehaviorType_mobile_23 = 0x00800000;		//root过
        /**
         * Bit 31, so as a Java int this is negative (Integer.MIN_VALUE).
         */
        int eUserFakeBehaviorType_mobile_max = 0x80000000;
    }
}
