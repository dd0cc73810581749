/*
 * Gathers integer error codes from several layers into separate numeric bands, so that one int can
 * tell which layer failed and with which code. Three static translators, getEZErrorCode,
 * getHCNetErrorCode and getPlayerErrorCode, each take a raw code from their layer and return that
 * code plus their band's base. The named constants give the known codes their final values. Every
 * field is a compile-time int constant and no method keeps state, so the translators may be called
 * in any order and from any thread. The PLAYER_* codes at the end are absolute values that no
 * translator produces.
 */
package hik.common.isms.player;

/**
 * Every member is static, so callers use the class name directly; instances would carry nothing.
 * Each band is either a base plus named offsets or a run of absolute literals, and a translator
 * exists only for the three based bands.
 */
public class ErrorCode
{
    /**
     * Base of the EZ band. Because it is 0, adding it leaves a code unchanged:
     * EZ_ERROR_INNER_PARAM_NULL = 0 + 400001 = 400001. Changing it would move the INNER and TRANSF
     * constants and every getEZErrorCode result. It would not move the CAS, TTS, VTDU and MP
     * constants, which are written as plain literals.
     */
    public static final int EZ_ERROR_PUBLIC_BASE = 0;

    /**
     * The only EZ code that getEZErrorCode names in a case. It is a literal, not base-relative, so
     * its value stays 320020 whatever EZ_ERROR_PUBLIC_BASE holds.
     */
    public static final int EZ_ERROR_MP_CHECK_FILE_ERROR = 320020;

    /**
     * CAS codes are absolute literals. After 380045 they run 380061 to 380070, with no constants
     * declared for 380064 and 380065. Such raw codes still pass through getEZErrorCode, but no
     * name matches them.
     */
    public static final int EZ_ERROR_CAS_MSG_PU_NO_RESOURCE = 380045;
    public static final int EZ_ERROR_CAS_RECORD_SEARCH_START_TIME_ERROR = 380061;
    public static final int EZ_ERROR_CAS_RECORD_SEARCH_STOP_TIME_ERROR = 380062;
    public static final int EZ_ERROR_CAS_RECORD_SEARCH_FAIL = 380063;
    public static final int EZ_ERROR_CAS_PLAYBACK_TYPE_UNSUPPORTED = 380066;
    public static final int EZ_ERROR_CAS_PLAYBACK_NO_FILE_MATCHED = 380067;
    public static final int EZ_ERROR_CAS_PLAYBACK_START_TIME_ERROR = 380068;
    public static final int EZ_ERROR_CAS_PLAYBACK_STOP_TIME_ERROR = 380069;
    public static final int EZ_ERROR_CAS_PLAYBACK_NO_FILE_FOUND = 380070;
    
    /**
     * A separate run of three consecutive CAS audio codes, 382101 to 382103, also written as
     * absolute literals rather than offsets from the EZ base.
     */
    public static final int EZ_ERROR_CAS_AUDIO_SOCKET_ERROR = 382101;
    public static final int EZ_ERROR_CAS_AUDIO_RECV_ERROR = 382102;
    public static final int EZ_ERROR_CAS_AUDIO_SEND_ERROR = 382103;

    /**
     * TTS codes form two runs, 360001 to 360002 and 361001 to 361002, both absolute. Names such as
     * HNADLE are kept as spelled, because callers refer to them by these exact identifiers.
     */
    public static final int EZ_ERROR_TTS_MSG_REQ_TIMEOUT = 360001;
    public static final int EZ_ERROR_TTS_MSG_SVR_HANDLE_TIMEOUT = 360002;
    public static final int EZ_ERROR_TTS_WAIT_TIMEOUT = 361001;
    public static final int EZ_ERROR_TTS_HNADLE_TIMEOUT = 361002;

    /**
     * For each VTDU constant, the last three digits of its value equal the number in its name:
     * 395405 ends in 405, and 395546 ends in 546. Keep that pairing when adding codes so names and
     * values stay matched.
     */
    public static final int EZ_ERROR_STREAM_VTDU_STATUS_405 = 395405;
    public static final int EZ_ERROR_STREAM_VTDU_STATUS_410 = 395410;
    public static final int EZ_ERROR_STREAM_VTDU_STATUS_454 = 395454;
    public static final int EZ_ERROR_STREAM_VTDU_STATUS_546 = 395546;

    /**
     * INNER codes are EZ base plus an offset from 400000 upward. With base 0, NO_ERROR is 400000,
     * not 0, so a check of a result against 0 does not recognise this constant.
     */
    public static final int EZ_ERROR_INNER_NO_ERROR = EZ_ERROR_PUBLIC_BASE + 400000;
    public static final int EZ_ERROR_INNER_PARAM_NULL = EZ_ERROR_PUBLIC_BASE + 400001;
    public static final int EZ_ERROR_INNER_PARAM_ERROR = EZ_ERROR_PUBLIC_BASE + 400002;
    public static final int EZ_ERROR_INNER_DEVICE_NOT_EXIST = EZ_ERROR_PUBLIC_BASE + 400003;
    /**
     * Offsets in the INNER run are sparse. 400004 to 400021 have no constant, and neither do
     * 400023, 400024, 400026, 400027 and 400033, so a raw code in those gaps has no name here.
     */
    public static final int EZ_ERROR_INNER_NETWORK_CONNECT_FAIL = EZ_ERROR_PUBLIC_BASE + 400022;
    public static final int EZ_ERROR_INNER_TALKBACK_UNSUPPORT = EZ_ERROR_PUBLIC_BASE + 400025;
    public static final int EZ_ERROR_INNER_USER_STOP = EZ_ERROR_PUBLIC_BASE + 400028;
    public static final int EZ_ERROR_INNER_SDK_NOINITORRELEASED = EZ_ERROR_PUBLIC_BASE + 400029;
    public static final int EZ_ERROR_INNER_WEBRESPONSE_JSONERROR = EZ_ERROR_PUBLIC_BASE + 400030;
    public static final int EZ_ERROR_INNER_NETWORK_EXCEPTION = EZ_ERROR_PUBLIC_BASE + 400031;
    public static final int EZ_ERROR_INNER_DEVICE_NULLINFO = EZ_ERROR_PUBLIC_BASE + 400032;
    public static final int EZ_ERROR_INNER_STREAM_TIMEOUT = EZ_ERROR_PUBLIC_BASE + 400034;
    public static final int EZ_ERROR_INNER_VERIFYCODE_NEED = EZ_ERROR_PUBLIC_BASE + 400035;
    public static final int EZ_ERROR_INNER_VERIFYCODE_ERROR = EZ_ERROR_PUBLIC_BASE + 400036;

    /**
     * Offset 200 from 400000, giving 400200. It is declared before UNKNOWERROR although it is
     * numerically larger; declaration order has no effect on the values.
     */
    public static final int EZ_ERROR_INNER_PLAYSDK_ERROR = EZ_ERROR_PUBLIC_BASE + 400200;

    /**
     * Offset 300, giving 400300, the highest INNER value declared.
     */
    public static final int EZ_ERROR_INNER_OUTOFMEMORY = EZ_ERROR_PUBLIC_BASE + 400300;

    /**
     * Offset 100, giving 400100. It is declared after 400300 but sits numerically between
     * VERIFYCODE_ERROR at 400036 and PLAYSDK_ERROR at 400200.
     */
    public static final int EZ_ERROR_INNER_UNKNOWERROR = EZ_ERROR_PUBLIC_BASE + 400100;

