package com.quavivik.ralnotor.core.constants;

/**
 * Event name, keys and step values for core task reporting. Step values go under
 * KEY_CORE_TASK_STEP, and changing any string changes the reported data.
 */
public class EngineConstant {

    /**
     * 关键任务执行事件标识
     */
    public static final String CC_CORE_TASK_EVENT = "core_task";

    /**
     * 关键任务执行事件上报 key：模块名
     */
    public static final String KEY_CORE_TASK_MODULE = "module";

    /**
     * 关键任务执行事件上报 key：步骤
     */
    public static final String KEY_CORE_TASK_STEP = "step";

    /**
     * 关键任务执行事件上报 步骤 初始化
     */
    public static final String VAL_CORE_TASK_STEP_INIT = "init";

    /**
     * 关键任务执行事件上报 步骤 同步
     */
    public static final String VAL_CORE_TASK_STEP_SYNC = "sync";

    /**
     * 关键任务执行事件上报 步骤 异步
     */
    public static final String VAL_CORE_TASK_STEP_ASYNC = "async";

    /**
     * 关键任务执行事件上报 key：错误
     */
    public static final String KEY_CORE_TASK_ERROR = "error";

    /**
     * 关键任务执行事件上报 key：时间
     */
    public static final String KEY_CORE_TASK_TIME = "time";

}
