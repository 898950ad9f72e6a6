package com.quavivik.ralnotor.localdb.contanst;

/**
 * 版权保护配置表信息，不同业务对应不同版权保护配置
 */

public class TBProtectionConfigConstant {
    
    public static final String TABLE_NAME = "TB_PROTECTION";
    
    public static final String CLM_CONTENT_ID = "CONTENT_ID";
    
    public static final String CLM_BUSINESS_TYPE = "BUSINESS_TYPE";
    
    public static final String CLM_COPYRIGHT_TYPE = "COPYRIGHT_TYPE";
    
    public static final String CLM_SPEED_RATE = "SPEED_RATE";
    
    public static final String CLM_FONT_SIZE = "FONT_SIZE";
    
    public static final String CLM_FREQUENT_RATE = "FREQUENT_RATE";
    
    public static final String CLM_OPACITY_RATE = "OPACITY_RATE";
    
    // 是否开启版权保护
    public static final String CLM_OPEN_PROTECTION = "OPEN_PROTECTION";
    
    /**
     * CONTENT_ID is a text primary key, so inserting a second row with the same CONTENT_ID fails
     * unless the insert uses a conflict clause such as INSERT OR REPLACE.
     */
    public static final String PROTECTION_CREATE_SQL_V30 = "create table if not exists " + TABLE_NAME + " ("
        
        + CLM_BUSINESS_TYPE + " integer," + CLM_CONTENT_ID + "  text primary key," + CLM_COPYRIGHT_TYPE + " text,"
        
        + CLM_FONT_SIZE + " integer," + CLM_FREQUENT_RATE + " integer," + CLM_OPACITY_RATE + " integer,"
        + CLM_SPEED_RATE + " integer," + CLM_OPEN_PROTECTION + " integer);";
    
    public static final String PROTECTION_INDEX_SQL_V30 = "create index if not exists INDEX_" + TABLE_NAME + " on "
        + TABLE_NAME + "(" + CLM_CONTENT_ID + ");";
    
}
