/*
 * Annotation type that holds integer log codes, grouped by hex prefix: 0x1xx for agent add, delete
 * and take-back, and 0x2xx for conclusion, task-finish and task-receive events.
 */
package hik.business.ebg.patrolphone.log;

/**
 * @description :日志类型代码
 */
public @interface LogType {
    int TYPE_ADD_AGENT = 0x101;
    int TYPE_DEL_AGENT = 0x102;
    int TYPE_TAKE_BACK_AGENT = 0x111;
    int TYPE_ADD_CONCLUSION = 0x201;
    int TYPE_TASK_FINISH = 0x202;
    int TYPE_ADD_TASK_RECEIVE = 0x203;

}
