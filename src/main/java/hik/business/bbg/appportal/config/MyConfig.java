/*
 * Collects named string constants into nested static classes by topic, alongside one mutable
 * device state holder. Most SP_KEY values simply equal their constant names. DEFAULT_PROXY_SCHEME,
 * SUPPORT_PERSON and the TIME_DIFF entry are the exceptions.
 */
package hik.business.bbg.appportal.config;

public class MyConfig {
    public static class SP_KEY {

        public static final String CHECK_PRIVACY = "CHECK_PRIVACY";
        public static final String VERIFY_RECOVER_TIME = "VERIFY_RECOVER_TIME";
        public static final String IS_NEED_VERIFY = "IS_NEED_VERIFY";

        /**
         * Unlike its neighbors, this constant holds a value, the https scheme, and is not a key
         * name.
         */
        public static final String DEFAULT_PROXY_SCHEME = "https";
        //切换协议
        public static final String PROXY_SCHEME = "PROXY_SCHEME";

        public static final String RECENT_LOGIN_MODE = "RECENT_LOGIN_MODE";
        /**
         * Its value ends with an @ and does not match the constant name.
         */
        public static final String SUPPORT_PERSON = "support_person@";

        public static final String AUTO_LOGIN_TICKET = "AUTO_LOGIN_TICKET";
        public static final String IS_FIRST_START = "IS_FIRST_START";
        public static final String IS_FIRST_START_WHEN_UPLOAD = "IS_FIRST_START_WHEN_UPLOAD";
        public static final String USER_NAME = "USER_NAME";
        public static final String PASSWORD = "PASSWORD";
        public static final String PHONE_NO = "PHONE_NO";
        public static final String ADDRESS = "ADDRESS";
        public static final String PORT = "PORT";

        public static class SETTING {
            public static final String PUSH_SWITCH = "PUSH_SWITCH";
            public static final String FINGER_LOGIN = "FINGER_LOGIN";
            public static final String DATA_COLLECT_SWITCH = "DATA_COLLECT_SWITCH";
        }

        public static class TIME_DIFF {
            /**
             * Its value has an SP_ prefix that the constant name lacks.
             */
            public static final String SWITCH_ON_OFF = "SP_SWITCH_ON_OFF";
        }

        public static class VERSION {
            public static final String MIN_VERSION = "MIN_VERSION";
            public static final String STORE_VERSION = "STORE_VERSION";
            public static final String IGNORE_VERSION = "IGNORE_VERSION";
        }

        public static class LOGIN_MODE_VALUE {
            public static final String ACCOUNT = "ACCOUNT";
            public static final String PERSON = "PERSON";
            public static final String SMS = "SMS";
        }

        public static class CAS_PLATFORM {
            public static final String IS_CASCADE = "IS_CASCADE";
            public static final String CAS_NAME = "CAS_NAME";
            public static final String CAS_INDEX_CODE = "CAS_INDEX_CODE";
            public static final String CAS_GSON = "CAS_GSON";
        }

    }

    public static class Portal {

        public static final String MODULE_NAME_HOME = "appportal-home";

    }

    /**
     * Both flags are mutable static state shared process-wide, and both start false; nothing here
     * synchronizes their writes.
     */
    public static class DEVICE {
        public static boolean isSupportFinger = false;
        public static boolean hasEnrolledFingerprints = false;

        /**
         * Clears both flags together, so supported-but-no-enrollment can never be left over after
         * this call.
         */
        public static void setNotSupport() {
            isSupportFinger = false;
            hasEnrolledFingerprints = false;
        }
    }


}