    /**
     * TRANSF codes continue the same EZ base at offsets 400901 to 400905, consecutive and above
     * every INNER value.
     */
    public static final int EZ_ERROR_TRANSF_DEVICE_OFFLINE = EZ_ERROR_PUBLIC_BASE + 400901;
    public static final int EZ_ERROR_TRANSF_ACCESSTOKEN_ERROR = EZ_ERROR_PUBLIC_BASE + 400902;
    public static final int EZ_ERROR_TRANSF_TERMINAL_BINDING = EZ_ERROR_PUBLIC_BASE + 400903;
    public static final int EZ_ERROR_TRANSF_DEVICE_TALKING = EZ_ERROR_PUBLIC_BASE + 400904;
    public static final int EZ_ERROR_TRANSF_DEVICE_PRIVACYON = EZ_ERROR_PUBLIC_BASE + 400905;

    /**
     * Returns EZ_ERROR_PUBLIC_BASE plus the raw code. With base 0 every input comes back
     * unchanged: 380063 gives 380063, 0 gives 0, and -1 gives -1. There is no range check, so any
     * int is accepted.
     */
    public static int getEZErrorCode(int errorCode) {
        // Starting from the base lets the default branch produce base + errorCode with a single
        // addition.
        int errCode = EZ_ERROR_PUBLIC_BASE;
        switch (errorCode) {
            // This case assigns the literal constant instead of adding. With base 0 both routes
            // give 320020. If the base became non-zero, this input would still return 320020,
            // while every other input would be shifted.
            case 320020:
                errCode = EZ_ERROR_MP_CHECK_FILE_ERROR;
                break;
            default:
                // Every code other than 320020 lands here. With base 0 no overflow can occur; with
                // a non-zero base, a large input would wrap past Integer.MAX_VALUE into negative
                // values.
                errCode += errorCode;
                break;
        }
        // The result is the EZ-band value, used for comparison with the constants above.
        return errCode;
    }

    /**
     * Base of the HCNet band. Each HCNET_DVR_* constant is this base plus the raw code:
     * PASSWORD_ERROR = 64094208 + 1 = 64094209. An input of 0 to getHCNetErrorCode returns the
     * base itself.
     */
    public static final int HCNET_ERROR_PUBLIC_BASE = 64094208;

