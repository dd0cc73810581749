package hik.common.isms.upmservice;

public final class R {
    private R() { }

    public static final class string {
        public static final int isms_date_just_now = 0x7f1001f6;
        public static final int isms_date_days_ago = 0x7f1001f3;
        public static final int isms_date_hours_ago = 0x7f1001f5;
        public static final int isms_date_minutes_ago = 0x7f1001f7;
        public static final int isms_date_monday = 0x7f1001f8;
        public static final int isms_date_saturday = 0x7f1001f9;
        public static final int isms_date_sunday = 0x7f1001fa;
        public static final int isms_date_thursday = 0x7f1001fb;
        public static final int isms_date_friday = 0x7f1001f4;
        public static final int isms_date_tuesday = 0x7f1001fc;
        public static final int isms_date_wednesday = 0x7f1001fd;
        public static final int isms_date_yesterday = 0x7f1001fe;

        private string() { }
    }

    public static final class xml {
        public static final int util_code_provider_paths = 0x7f13000b;

        private xml() { }
    }

    public static final class attr {
        public static final int textAllCaps = 0x7f0406fa;
        public static final int srcCompat = 0x7f04065c;

        private attr() { }
    }

    public static final class styleable {
        public static final int SkinCompatImageView_android_src = 0;
        public static final int SkinCompatImageView_srcCompat = 1;
        public static final int[] SkinCompatImageView = { 0x01010119, 0x7f04065c };
        public static final int SkinCompatTextHelper_android_textAppearance = 0;
        public static final int SkinCompatTextHelper_android_drawableTop = 1;
        public static final int SkinCompatTextHelper_android_drawableBottom = 2;
        public static final int SkinCompatTextHelper_android_drawableLeft = 3;
        public static final int SkinCompatTextHelper_android_drawableRight = 4;
        public static final int SkinCompatTextHelper_android_drawableStart = 5;
        public static final int SkinCompatTextHelper_android_drawableEnd = 6;
        public static final int[] SkinCompatTextHelper = {
                /** 包含文字大小,颜色等 */
                0x01010034,
                /** 上方图片 */
                0x0101016d,
                /** 下方图片 */
                0x0101016e,
                /** 左侧图片 */
                0x0101016f,
                /** 右侧图片 */
                0x01010170,
                /** start图片 */
                0x01010392,
                /** end图片 */
                0x01010393

        };
        public static final int SkinTextAppearance_android_textSize = 0;
        public static final int SkinTextAppearance_android_typeface = 1;
        public static final int SkinTextAppearance_android_textStyle = 2;
        public static final int SkinTextAppearance_android_textColor = 3;
        public static final int SkinTextAppearance_android_textColorHint = 4;
        public static final int SkinTextAppearance_android_shadowColor = 5;
        public static final int SkinTextAppearance_android_shadowDx = 6;
        public static final int SkinTextAppearance_android_shadowDy = 7;
        public static final int SkinTextAppearance_android_shadowRadius = 8;
        public static final int SkinTextAppearance_textAllCaps = 9;
        public static final int[] SkinTextAppearance = {
                0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x01010161, 0x01010162,
                0x01010163, 0x01010164, 0x7f0406fa
        };
        public static final int SkinCompatProgressBar_android_indeterminateDrawable = 0;
        public static final int SkinCompatProgressBar_android_progressDrawable = 1;
        public static final int[] SkinCompatProgressBar = { 0x0101013b, 0x0101013c };
        public static final int SkinBackgroundHelper_android_background = 0;
        public static final int[] SkinBackgroundHelper = { 0x010100d4 };

        private styleable() { }
    }

    public static final class style {
        public static final int ActivityTranslucent = 0x7f110002;
        public static final int DialogTransparent = 0x7f1100f9;

        private style() { }
    }
}
