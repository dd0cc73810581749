/*
 * Shared constants for the patrol module: relative server request paths, short key strings, module
 * names such as patrolphone_inspection with matching _image variants, and activity request codes.
 * As interface fields they are implicitly public static final, and compile-time constants are
 * inlined into the classes that use them, so a changed value only takes effect once those classes
 * are recompiled.
 */
package hik.business.ebg.patrolphone.constants;

/**
 * Declared as an interface only to hold fields; any class implementing it would bring every one of
 * these names into its own scope.
 */
public interface PatrolConstant {
    String ACCEPTLANGUAGE = "Accept-Language";
    String APPID = "APPID";
    /**
     * Every endpoint path below spells this prefix out in full rather than building on this
     * constant, so changing BASE_URL alone does not move any of them.
     */
    String BASE_URL = "api/v1/appApi/";
    /**
     * Paths carry no leading slash and no host, and many end in an action segment such as /get,
     * /search or /add that belongs to the path and must be kept.
     */
    String GET_PERSONLOCATIONLIST = "api/v1/appApi/user/getPersonReigonListByUserId/get";// 获取个人区域列表
    String GET_QUESTION_TRANS = "api/v1/appApi/getQuestionTrans/search";
    String SEARCH_INSPECTION = "api/v1/appApi/task/sitePlanInspectionList/search";
    String SEARCH_INSPECTION_DETAILS = "api/v1/appApi/task/patrolObjListInRegionByTaskId/search";
    String QUESTION_GETLIST = "api/v1/appApi/task/getObjListByPerson/search";
    String ADD_TASK_ITEM_FINISH = "api/v1/appApi/taskItem/submitFinsh/add";// 新增预案巡检点巡检结果
    String SET_INSPECTIONITEM = "api/v1/appApi/task/unified/submit";
    String INSPECTION_ITEM_DETAILS = "api/v1/appApi/task/getTaskItemDetailByIdForApp/getDetailByTaskItemId/get";
    String GET_RELEVANTPEOPLE = "api/v1/appApi/common/getUserList/search";
    String COMMIT_PUNCHRESULT = "api/v1/appApi/task/commitPunchResult";// 预案任务详情提交
    String GET_ITEMRECORDS = "api/v1/appApi/patrolObj/searchItemList";
    String MODULE_NAME = "patrolphone";
    String QUESTION_GETLIST_COMMUNITY = "api/v1/appApi/task/getFirstPatrolItemListByPerson/search";
    String GET_ISSUEITEM_COMMUNITY_LIST = "api/v1/appApi/transactionFlow/getQuestionlistByFirstItemId/get";
    String GET_ISSUEITEM_DETAILS = "api/v1/appApi/transactionFlow/getQuestionInfo/by_TransationId";
    String GET_ITEMLIST = "api/v1/appApi/patrolItems/getPatrolItemsByObjectId/get";
    String GET_ISSUEITEM_LIST = "api/v1/appApi/transactionFlow/listByObjId/search";
    String COMMIT_ESCALATION = "api/v1/appApi/task/createQuestionByApp/add";// 事件上报待办
    /**
     * From here most constants are short key strings whose values differ in case from the constant
     * name, for example POINTRESULTID holds pointResultId, so use the constant rather than a
     * retyped string.
     */
    String SHOWSTATUS = "showStatus";
    String POINTRESULTID = "pointResultId";
    String TRANSACTIONID = "transactionId";
    String TITLE = "title";
    String MENUKEY = "menuKey";
    String PATROLITEMID = "patrolItemId";
    String ISOBJ = "isObj";
    String IMGURL = "imgUrl";
    String ISACCEPT = "isAccept";
    String PATROLTASKITEMID = "patrolTaskItemId";
    String STATUS = "status";
    /**
     * The mixed capitals are part of the value, and Java string comparison is case-sensitive, so
     * stopTImeType and stopTimeType are different keys.
     */
    String STOPTIMETYPE = "stopTImeType";
    String STARTTIMETYPE = "startTimeType";
    String JUDGE = "judge";
    String OBJTYPEID = "objTypeId";
    /**
     * Both names have _image counterparts further down, PATROLPHONE_RECTIFY_IMAGE and
     * PATROLPHONE_VERIFY_IMAGE.
     */
    String PATROLPHONE_RECTIFY = "patrolphone_rectify";// 审核监督 - 待办列表的详情
    String PATROLPHONE_VERIFY = "patrolphone_verify";// 审核监督 - 已办列表的详情
    String PATROLTASKID = "patrolTaskId";
    String TASKID = "taskId";
    String PAGENO = "pageNo";
    String PAGESIZE = "pageSize";
    /**
     * Three distinct request codes, 997 to 999; any new code must avoid these values so results
     * for gallery, video and camera can still be told apart.
     */
    int REQUEST_CODE_GALLERY = 999;
    int REQUEST_CODE_VIDEO = 997;
    int REQUEST_CODE_CAMERA = 998;
    String ASSIGN_EXECUTE = "api/v1/appApi/task/toAssign";

