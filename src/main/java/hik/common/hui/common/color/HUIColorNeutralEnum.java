/*
 * Names the ten neutral alpha steps. Each value is that step's index in HUIColorBean's neutral
 * alpha array, with NEUTRALF at 9.
 */
package hik.common.hui.common.color;

/**
 * HUI 中性色 透明度
 */
public enum HUIColorNeutralEnum {
    NEUTRAL1(0), NEUTRAL2(1), NEUTRAL3(2), NEUTRAL4(3), NEUTRAL5(4),
    NEUTRAL6(5), NEUTRAL7(6), NEUTRAL8(7), NEUTRAL9(8), NEUTRALF(9);

    private int mValue;

    private HUIColorNeutralEnum(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
