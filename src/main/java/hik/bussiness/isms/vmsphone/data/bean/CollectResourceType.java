/*
 * Int constants for the kind of a collected resource; TYPE_ALL is -1, the other three run from 0
 * to 2.
 */
package hik.bussiness.isms.vmsphone.data.bean;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
@Retention(RetentionPolicy.CLASS)
public @interface CollectResourceType {
    int TYPE_ALL = -1;
    int TYPE_CAMERA = 0;
    int TYPE_REGION = 1;
    int TYPE_ROOT = 2;
}
