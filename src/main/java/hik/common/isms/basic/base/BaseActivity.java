/*
 * Activity base class; findView returns findViewById's result typed as a plain View.
 */
package hik.common.isms.basic.base;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 视频模块页面基类
 */
public class BaseActivity extends AppCompatActivity {

    public View findView(@IdRes int id) {
        return findViewById(id);
    }
}