    /**
     * Offsets 1 to 98 are contiguous, and each matches a case label of the same number in
     * getHCNetErrorCode.
     */
    public static final int HCNET_DVR_PASSWORD_ERROR = HCNET_ERROR_PUBLIC_BASE + 1;
    public static final int HCNET_DVR_NOENOUGHPRI = HCNET_ERROR_PUBLIC_BASE + 2;
    public static final int HCNET_DVR_NOINIT = HCNET_ERROR_PUBLIC_BASE + 3;
    public static final int HCNET_DVR_CHANNEL_ERROR = HCNET_ERROR_PUBLIC_BASE + 4;
    public static final int HCNET_DVR_OVER_MAXLINK = HCNET_ERROR_PUBLIC_BASE + 5;
    public static final int HCNET_DVR_VERSIONNOMATCH = HCNET_ERROR_PUBLIC_BASE + 6;
    public static final int HCNET_DVR_NETWORK_FAIL_CONNECT = HCNET_ERROR_PUBLIC_BASE + 7;
    public static final int HCNET_DVR_NETWORK_SEND_ERROR = HCNET_ERROR_PUBLIC_BASE + 8;
    public static final int HCNET_DVR_NETWORK_RECV_ERROR = HCNET_ERROR_PUBLIC_BASE + 9;
    public static final int HCNET_DVR_NETWORK_RECV_TIMEOUT = HCNET_ERROR_PUBLIC_BASE + 10;
    public static final int HCNET_DVR_NETWORK_ERRORDATA = HCNET_ERROR_PUBLIC_BASE + 11;
    public static final int HCNET_DVR_ORDER_ERROR = HCNET_ERROR_PUBLIC_BASE + 12;
    public static final int HCNET_DVR_OPERNOPERMIT = HCNET_ERROR_PUBLIC_BASE + 13;
    public static final int HCNET_DVR_COMMANDTIMEOUT = HCNET_ERROR_PUBLIC_BASE + 14;
    public static final int HCNET_DVR_ERRORSERIALPORT = HCNET_ERROR_PUBLIC_BASE + 15;
    public static final int HCNET_DVR_ERRORALARMPORT = HCNET_ERROR_PUBLIC_BASE + 16;
    public static final int HCNET_DVR_PARAMETER_ERROR = HCNET_ERROR_PUBLIC_BASE + 17;
    public static final int HCNET_DVR_CHAN_EXCEPTION = HCNET_ERROR_PUBLIC_BASE + 18;
    public static final int HCNET_DVR_NODISK = HCNET_ERROR_PUBLIC_BASE + 19;
    public static final int HCNET_DVR_ERRORDISKNUM = HCNET_ERROR_PUBLIC_BASE + 20;
    public static final int HCNET_DVR_DISK_FULL = HCNET_ERROR_PUBLIC_BASE + 21;
    public static final int HCNET_DVR_DISK_ERROR = HCNET_ERROR_PUBLIC_BASE + 22;
    public static final int HCNET_DVR_NOSUPPORT = HCNET_ERROR_PUBLIC_BASE + 23;
    public static final int HCNET_DVR_BUSY = HCNET_ERROR_PUBLIC_BASE + 24;
    public static final int HCNET_DVR_MODIFY_FAIL = HCNET_ERROR_PUBLIC_BASE + 25;
    public static final int HCNET_DVR_PASSWORD_FORMAT_ERROR = HCNET_ERROR_PUBLIC_BASE + 26;
    public static final int HCNET_DVR_DISK_FORMATING = HCNET_ERROR_PUBLIC_BASE + 27;
    public static final int HCNET_DVR_DVRNORESOURCE = HCNET_ERROR_PUBLIC_BASE + 28;
    public static final int HCNET_DVR_DVROPRATEFAILED = HCNET_ERROR_PUBLIC_BASE + 29;
    public static final int HCNET_DVR_OPENHOSTSOUND_FAIL = HCNET_ERROR_PUBLIC_BASE + 30;
    public static final int HCNET_DVR_DVRVOICEOPENED = HCNET_ERROR_PUBLIC_BASE + 31;
    public static final int HCNET_DVR_TIMEINPUTERROR = HCNET_ERROR_PUBLIC_BASE + 32;
    public static final int HCNET_DVR_NOSPECFILE = HCNET_ERROR_PUBLIC_BASE + 33;
    public static final int HCNET_DVR_CREATEFILE_ERROR = HCNET_ERROR_PUBLIC_BASE + 34;
    public static final int HCNET_DVR_FILEOPENFAIL = HCNET_ERROR_PUBLIC_BASE + 35;
    public static final int HCNET_DVR_OPERNOTFINISH = HCNET_ERROR_PUBLIC_BASE + 36;
    public static final int HCNET_DVR_GETPLAYTIMEFAIL = HCNET_ERROR_PUBLIC_BASE + 37;
    public static final int HCNET_DVR_PLAYFAIL = HCNET_ERROR_PUBLIC_BASE + 38;
    public static final int HCNET_DVR_FILEFORMAT_ERROR = HCNET_ERROR_PUBLIC_BASE + 39;
    public static final int HCNET_DVR_DIR_ERROR = HCNET_ERROR_PUBLIC_BASE + 40;
    public static final int HCNET_DVR_ALLOC_RESOURCE_ERROR = HCNET_ERROR_PUBLIC_BASE + 41;
    public static final int HCNET_DVR_AUDIO_MODE_ERROR = HCNET_ERROR_PUBLIC_BASE + 42;
    public static final int HCNET_DVR_NOENOUGH_BUF = HCNET_ERROR_PUBLIC_BASE + 43;
    public static final int HCNET_DVR_CREATESOCKET_ERROR = HCNET_ERROR_PUBLIC_BASE + 44;
    public static final int HCNET_DVR_SETSOCKET_ERROR = HCNET_ERROR_PUBLIC_BASE + 45;
    public static final int HCNET_DVR_MAX_NUM = HCNET_ERROR_PUBLIC_BASE + 46;
    public static final int HCNET_DVR_USERNOTEXIST = HCNET_ERROR_PUBLIC_BASE + 47;
    public static final int HCNET_DVR_WRITEFLASHERROR = HCNET_ERROR_PUBLIC_BASE + 48;
    public static final int HCNET_DVR_UPGRADEFAIL = HCNET_ERROR_PUBLIC_BASE + 49;
    public static final int HCNET_DVR_CARDHAVEINIT = HCNET_ERROR_PUBLIC_BASE + 50;
    public static final int HCNET_DVR_PLAYERFAILED = HCNET_ERROR_PUBLIC_BASE + 51;
    public static final int HCNET_DVR_MAX_USERNUM = HCNET_ERROR_PUBLIC_BASE + 52;
    public static final int HCNET_DVR_GETLOCALIPANDMACFAIL = HCNET_ERROR_PUBLIC_BASE + 53;
    public static final int HCNET_DVR_NOENCODEING = HCNET_ERROR_PUBLIC_BASE + 54;
    public static final int HCNET_DVR_IPMISMATCH = HCNET_ERROR_PUBLIC_BASE + 55;
    public static final int HCNET_DVR_MACMISMATCH = HCNET_ERROR_PUBLIC_BASE + 56;
    public static final int HCNET_DVR_UPGRADELANGMISMATCH = HCNET_ERROR_PUBLIC_BASE + 57;
    public static final int HCNET_DVR_MAX_PLAYERPORT = HCNET_ERROR_PUBLIC_BASE + 58;
    public static final int HCNET_DVR_NOSPACEBACKUP = HCNET_ERROR_PUBLIC_BASE + 59;
    public static final int HCNET_DVR_NODEVICEBACKUP = HCNET_ERROR_PUBLIC_BASE + 60;
    public static final int HCNET_DVR_PICTURE_BITS_ERROR = HCNET_ERROR_PUBLIC_BASE + 61;
    public static final int HCNET_DVR_PICTURE_DIMENSION_ERROR = HCNET_ERROR_PUBLIC_BASE + 62;
    public static final int HCNET_DVR_PICTURE_SIZ_ERROR = HCNET_ERROR_PUBLIC_BASE + 63;
    public static final int HCNET_DVR_LOADPLAYERSDKFAILED = HCNET_ERROR_PUBLIC_BASE + 64;
    public static final int HCNET_DVR_LOADPLAYERSDKPROC_ERROR = HCNET_ERROR_PUBLIC_BASE + 65;
    public static final int HCNET_DVR_LOADDSSDKFAILED = HCNET_ERROR_PUBLIC_BASE + 66;
    public static final int HCNET_DVR_LOADDSSDKPROC_ERROR = HCNET_ERROR_PUBLIC_BASE + 67;
    public static final int HCNET_DVR_DSSDK_ERROR = HCNET_ERROR_PUBLIC_BASE + 68;
    public static final int HCNET_DVR_VOICEMONOPOLIZE = HCNET_ERROR_PUBLIC_BASE + 69;
    public static final int HCNET_DVR_JOINMULTICASTFAILED = HCNET_ERROR_PUBLIC_BASE + 70;
    public static final int HCNET_DVR_CREATEDIR_ERROR = HCNET_ERROR_PUBLIC_BASE + 71;
    public static final int HCNET_DVR_BINDSOCKET_ERROR = HCNET_ERROR_PUBLIC_BASE + 72;
    public static final int HCNET_DVR_SOCKETCLOSE_ERROR = HCNET_ERROR_PUBLIC_BASE + 73;
    public static final int HCNET_DVR_USERID_ISUSING = HCNET_ERROR_PUBLIC_BASE + 74;
    public static final int HCNET_DVR_SOCKETLISTEN_ERROR = HCNET_ERROR_PUBLIC_BASE + 75;
    public static final int HCNET_DVR_PROGRAM_EXCEPTION = HCNET_ERROR_PUBLIC_BASE + 76;
    public static final int HCNET_DVR_WRITEFILE_FAILED = HCNET_ERROR_PUBLIC_BASE + 77;
    public static final int HCNET_DVR_FORMAT_READONLY = HCNET_ERROR_PUBLIC_BASE + 78;
    public static final int HCNET_DVR_WITHSAMEUSERNAME = HCNET_ERROR_PUBLIC_BASE + 79;
    public static final int HCNET_DVR_DEVICETYPE_ERROR = HCNET_ERROR_PUBLIC_BASE + 80;
    public static final int HCNET_DVR_LANGUAGE_ERROR = HCNET_ERROR_PUBLIC_BASE + 81;
    public static final int HCNET_DVR_PARAVERSION_ERROR = HCNET_ERROR_PUBLIC_BASE + 82;
    public static final int HCNET_DVR_IPCHAN_NOTALIVE = HCNET_ERROR_PUBLIC_BASE + 83;
    public static final int HCNET_DVR_RTSP_SDK_ERROR = HCNET_ERROR_PUBLIC_BASE + 84;
    public static final int HCNET_DVR_CONVERT_SDK_ERROR = HCNET_ERROR_PUBLIC_BASE + 85;
    public static final int HCNET_DVR_IPC_COUNT_OVERFLOW = HCNET_ERROR_PUBLIC_BASE + 86;
    public static final int HCNET_DVR_MAX_ADD_NUM = HCNET_ERROR_PUBLIC_BASE + 87;
    public static final int HCNET_DVR_PARAMMODE_ERROR = HCNET_ERROR_PUBLIC_BASE + 88;
    public static final int HCNET_DVR_CODESPITTER_OFFLINE = HCNET_ERROR_PUBLIC_BASE + 89;
    public static final int HCNET_DVR_BACKUP_COPYING = HCNET_ERROR_PUBLIC_BASE + 90;
    public static final int HCNET_DVR_CHAN_NOTSUPPORT = HCNET_ERROR_PUBLIC_BASE + 91;
    public static final int HCNET_DVR_CALLINEINVALID = HCNET_ERROR_PUBLIC_BASE + 92;
    public static final int HCNET_DVR_CALCANCELCONFLICT = HCNET_ERROR_PUBLIC_BASE + 93;
    public static final int HCNET_DVR_CALPOINTOUTRANGE = HCNET_ERROR_PUBLIC_BASE + 94;
    public static final int HCNET_DVR_FILTERRECTINVALID = HCNET_ERROR_PUBLIC_BASE + 95;
    public static final int HCNET_DVR_DDNS_DEVOFFLINE = HCNET_ERROR_PUBLIC_BASE + 96;
    public static final int HCNET_DVR_DDNS_INTER_ERROR = HCNET_ERROR_PUBLIC_BASE + 97;
    public static final int HCNET_DVR_FUNCTION_NOT_SUPPORT_OS = HCNET_ERROR_PUBLIC_BASE + 98;

