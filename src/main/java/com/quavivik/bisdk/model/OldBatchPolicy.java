package com.quavivik.bisdk.model;

import core.ITypeable;

/**
 * 批量信息策略.
 */
public class OldBatchPolicy implements ITypeable {

    /** 缓存的信息是否全部提交 */
    private final boolean isAll;

    /** 设定CacheInfo中指定Action的数据提交 */
    private final int[] action;

    /** 数据库中，消息提交的数量 */
    private final int maxLimit;

    /** 默认的策略 */
    public static final OldBatchPolicy DEFAULT_POLICY = new Builder().build();

    /**
     * 构造函数.
     *
     * @param builder 请使用Builder构造对象
     */
    private OldBatchPolicy(Builder builder) {
        // Defaults come from the Builder: every cached record is taken, actions 2, 3 and 4, and at
        // most 20 rows per fetch.
        this.isAll = builder.isAll;
        // The array is kept by reference. Changing the array passed to setAction, or the one
        // returned by getAction, changes this policy, including DEFAULT_POLICY.
        this.action = builder.action;
        this.maxLimit = builder.maxLimit;
    }

    /**
     * 是否提交所有信息。
     *
     * @return true则提交所有信息
     */
    public boolean isAll() {
        return isAll;
    }

    /**
     * 指定需要提交的信息类型，默认为 2、3、4.
     *
     * @return 需要提交的信息类型
     */
    public int[] getAction() {
        return action;
    }

    /** @return 获取单次得到数据的最大数量 */
    public int getMaxLimit() {
        return maxLimit;
    }

    /**
     * 构造器.
     *
     */
    public static class Builder {
        /** 是否取走所有数据 */
        private boolean isAll = true;

        /** 从哪里取数据 */
        private int[] action = {2, 3, 4};

        /** 最多能有多少条 */
        private int maxLimit = 20;

        /** 构造器 */
        public Builder() {
        }

        /**
         * 是否取走所有数据.
         *
         * @param isAll 是否全部取走
         * @return 当前构造器
         */
        public Builder setAll(boolean isAll) {
            this.isAll = isAll;
            return this;
        }

        /**
         * 从哪里取数据.
         *
         * @param action 数据源
         * @return 当前构造器
         */
        public Builder setAction(int... action) {
            // With varargs, setAction() with no arguments stores an empty array, and passing a
            // null array stores null.
            this.action = action;
            return this;
        }

        /**
         * 最多能取多少条数据.
         *
         * @param maxLimit 最多取多少条
         * @return 当前构造器
         */
        public Builder setMaxLimit(int maxLimit) {
            // The value is not range-checked, so zero or negative limits are stored as given.
            this.maxLimit = maxLimit;
            return this;
        }

        /**
         * 构造方法.
         *
         * @return 构造对象
         */
        public OldBatchPolicy build() {
            return new OldBatchPolicy(this);
        }
    }
}