    /**
     * Each image variant is the base value with _image appended; PATROLPHONE_OBJRECORDS holds
     * patrolphone_record, so its pair is patrolphone_record_image.
     */
    String PATROLPHONE_INSPECTION = "patrolphone_inspection";
    String PATROLPHONE_OBJRECORDS = "patrolphone_record";
    String PATROLPHONE_INSPECTION_IMAGE = "patrolphone_inspection_image";
    String PATROLPHONE_OBJRECORDS_IMAGE = "patrolphone_record_image";
    String GET_OBJLIST_BY_TASKID = "api/v1/appApi/task/getObjListByTaskId";
    String IS_TODO = "is_todo";
    String GETCHILDRENTASKRESULT = "api/v1/appApi/getChildrenTaskResult";
    String GET_LEVEL_ITEM_FIRST = "api/v1/appApi/getTaskFirstItemsByTaskId/by_TaskId";//二级流程中根据TaskId获取第一级巡检点
    String GET_LEVEL_ITEM_OTHER = "api/v1/appApi/getOtherTaskItemsByFirstTaskItemId/by_TaskId";//二级流程中根据第一级的TaskId获取同级巡检点
    /**
     * These three are keys, not paths; SPECIAL_PARAMS_BEAN keeps its capitalised value
     * SpecialParamsBean.
     */
    String MAX_LEVEL = "maxLevel";
    String LEVEL_BEAN = "levelBean";
    String SPECIAL_PARAMS_BEAN = "SpecialParamsBean";
    String ADD_LEVEL_ITEM_INFO = "api/v1/appApi/task/getFlowInfoByTaskItemId/get";// 根据任务点获取流程信息

    String TYPE = "type";
    String REGIONNAME = "regionName";
    String REGIONID = "regionId";
    String BINID = "binId";
    String BINMSG = "binMsg";
    /**
     * NFC holds an upper-case value equal to its name, as VIDEO does below, unlike most keys here,
     * which are lower camel case.
     */
    String NFC = "NFC";
    String BINNFC = "binNfc";
    String CLOCKMODE = "clockMode";
    String CLOCKINFO = "clockInfo";
    String CREATEPERSONID = "createPersonId";
    String USERID = "userId";
    String ROOT_DATA = "rootData";
    String CODE = "code";
    String PATH = "path";
    String PASS = "pass";
    String DENY = "deny";
    String ISCOULDEDIT = "iscouldedit";

    String PATROLPHONE_ESCALATION = "patrolphone_escalation";// 事件上报 - 事件上报详情
    String PROBLEMIMGS = "problemImgs";
    /**
     * Paths and keys are mixed again from here on; a path is any value starting with
     * api/v1/appApi/.
     */
    String PUNCH_IN = "api/v1/appApi/punch/in";
    String GET_TRANSACTIONFLOWLIST = "api/v1/appApi/patrolTaskItem/getTransactionFlowListAndExecResult";
    String UPLOAD_IMAGE = "api/v1/appApi/common/uploadPicToAsw";
    String CONCLUSIONTYPE = "conclusionType";
    String INSPECTIONNOTE = "inspectionNote";
    String GET_RELEVANTPEOPLE_INSAMEORG = "api/v1/appApi/common/getUserListInSameOrg/search";
    String AUTO_JUMP_NEXT_PATROLOBJCT = "auto_jump_next_patrolobjct";
    String ORDERTYPE = "orderType";
    String PATROLPHONE_VERIFY_IMAGE = "patrolphone_verify_image";// 审核监督页面的图片
    String PATROLPHONE_RECTIFY_IMAGE = "patrolphone_rectify_image";// 审核监督页面的图片
    String RECTIFICATIONPEOPLE = "rectificationPeople";
    String GET_USER_INFO = "api/v1/appApi/common/getUserInfoByUserIds";

    String GET_EXTEND_INFO = "api/v1/appApi/task/getExtendInfo";
    String GET_IMAGEDETAIL = "api/v1/appApi/common/getImageDetail";
    String GET_FLOWLIST = "api/v1/appApi/transactionFlow/getTransactionFlowList/search";