    /**
     * RTSP codes use offsets 401 to 407, but no constant is declared for 405. An input of 405
     * takes the default branch and returns 64094208 + 405 = 64094613 with no matching name.
     */
    public static final int HCNET_DVR_RTSP_ERROR_NOENOUGHPRI = HCNET_ERROR_PUBLIC_BASE + 401;
    public static final int HCNET_DVR_RTSP_ERROR_ALLOC_RESOURCE = HCNET_ERROR_PUBLIC_BASE + 402;
    public static final int HCNET_DVR_RTSP_ERROR_PARAMETER = HCNET_ERROR_PUBLIC_BASE + 403;
    public static final int HCNET_DVR_RTSP_ERROR_NO_URL = HCNET_ERROR_PUBLIC_BASE + 404;
    public static final int HCNET_DVR_RTSP_ERROR_FORCE_STOP = HCNET_ERROR_PUBLIC_BASE + 406;
    public static final int HCNET_DVR_RTSP_GETPORTFAILED = HCNET_ERROR_PUBLIC_BASE + 407;

    /**
     * Offsets 410 to 416. Each RTSP group below occupies its own decade: 410s, 420s, 430s and
     * 440s.
     */
    public static final int HCNET_DVR_RTSP_DESCRIBERROR = HCNET_ERROR_PUBLIC_BASE + 410;
    public static final int HCNET_DVR_RTSP_DESCRIBESENDTIMEOUT = HCNET_ERROR_PUBLIC_BASE + 411;
    public static final int HCNET_DVR_RTSP_DESCRIBESENDERROR = HCNET_ERROR_PUBLIC_BASE + 412;
    public static final int HCNET_DVR_RTSP_DESCRIBERECVTIMEOUT = HCNET_ERROR_PUBLIC_BASE + 413;
    public static final int HCNET_DVR_RTSP_DESCRIBERECVDATALOST = HCNET_ERROR_PUBLIC_BASE + 414;
    public static final int HCNET_DVR_RTSP_DESCRIBERECVERROR = HCNET_ERROR_PUBLIC_BASE + 415;
    public static final int HCNET_DVR_RTSP_DESCRIBESERVERERR = HCNET_ERROR_PUBLIC_BASE + 416;

    /**
     * Offsets 421 to 426. The last one, OVER_MAX_CHAN, shares the decade but breaks the send,
     * receive and data-lost naming pattern.
     */
    public static final int HCNET_DVR_RTSP_SETUPSENDTIMEOUT = HCNET_ERROR_PUBLIC_BASE + 421;
    public static final int HCNET_DVR_RTSP_SETUPSENDERROR = HCNET_ERROR_PUBLIC_BASE + 422;
    public static final int HCNET_DVR_RTSP_SETUPRECVTIMEOUT = HCNET_ERROR_PUBLIC_BASE + 423;
    public static final int HCNET_DVR_RTSP_SETUPRECVDATALOST = HCNET_ERROR_PUBLIC_BASE + 424;
    public static final int HCNET_DVR_RTSP_SETUPRECVERROR = HCNET_ERROR_PUBLIC_BASE + 425;
    public static final int HCNET_DVR_RTSP_OVER_MAX_CHAN = HCNET_ERROR_PUBLIC_BASE + 426;

    /**
     * Offsets 431 to 436, following the same pattern as the 410s group: send timeout, send error,
     * receive timeout, data lost, receive error, server error.
     */
    public static final int HCNET_DVR_RTSP_PLAYSENDTIMEOUT = HCNET_ERROR_PUBLIC_BASE + 431;
    public static final int HCNET_DVR_RTSP_PLAYSENDERROR = HCNET_ERROR_PUBLIC_BASE + 432;
    public static final int HCNET_DVR_RTSP_PLAYRECVTIMEOUT = HCNET_ERROR_PUBLIC_BASE + 433;
    public static final int HCNET_DVR_RTSP_PLAYRECVDATALOST = HCNET_ERROR_PUBLIC_BASE + 434;
    public static final int HCNET_DVR_RTSP_PLAYRECVERROR = HCNET_ERROR_PUBLIC_BASE + 435;
    public static final int HCNET_DVR_RTSP_PLAYSERVERERR = HCNET_ERROR_PUBLIC_BASE + 436;

    /**
     * Offsets 441 to 446, closing the RTSP range. TEARDOWNSERVERERR at 446 is the largest HCNet
     * offset with a name.
     */
    public static final int HCNET_DVR_RTSP_TEARDOWNSENDTIMEOUT = HCNET_ERROR_PUBLIC_BASE + 441;
    public static final int HCNET_DVR_RTSP_TEARDOWNSENDERROR = HCNET_ERROR_PUBLIC_BASE + 442;
    public static final int HCNET_DVR_RTSP_TEARDOWNRECVTIMEOUT = HCNET_ERROR_PUBLIC_BASE + 443;
    public static final int HCNET_DVR_RTSP_TEARDOWNRECVDATALOST = HCNET_ERROR_PUBLIC_BASE + 444;
    public static final int HCNET_DVR_RTSP_TEARDOWNRECVERROR = HCNET_ERROR_PUBLIC_BASE + 445;
    public static final int HCNET_DVR_RTSP_TEARDOWNSERVERERR = HCNET_ERROR_PUBLIC_BASE + 446;
    
    /**
     * Offsets 150, 153, 250, 251, 252 and 164 are declared out of numeric order. Their values fall
     * between the 1 to 98 run and the 401 to 446 RTSP range.
     */
    public static final int HCNET_DVR_ALIAS_DUPLICATE = HCNET_ERROR_PUBLIC_BASE + 150;
    public static final int HCNET_DVR_USER_LOCKED = HCNET_ERROR_PUBLIC_BASE + 153;
    public static final int HCNET_DVR_ERROR_DEVICE_NOT_ACTIVATED = HCNET_ERROR_PUBLIC_BASE + 250;
    public static final int HCNET_DVR_ERROR_RISK_PASSWORD = HCNET_ERROR_PUBLIC_BASE + 251;
    public static final int HCNET_DVR_ERROR_DEVICE_HAS_ACTIVATED = HCNET_ERROR_PUBLIC_BASE + 252;
    /**
     * Offset 164 is declared last, although it is numerically smaller than the 250 to 252
     * constants above it.
     */
    public static final int HCNET_DVR_SERVER_NOT_EXIST = HCNET_ERROR_PUBLIC_BASE + 164;
    
