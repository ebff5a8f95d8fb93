package com.selmevan.finderfree.ui;

/** 带有名称的具精度范围 */
final class NamedRange {

    /** 名称 */
    public final String label;

    /** 最小值 */
    public final long min;

    /** 最大值 */
    public final long max;

    /**
     * 创建一个带有名称的具精度范围。
     * @param name 带有名称(也可以携带单位)的具精度
     * @param start 具精度范围开始位置
     * @param stop 具精度范围结束位置
     */
    public NamedRange(String name /* 名称 */, long start /* 开始位置 */, long stop /* 结束位置 */) {
        label = name;
        // Swapped bounds are accepted, and min always ends up the smaller value. For example, (10,
        // 5) gives min 5 and max 10.
        if (start > stop) {
            min = stop;
            max = start;
        } else {
            min = start;
            max = stop;
        }
    }

    /** 获取带有名称的字符串。 */
    @Override
    public final String toString() {
        return label;
    }
}