    String USERINFOOFFLINEDATA = "userInfoOfflineData";
    String GET_REGIONTREE = "api/v1/appApi/getRegionList";
    String DOWNLOAD_OFFLINE_DATA = "api/v1/appApi/task/downloadPatrolTaskOfflineData";
    String VERSION = "version";
    String IDENTIFYRESULTS = "identifyResults";
    String ISSUE_COMMIT = "api/v1/appApi/transactionFlow/question/add";
    String GET_INSPECTION_RESULT_TYPE = "api/v1/appApi/common/getPatrolResultByTaskItemId";
    String OFFLINE_REQUEST = "offlinerequest";
    String OFFLINE_INSPECTIONS = "offlineinspections";
    /**
     * These hold upper snake case values, START_TIME and END_TIME, unlike STARTTIMETYPE above,
     * whose value is camel case.
     */
    String STARTTIME = "START_TIME";
    String ENDTIME = "END_TIME";
    String GET_AGENT_PERSON_LIST = "api/v1/appApi/agent/agentUserList";
    String ADD_AGENT = "api/v1/appApi/agent/add";
    String GET_AGENT_LIST = "api/v1/appApi/agent/search";
    String TAKE_BACK_AGENT = "api/v1/appApi/agent/withdrawalOfLeave";
    /**
     * AGENT_PERSON is a key; PATROLPHONE_AGENT and its _image variant follow the same pairing as
     * the other patrolphone_ names.
     */
    String AGENT_PERSON = "agent_person";
    String PATROLPHONE_AGENT = "patrolphone_agent";
    String PATROLPHONE_AGENT_IMAGE = "patrolphone_agent_image";
    String GET_AGENT_DETAIL = "api/v1/appApi/agent/getDetail";
    String JUDGE_AGENT_INFO = "api/v1/appApi/agent/judgeAgentInfo";

    String DEL_AGENT = "api/v1/appApi/agent/delete";
    String GET_ASYNCORGTREEBYLIMIT = "api/v1/appApi/common/asyncOrgTreeByLimit/search";
    String GET_PARKCONFIG = "api/v1/appApi/common/getParkConfig";
    String NEED_SCORE = "needScore";
    String GET_OBJRECORDS = "api/v1/appApi/patrolObj/searchList";


    String CARBONPEOPLE = "carbonPeople";
    String GET_ALLISSUEITEM = "api/v1/appApi/patrolItem/list/search";
    String RELATIVEID = "relativeId";
    String GET_ALLCAMERA = "api/v1/appApi/task/queryTaskPointAllListByPatrolTaskItemId/search";
    String OBJNAME = "objName";
    String OBJID = "objId";
    String VIDEOURLLIST = "videoUrlList";
    String VIDEO = "VIDEO";
    String ADDRESSNAME = "addressName";
    String ADDRESSID = "addressId";
    String PATROLOBJNAME = "patrolObjName";
    String PATROLOBJID = "patrolObjId";

    String GET_ASW_UPLOAD_PARAM = "api/v1/appApi/asw/objstore";
    String BINCODE = "binCode";
    String BIND_QUERY = "api/v1/appApi/bind/query";
    String BIND_ADD = "api/v1/appApi/bind/add";
    String BOUND_PATROL_OBJECT = "api/v1/appApi/patrolObj/editPatrolObj/update";
    String GET_CONCLUSION_BYITEM = "api/v1/appApi/conclusion/search";
    String ADD_CONCLUSION = "api/v1/appApi/inspectionConclusion/add";
    String GET_INSPECTION_FILTER = "api/v1/appApi/config/appConfig";
    /**
     * Another base and _image pair, built the same way as the others.
     */
    String PATROLPHONE_BOUND = "patrolphone_bound";
    String PATROLPHONE_BOUND_IMAGE = "patrolphone_bound_image";
    String GET_OBJECTLIST = "api/v1/appApi/patrolObject/getObjectListByOrgId/get";
    String GET_ITEMTYPE = "api/v1/appApi/patrolObjType/search";

    String GET_PATROL_OBJECT = "api/v1/appApi/patrolObj/search";
    String GET_PAGEJSON_BY_PATROLITEM = "api/v1/appApi/item/getPageJson";
    String GET_INSPECT_ITEM = "api/v1/appApi/task/getTaskItemListbyTaskIdAndObjId/search";
    /**
     * The constant name and the path segment taskRecive are spelled differently, so search for
     * both when tracing where this is used.
     */
    String ADD_TESK_RECEIVE = "api/v1/appApi/task/taskRecive/add";

    String SUBMIT_FINISH = "api/v1/appApi/task/submit";

    String PATROLPHONE_ESCALATION_IMAGE = "patrolphone_escalation_image";

    /**
     * The only other path under transactionFlow/question/ is ISSUE_COMMIT.
     */
    String RECEIVE_ISSUE = "api/v1/appApi/transactionFlow/question/acceptProblem";
    /**
     * The review pair closes the list and follows the same _image naming rule as the other
     * patrolphone_ names.
     */
    String PATROLPHONE_REVIEW = "patrolphone_review";
    String PATROLPHONE_REVIEW_IMAGE = "patrolphone_review_image";
}