    /**
     * Every case assigns base plus the same number as its label, so the whole switch returns base
     * + errorCode for any input. The cases only tie known inputs to names. For example, 7 gives
     * 64094215, and 99, which has no case, gives 64094307.
     */
    public static int getHCNetErrorCode(int errorCode) {
        // Starting from the base lets the default branch add the raw code once and match the
        // constants' formula.
        int errCode = HCNET_ERROR_PUBLIC_BASE;
        // Java matches labels regardless of their order, so the unsorted cases near the end work
        // the same as the sorted ones. Adding a label that already exists is a compile error.
        switch (errorCode) {
            // An input of 1 gives 64094208 + 1 = 64094209, equal to HCNET_DVR_PASSWORD_ERROR.
            case 1:
                errCode = HCNET_DVR_PASSWORD_ERROR;
                break;
            case 2:
                errCode = HCNET_DVR_NOENOUGHPRI;
                break;
            case 3:
                errCode = HCNET_DVR_NOINIT;
                break;
            case 4:
                errCode = HCNET_DVR_CHANNEL_ERROR;
                break;
            case 5:
                errCode = HCNET_DVR_OVER_MAXLINK;
                break;
            case 6:
                errCode = HCNET_DVR_VERSIONNOMATCH;
                break;
            case 7:
                errCode = HCNET_DVR_NETWORK_FAIL_CONNECT;
                break;
            case 8:
                errCode = HCNET_DVR_NETWORK_SEND_ERROR;
                break;
            case 9:
                errCode = HCNET_DVR_NETWORK_RECV_ERROR;
                break;
            case 10:
                errCode = HCNET_DVR_NETWORK_RECV_TIMEOUT;
                break;
            case 11:
                errCode = HCNET_DVR_NETWORK_ERRORDATA;
                break;
            case 12:
                errCode = HCNET_DVR_ORDER_ERROR;
                break;
            case 13:
                errCode = HCNET_DVR_OPERNOPERMIT;
                break;
            case 14:
                errCode = HCNET_DVR_COMMANDTIMEOUT;
                break;
            case 15:
                errCode = HCNET_DVR_ERRORSERIALPORT;
                break;
            case 16:
                errCode = HCNET_DVR_ERRORALARMPORT;
                break;
            case 17:
                errCode = HCNET_DVR_PARAMETER_ERROR;
                break;
            case 18:
                errCode = HCNET_DVR_CHAN_EXCEPTION;
                break;
            case 19:
                errCode = HCNET_DVR_NODISK;
                break;
            case 20:
                errCode = HCNET_DVR_ERRORDISKNUM;
                break;
            case 21:
                errCode = HCNET_DVR_DISK_FULL;
                break;
            case 22:
                errCode = HCNET_DVR_DISK_ERROR;
                break;
            case 23:
                errCode = HCNET_DVR_NOSUPPORT;
                break;
            case 24:
                errCode = HCNET_DVR_BUSY;
                break;
            case 25:
                errCode = HCNET_DVR_MODIFY_FAIL;
                break;
            case 26:
                errCode = HCNET_DVR_PASSWORD_FORMAT_ERROR;
                break;
            case 27:
                errCode = HCNET_DVR_DISK_FORMATING;
                break;
            case 28:
                errCode = HCNET_DVR_DVRNORESOURCE;
                break;
            case 29:
                errCode = HCNET_DVR_DVROPRATEFAILED;
                break;
            case 30:
                errCode = HCNET_DVR_OPENHOSTSOUND_FAIL;
                break;
            case 31:
                errCode = HCNET_DVR_DVRVOICEOPENED;
                break;
            case 32:
                errCode = HCNET_DVR_TIMEINPUTERROR;
                break;
            case 33:
                errCode = HCNET_DVR_NOSPECFILE;
                break;
            case 34:
                errCode = HCNET_DVR_CREATEFILE_ERROR;
                break;
            case 35:
                errCode = HCNET_DVR_FILEOPENFAIL;
                break;
            case 36:
                errCode = HCNET_DVR_OPERNOTFINISH;
                break;
            case 37:
                errCode = HCNET_DVR_GETPLAYTIMEFAIL;
                break;
            case 38:
                errCode = HCNET_DVR_PLAYFAIL;
                break;
            case 39:
                errCode = HCNET_DVR_FILEFORMAT_ERROR;
                break;
            case 40:
                errCode = HCNET_DVR_DIR_ERROR;
                break;
            case 41:
                errCode = HCNET_DVR_ALLOC_RESOURCE_ERROR;
                break;
            case 42:
                errCode = HCNET_DVR_AUDIO_MODE_ERROR;
                break;
            case 43:
                errCode = HCNET_DVR_NOENOUGH_BUF;
                break;
            case 44:
                errCode = HCNET_DVR_CREATESOCKET_ERROR;
                break;
            case 45:
                errCode = HCNET_DVR_SETSOCKET_ERROR;
                break;
            case 46:
                errCode = HCNET_DVR_MAX_NUM;
                break;
            case 47:
                errCode = HCNET_DVR_USERNOTEXIST;
                break;
            case 48:
                errCode = HCNET_DVR_WRITEFLASHERROR;
                break;
            case 49:
                errCode = HCNET_DVR_UPGRADEFAIL;
                break;
            case 50:
                errCode = HCNET_DVR_CARDHAVEINIT;
                break;
            case 51:
                errCode = HCNET_DVR_PLAYERFAILED;
                break;
            case 52:
                errCode = HCNET_DVR_MAX_USERNUM;
                break;
            case 53:
                errCode = HCNET_DVR_GETLOCALIPANDMACFAIL;
                break;
            case 54:
                errCode = HCNET_DVR_NOENCODEING;
                break;
            case 55:
                errCode = HCNET_DVR_IPMISMATCH;
                break;
            case 56:
                errCode = HCNET_DVR_MACMISMATCH;
                break;
            case 57:
                errCode = HCNET_DVR_UPGRADELANGMISMATCH;
                break;
            case 58:
                errCode = HCNET_DVR_MAX_PLAYERPORT;
                break;
            case 59:
                errCode = HCNET_DVR_NOSPACEBACKUP;
                break;
            case 60:
                errCode = HCNET_DVR_NODEVICEBACKUP;
                break;
            case 61:
                errCode = HCNET_DVR_PICTURE_BITS_ERROR;
                break;
            case 62:
                errCode = HCNET_DVR_PICTURE_DIMENSION_ERROR;
                break;
            case 63:
                errCode = HCNET_DVR_PICTURE_SIZ_ERROR;
                break;
            case 64:
                errCode = HCNET_DVR_LOADPLAYERSDKFAILED;
                break;
            case 65:
                errCode = HCNET_DVR_LOADPLAYERSDKPROC_ERROR;
                break;
            case 66:
                errCode = HCNET_DVR_LOADDSSDKFAILED;
                break;
            case 67:
                errCode = HCNET_DVR_LOADDSSDKPROC_ERROR;
                break;
            case 68:
                errCode = HCNET_DVR_DSSDK_ERROR;
                break;
            case 69:
                errCode = HCNET_DVR_VOICEMONOPOLIZE;
                break;
            case 70:
                errCode = HCNET_DVR_JOINMULTICASTFAILED;
                break;
            case 71:
                errCode = HCNET_DVR_CREATEDIR_ERROR;
                break;
            case 72:
                errCode = HCNET_DVR_BINDSOCKET_ERROR;
                break;
            case 73:
                errCode = HCNET_DVR_SOCKETCLOSE_ERROR;
                break;
            case 74:
                errCode = HCNET_DVR_USERID_ISUSING;
                break;
            case 75:
                errCode = HCNET_DVR_SOCKETLISTEN_ERROR;
                break;
            case 76:
                errCode = HCNET_DVR_PROGRAM_EXCEPTION;
                break;
            case 77:
                errCode = HCNET_DVR_WRITEFILE_FAILED;
                break;
            case 78:
                errCode = HCNET_DVR_FORMAT_READONLY;
                break;
            case 79:
                errCode = HCNET_DVR_WITHSAMEUSERNAME;
                break;
            case 80:
                errCode = HCNET_DVR_DEVICETYPE_ERROR;
                break;
            case 81:
                errCode = HCNET_DVR_LANGUAGE_ERROR;
                break;
            case 82:
                errCode = HCNET_DVR_PARAVERSION_ERROR;
                break;
            case 83:
                errCode = HCNET_DVR_IPCHAN_NOTALIVE;
                break;
            case 84:
                errCode = HCNET_DVR_RTSP_SDK_ERROR;
                break;
            case 85:
                errCode = HCNET_DVR_CONVERT_SDK_ERROR;
                break;
            case 86:
                errCode = HCNET_DVR_IPC_COUNT_OVERFLOW;
                break;
            case 87:
                errCode = HCNET_DVR_MAX_ADD_NUM;
                break;
            case 88:
                errCode = HCNET_DVR_PARAMMODE_ERROR;
                break;
            case 89:
                errCode = HCNET_DVR_CODESPITTER_OFFLINE;
                break;
            case 90:
                errCode = HCNET_DVR_BACKUP_COPYING;
                break;
            case 91:
                errCode = HCNET_DVR_CHAN_NOTSUPPORT;
                break;
            case 92:
                errCode = HCNET_DVR_CALLINEINVALID;
                break;
            case 93:
                errCode = HCNET_DVR_CALCANCELCONFLICT;
                break;
            case 94:
                errCode = HCNET_DVR_CALPOINTOUTRANGE;
                break;
            case 95:
                errCode = HCNET_DVR_FILTERRECTINVALID;
                break;
            case 96:
                errCode = HCNET_DVR_DDNS_DEVOFFLINE;
                break;
            case 97:
                errCode = HCNET_DVR_DDNS_INTER_ERROR;
                break;
            case 98:
                errCode = HCNET_DVR_FUNCTION_NOT_SUPPORT_OS;
                break;
            // An input of 401 gives 64094208 + 401 = 64094609. The RTSP cases skip 405, which
            // falls through to default.
            case 401:
                errCode = HCNET_DVR_RTSP_ERROR_NOENOUGHPRI;
                break;
            case 402:
                errCode = HCNET_DVR_RTSP_ERROR_ALLOC_RESOURCE;
                break;
            case 403:
                errCode = HCNET_DVR_RTSP_ERROR_PARAMETER;
                break;
            case 404:
                errCode = HCNET_DVR_RTSP_ERROR_NO_URL;
                break;
            // Offset 405 has no case, so 406 follows 404 directly.
            case 406:
                errCode = HCNET_DVR_RTSP_ERROR_FORCE_STOP;
                break;
            case 407:
                errCode = HCNET_DVR_RTSP_GETPORTFAILED;
                break;
            case 410:
                errCode = HCNET_DVR_RTSP_DESCRIBERROR;
                break;
            case 411:
                errCode = HCNET_DVR_RTSP_DESCRIBESENDTIMEOUT;
                break;
            case 412:
                errCode = HCNET_DVR_RTSP_DESCRIBESENDERROR;
                break;
            case 413:
                errCode = HCNET_DVR_RTSP_DESCRIBERECVTIMEOUT;
                break;
            case 414:
                errCode = HCNET_DVR_RTSP_DESCRIBERECVDATALOST;
                break;
            case 415:
                errCode = HCNET_DVR_RTSP_DESCRIBERECVERROR;
                break;
            case 416:
                errCode = HCNET_DVR_RTSP_DESCRIBESERVERERR;
                break;
            case 421:
                errCode = HCNET_DVR_RTSP_SETUPSENDTIMEOUT;
                break;
            case 422:
                errCode = HCNET_DVR_RTSP_SETUPSENDERROR;
                break;
            case 423:
                errCode = HCNET_DVR_RTSP_SETUPRECVTIMEOUT;
                break;
            case 424:
                errCode = HCNET_DVR_RTSP_SETUPRECVDATALOST;
                break;
            case 425:
                errCode = HCNET_DVR_RTSP_SETUPRECVERROR;
                break;
            case 426:
                errCode = HCNET_DVR_RTSP_OVER_MAX_CHAN;
                break;
            case 431:
                errCode = HCNET_DVR_RTSP_PLAYSENDTIMEOUT;
                break;
            case 432:
                errCode = HCNET_DVR_RTSP_PLAYSENDERROR;
                break;
            case 433:
                errCode = HCNET_DVR_RTSP_PLAYRECVTIMEOUT;
                break;
            case 434:
                errCode = HCNET_DVR_RTSP_PLAYRECVDATALOST;
                break;
            case 435:
                errCode = HCNET_DVR_RTSP_PLAYRECVERROR;
                break;
            case 436:
                errCode = HCNET_DVR_RTSP_PLAYSERVERERR;
                break;
            case 441:
                errCode = HCNET_DVR_RTSP_TEARDOWNSENDTIMEOUT;
                break;
            case 442:
                errCode = HCNET_DVR_RTSP_TEARDOWNSENDERROR;
                break;
            case 443:
                errCode = HCNET_DVR_RTSP_TEARDOWNRECVTIMEOUT;
                break;
            case 444:
                errCode = HCNET_DVR_RTSP_TEARDOWNRECVDATALOST;
                break;
            case 445:
                errCode = HCNET_DVR_RTSP_TEARDOWNRECVERROR;
                break;
            case 446:
            	errCode = HCNET_DVR_RTSP_TEARDOWNSERVERERR;
            	break;
            // Cases 164, 153, 150 and 250 to 252 come after 446. The switch still matches them
            // exactly, because label order does not matter.
            case 164:
            	errCode = HCNET_DVR_SERVER_NOT_EXIST;
            	break;
            case 153:
            	errCode = HCNET_DVR_USER_LOCKED;
            	break;
            case 150:
            	errCode = HCNET_DVR_ALIAS_DUPLICATE;
            	break;
            // Offsets 250 to 252 map to 64094458 to 64094460.
            case 250:
            	errCode = HCNET_DVR_ERROR_DEVICE_NOT_ACTIVATED;
            	break;
            case 251:
            	errCode = HCNET_DVR_ERROR_RISK_PASSWORD;
            	break;
            case 252:
            	errCode = HCNET_DVR_ERROR_DEVICE_HAS_ACTIVATED;
            	break;
            // Unknown codes are shifted without a range check, so the bands can meet. An input of
            // 65536 gives 64159744, which equals PLAYERSDK_ERROR_PUBLIC_BASE. An input of -65536
            // gives 64028672, which equals PLAYER_GET_PLAYER_PORT_FAIL. An input above 2083389439
            // overflows int and wraps negative.
            default:
                errCode += errorCode;
                break;
        }
        // The result is the HCNet-band value, or a wrapped or out-of-band value for inputs outside
        // the ranges shown above.
        return errCode;
    }

