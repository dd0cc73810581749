package hik.common.isms.irdsservice;

public final class R {
    private R() {

    }

    public static final class attr {
        public static final int srcCompat = 2130970204;
        public static final int textAllCaps = 2130970362;

        private attr() {

        }
    }

    public static final class xml {
        public static final int util_code_provider_paths = 2131951627;

        private xml() {

        }
    }

    public static final class style {
        public static final int ActivityTranslucent = 2131820546;
        public static final int DialogTransparent = 2131820793;

        private style() {

        }
    }

    public static final class string {
        public static final int app_name = 2131755036;
        public static final int isms_date_days_ago = 2131755507;
        public static final int isms_date_friday = 2131755508;
        public static final int isms_date_hours_ago = 2131755509;
        public static final int isms_date_just_now = 2131755510;
        public static final int isms_date_minutes_ago = 2131755511;
        public static final int isms_date_monday = 2131755512;
        public static final int isms_date_saturday = 2131755513;
        public static final int isms_date_sunday = 2131755514;
        public static final int isms_date_thursday = 2131755515;
        public static final int isms_date_tuesday = 2131755516;
        public static final int isms_date_wednesday = 2131755517;
        public static final int isms_date_yesterday = 2131755518;

        private string() {

        }
    }

    public static final class styleable {
        public static final int SkinBackgroundHelper_android_background = 0x00000000;
        public static final int[] SkinBackgroundHelper =
                new int[]{16842964};
        public static final int SkinCompatImageView_android_src = 0x00000000;
        public static final int SkinCompatImageView_srcCompat = 0x00000001;
        public static final int[] SkinCompatImageView =
                new int[]{16843033, 2130970204};
        public static final int SkinCompatProgressBar_android_indeterminateDrawable = 0x00000000;
        public static final int SkinCompatProgressBar_android_progressDrawable = 0x00000001;
        public static final int[] SkinCompatProgressBar =
                new int[]{16843067, 16843068};
        public static final int SkinCompatTextHelper_android_textAppearance = 0x00000000;
        public static final int SkinCompatTextHelper_android_drawableTop = 0x00000001;
        public static final int SkinCompatTextHelper_android_drawableBottom = 0x00000002;
        public static final int SkinCompatTextHelper_android_drawableLeft = 0x00000003;
        public static final int SkinCompatTextHelper_android_drawableRight = 0x00000004;
        public static final int SkinCompatTextHelper_android_drawableStart = 0x00000005;
        public static final int SkinCompatTextHelper_android_drawableEnd = 0x00000006;
        public static final int[] SkinCompatTextHelper =
                new int[]{
                        16842804, 16843117,
                        16843118, 16843119,
                        16843120, 16843666,
                        16843667
                };
        public static final int SkinTextAppearance_android_textSize = 0x00000000;
        public static final int SkinTextAppearance_android_typeface = 0x00000001;
        public static final int SkinTextAppearance_android_textStyle = 0x00000002;
        public static final int SkinTextAppearance_android_textColor = 0x00000003;
        public static final int SkinTextAppearance_android_textColorHint = 0x00000004;
        public static final int SkinTextAppearance_android_shadowColor = 0x00000005;
        public static final int SkinTextAppearance_android_shadowDx = 0x00000006;
        public static final int SkinTextAppearance_android_shadowDy = 0x00000007;
        public static final int SkinTextAppearance_android_shadowRadius = 0x00000008;
        public static final int SkinTextAppearance_textAllCaps = 0x00000009;
        public static final int[] SkinTextAppearance =
                new int[]{
                        16842901, 16842902, 16842903,
                        16842904, 16842906,
                        16843105, 16843106, 16843107,
                        16843108, 2130970362
                };

        private styleable() {

        }
    }
}
