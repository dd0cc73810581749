/*
 * Int constants for the state of a talk session, running from none through opening, open success,
 * open failure and exception.
 */
package hik.bussiness.isms.vmsphone.data.bean;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * description : 对讲的状态
 */
@Keep
@Retention(RetentionPolicy.CLASS)
public @interface TalkStatus {
    int TALK_NONE = 0;
    int TALK_OPEN_SUCCESS = 1;
    int TALK_OPEN_FAIL = 2;
    int TALK_EXCEPTION = 3;
    int TALK_OPENING = 4;
}