    /**
     * Base of the player SDK band, 65536 above the HCNet base. PLAYERSDK_PARA_OVER = 64159744 + 1
     * = 64159745.
     */
    public static final int PLAYERSDK_ERROR_PUBLIC_BASE = 64159744;

    /**
     * Offsets 1 to 8, 11 to 22 and 24 to 32 have constants. No constants are declared for 9, 10
     * and 23, and each constant's offset equals the getPlayerErrorCode case label.
     */
    public static final int PLAYERSDK_PARA_OVER = PLAYERSDK_ERROR_PUBLIC_BASE + 1;
    public static final int PLAYERSDK_ORDER_ERROR = PLAYERSDK_ERROR_PUBLIC_BASE + 2;
    public static final int PLAYERSDK_TIMER_ERROR = PLAYERSDK_ERROR_PUBLIC_BASE + 3;
    public static final int PLAYERSDK_DEC_VIDEO_ERROR = PLAYERSDK_ERROR_PUBLIC_BASE + 4;
    public static final int PLAYERSDK_DEC_AUDIO_ERROR = PLAYERSDK_ERROR_PUBLIC_BASE + 5;
    public static final int PLAYERSDK_ALLOC_MEMORY_ERROR = PLAYERSDK_ERROR_PUBLIC_BASE + 6;
    public static final int PLAYERSDK_OPEN_FILE_ERROR = PLAYERSDK_ERROR_PUBLIC_BASE + 7;
    public static final int PLAYERSDK_CREATE_OBJ_ERROR = PLAYERSDK_ERROR_PUBLIC_BASE + 8;
    /**
     * Offset 11 follows 8, leaving 9 and 10 unnamed.
     */
    public static final int PLAYERSDK_BUF_OVER = PLAYERSDK_ERROR_PUBLIC_BASE + 11;
    public static final int PLAYERSDK_CREATE_SOUND_ERROR = PLAYERSDK_ERROR_PUBLIC_BASE + 12;
    public static final int PLAYERSDK_SET_VOLUME_ERROR = PLAYERSDK_ERROR_PUBLIC_BASE + 13;
    public static final int PLAYERSDK_SUPPORT_FILE_ONLY = PLAYERSDK_ERROR_PUBLIC_BASE + 14;
    public static final int PLAYERSDK_SUPPORT_STREAM_ONLY = PLAYERSDK_ERROR_PUBLIC_BASE + 15;
    public static final int PLAYERSDK_SYS_NOT_SUPPORT = PLAYERSDK_ERROR_PUBLIC_BASE + 16;
    public static final int PLAYERSDK_FILEHEADER_UNKNOWN = PLAYERSDK_ERROR_PUBLIC_BASE + 17;
    public static final int PLAYERSDK_VERSION_INCORRECT = PLAYERSDK_ERROR_PUBLIC_BASE + 18;
    public static final int PLAYERSDK_INIT_DECODER_ERROR = PLAYERSDK_ERROR_PUBLIC_BASE + 19;
    public static final int PLAYERSDK_CHECK_FILE_ERROR = PLAYERSDK_ERROR_PUBLIC_BASE + 20;
    public static final int PLAYERSDK_INIT_TIMER_ERROR = PLAYERSDK_ERROR_PUBLIC_BASE + 21;
    public static final int PLAYERSDK_BLT_ERROR = PLAYERSDK_ERROR_PUBLIC_BASE + 22;
    /**
     * Offset 24 follows 22, leaving 23 unnamed.
     */
    public static final int PLAYERSDK_OPEN_FILE_ERROR_MULTI = PLAYERSDK_ERROR_PUBLIC_BASE + 24;
    public static final int PLAYERSDK_OPEN_FILE_ERROR_VIDEO = PLAYERSDK_ERROR_PUBLIC_BASE + 25;
    public static final int PLAYERSDK_JPEG_COMPRESS_ERROR = PLAYERSDK_ERROR_PUBLIC_BASE + 26;
    public static final int PLAYERSDK_EXTRACT_NOT_SUPPORT = PLAYERSDK_ERROR_PUBLIC_BASE + 27;
    public static final int PLAYERSDK_EXTRACT_DATA_ERROR = PLAYERSDK_ERROR_PUBLIC_BASE + 28;
    public static final int PLAYERSDK_SECRET_KEY_ERROR = PLAYERSDK_ERROR_PUBLIC_BASE + 29;
    public static final int PLAYERSDK_DECODE_KEYFRAME_ERROR = PLAYERSDK_ERROR_PUBLIC_BASE + 30;
    public static final int PLAYERSDK_NEED_MORE_DATA = PLAYERSDK_ERROR_PUBLIC_BASE + 31;
    public static final int PLAYERSDK_INVALID_PORT = PLAYERSDK_ERROR_PUBLIC_BASE + 32;

    /**
     * The FEC constants are declared from 104 down to 100 and then 105 up to 115. Their values
     * still follow base + offset, filling 100 to 115 with no gaps.
     */
    public static final int PLAYERSDK_FEC_ERR_SUBPORTOVER = PLAYERSDK_ERROR_PUBLIC_BASE + 104;
    public static final int PLAYERSDK_FEC_ERR_PARAMNOTINIT = PLAYERSDK_ERROR_PUBLIC_BASE + 103;
    public static final int PLAYERSDK_FEC_ERR_NOSUBPORT = PLAYERSDK_ERROR_PUBLIC_BASE + 102;
    public static final int PLAYERSDK_FEC_ERR_NOTENABLE = PLAYERSDK_ERROR_PUBLIC_BASE + 101;
    public static final int PLAYERSDK_FEC_ERR_ENABLEFAIL = PLAYERSDK_ERROR_PUBLIC_BASE + 100;
    public static final int PLAYERSDK_FEC_ERR_EFFECTNOTSUPPORT = PLAYERSDK_ERROR_PUBLIC_BASE + 105;
    public static final int PLAYERSDK_FEC_ERR_INVALIDWND = PLAYERSDK_ERROR_PUBLIC_BASE + 106;
    public static final int PLAYERSDK_FEC_ERR_PTZOVERFLOW = PLAYERSDK_ERROR_PUBLIC_BASE + 107;
    public static final int PLAYERSDK_FEC_ERR_RADIUSINVALID = PLAYERSDK_ERROR_PUBLIC_BASE + 108;
    public static final int PLAYERSDK_FEC_ERR_UPDATENOTSUPPORT = PLAYERSDK_ERROR_PUBLIC_BASE + 109;
    public static final int PLAYERSDK_FEC_ERR_NOPLAYPORT = PLAYERSDK_ERROR_PUBLIC_BASE + 110;
    public static final int PLAYERSDK_FEC_ERR_PARAMVALID = PLAYERSDK_ERROR_PUBLIC_BASE + 111;
    public static final int PLAYERSDK_FEC_ERR_INVALIDPORT = PLAYERSDK_ERROR_PUBLIC_BASE + 112;
    public static final int PLAYERSDK_FEC_ERR_PTZZOOMOVER = PLAYERSDK_ERROR_PUBLIC_BASE + 113;
    public static final int PLAYERSDK_FEC_ERR_OVERMAXPORT = PLAYERSDK_ERROR_PUBLIC_BASE + 114;
    public static final int PLAYERSDK_FEC_ERR_ENABLED = PLAYERSDK_ERROR_PUBLIC_BASE + 115;
    /**
     * Offset 99, just below the FEC range, gives 64159843.
     */
    public static final int PLAYERSDK_FAIL_UNKNOWN = PLAYERSDK_ERROR_PUBLIC_BASE + 99;

    /**
     * Every case assigns base plus its own label, so the result is base + errorCode for every
     * input, just as in getHCNetErrorCode. An input of 20 gives 64159764, and 9, which has no
     * case, gives 64159753.
     */
    public static int getPlayerErrorCode(int errorCode) {
        // Starting at the base makes the default branch match the constants' formula.
        int errCode = PLAYERSDK_ERROR_PUBLIC_BASE;
        switch (errorCode) {
            case 1:
                errCode = PLAYERSDK_PARA_OVER;
                break;
            case 2:
                errCode = PLAYERSDK_ORDER_ERROR;
                break;
            case 3:
                errCode = PLAYERSDK_TIMER_ERROR;
                break;
            case 4:
                errCode = PLAYERSDK_DEC_VIDEO_ERROR;
                break;
            case 5:
                errCode = PLAYERSDK_DEC_AUDIO_ERROR;
                break;
            case 6:
                errCode = PLAYERSDK_ALLOC_MEMORY_ERROR;
                break;
            case 7:
                errCode = PLAYERSDK_OPEN_FILE_ERROR;
                break;
            case 8:
                errCode = PLAYERSDK_CREATE_OBJ_ERROR;
                break;
            // Inputs 9 and 10 have no case and fall to default, giving 64159753 and 64159754 with
            // no name.
            case 11:
                errCode = PLAYERSDK_BUF_OVER;
                break;
            case 12:
                errCode = PLAYERSDK_CREATE_SOUND_ERROR;
                break;
            case 13:
                errCode = PLAYERSDK_SET_VOLUME_ERROR;
                break;
            case 14:
                errCode = PLAYERSDK_SUPPORT_FILE_ONLY;
                break;
            case 15:
                errCode = PLAYERSDK_SUPPORT_STREAM_ONLY;
                break;
            case 16:
                errCode = PLAYERSDK_SYS_NOT_SUPPORT;
                break;
            case 17:
                errCode = PLAYERSDK_FILEHEADER_UNKNOWN;
                break;
            case 18:
                errCode = PLAYERSDK_VERSION_INCORRECT;
                break;
            case 19:
                errCode = PLAYERSDK_INIT_DECODER_ERROR;
                break;
            case 20:
                errCode = PLAYERSDK_CHECK_FILE_ERROR;
                break;
            case 21:
                errCode = PLAYERSDK_INIT_TIMER_ERROR;
                break;
            case 22:
                errCode = PLAYERSDK_BLT_ERROR;
                break;
            // Input 23 falls to default and returns 64159767, which has no constant.
            case 24:
                errCode = PLAYERSDK_OPEN_FILE_ERROR_MULTI;
                break;
            case 25:
                errCode = PLAYERSDK_OPEN_FILE_ERROR_VIDEO;
                break;
            case 26:
                errCode = PLAYERSDK_JPEG_COMPRESS_ERROR;
                break;
            case 27:
                errCode = PLAYERSDK_EXTRACT_NOT_SUPPORT;
                break;
            case 28:
                errCode = PLAYERSDK_EXTRACT_DATA_ERROR;
                break;
            case 29:
                errCode = PLAYERSDK_SECRET_KEY_ERROR;
                break;
            case 30:
                errCode = PLAYERSDK_DECODE_KEYFRAME_ERROR;
                break;
            case 31:
                errCode = PLAYERSDK_NEED_MORE_DATA;
                break;
            case 32:
                errCode = PLAYERSDK_INVALID_PORT;
                break;
            // 99 gives 64159843, equal to PLAYERSDK_FAIL_UNKNOWN, and is matched before the FEC
            // cases only by label, not by order.
            case 99:
                errCode = PLAYERSDK_FAIL_UNKNOWN;
                break;
            // Cases 100 to 115 give 64159844 to 64159859 and match the FEC constants one for one.
            case 100:
                errCode = PLAYERSDK_FEC_ERR_ENABLEFAIL;
                break;
            case 101:
                errCode = PLAYERSDK_FEC_ERR_NOTENABLE;
                break;
            case 102:
                errCode = PLAYERSDK_FEC_ERR_NOSUBPORT;
                break;
            case 103:
                errCode = PLAYERSDK_FEC_ERR_PARAMNOTINIT;
                break;
            case 104:
                errCode = PLAYERSDK_FEC_ERR_SUBPORTOVER;
                break;
            case 105:
                errCode = PLAYERSDK_FEC_ERR_EFFECTNOTSUPPORT;
                break;
            case 106:
                errCode = PLAYERSDK_FEC_ERR_INVALIDWND;
                break;
            case 107:
                errCode = PLAYERSDK_FEC_ERR_PTZOVERFLOW;
                break;
            case 108:
                errCode = PLAYERSDK_FEC_ERR_RADIUSINVALID;
                break;
            case 109:
                errCode = PLAYERSDK_FEC_ERR_UPDATENOTSUPPORT;
                break;
            case 110:
                errCode = PLAYERSDK_FEC_ERR_NOPLAYPORT;
                break;
            case 111:
                errCode = PLAYERSDK_FEC_ERR_PARAMVALID;
                break;
            case 112:
                errCode = PLAYERSDK_FEC_ERR_INVALIDPORT;
                break;
            case 113:
                errCode = PLAYERSDK_FEC_ERR_PTZZOOMOVER;
                break;
            case 114:
                errCode = PLAYERSDK_FEC_ERR_OVERMAXPORT;
                break;
            case 115:
                errCode = PLAYERSDK_FEC_ERR_ENABLED;
                break;
            // Unknown codes, including 0 and negative values, are shifted without a check.
            default:
                // A negative input can reach other bands. -65536 gives 64094208, which equals
                // HCNET_ERROR_PUBLIC_BASE. An input above 2083323903 overflows int and wraps to a
                // negative value.
                errCode += errorCode;
                break;
        }
        // The result is the player-SDK-band value for the raw code.
        return errCode;
    }

    /**
     * Absolute literals with no base and no translator, running consecutively from 64028672 to
     * 64028687. The first value is exactly 65536 below the HCNet base, so a negative HCNet default
     * offset can land in this run.
     */
    public static final int PLAYER_GET_PLAYER_PORT_FAIL = 64028672;
    public static final int PLAYER_FETCH_STREAM_FAIL = 64028673;
    public static final int PLAYER_PLAY_FAIL = 64028674;
    public static final int PLAYER_FETCH_STREAM_TIME_OUT = 64028675;
    public static final int PLAYER_STREAM_DECODE_FAIL = 64028676;
    public static final int PLAYER_CAPTURE_FAIL = 64028677;
    public static final int PLAYER_PICTURE_SAVE_FAIL = 64028678;
    public static final int PLAYER_VIDEO_SAVE_FAIL = 64028679;
    public static final int PLAYER_SOUND_OFF_FAIL = 64028680;
    public static final int PLAYER_SOUND_ON_FAIL = 64028681;
    /**
     * The audio group spans 64028682 to 64028687, the last six values of the run. A new code
     * appended here would start at 64028688.
     */
    public static final int PLAYER_AUDIO_ENCODE_START_FAIL = 64028682;
    public static final int PLAYER_AUDIO_CODE_TYPE_NOT_SUPPORT = 64028683;
    public static final int PLAYER_AUDIOENGINE_OPEN_FAIL = 64028684;
    public static final int PLAYER_AUDIO_PLAY_MODE_SET_FAIL = 64028685;
    public static final int PLAYER_AUDIO_RECODE_MODE_SET_FAIL = 64028686;
    public static final int PLAYER_AUDIO_DATA_CALLBACK_FAIL = 64028687;
}
