/*
 * Shows PictureDetailFragment full screen over the content area. It passes the fragment the shared
 * cachedPictures list from PictureQueryViewModel and the start position from the intent, which
 * defaults to 0. After recreation the tagged fragment is reused and given the data again instead
 * of being added twice.
 */
package hik.bussiness.isms.vmsphone.picturequery.picture

import android.os.Bundle
import hik.common.isms.basic.base.BaseActivity
import hik.common.isms.basic.utils.FragmentUtils

/**
 * 图片查询的放大显示的Activity
 */
class PictureDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showDetailFragment()
    }

    /**
     * 显示图片的放大Fragment
     */
    private fun showDetailFragment() {
        val position = intent.getIntExtra("args_picture_query_picture_position", 0)
        val restored = supportFragmentManager.findFragmentByTag("fragment_picture_query_detail") as? PictureDetailFragment
        val detailFragment = restored ?: PictureDetailFragment()
        val picList = PictureQueryViewModel.cachedPictures
        if (picList != null) {
            detailFragment.setData(picList, position)
        }
        if (restored == null) {
            FragmentUtils.addFragment(supportFragmentManager,
                    detailFragment, android.R.id.content, "fragment_picture_query_detail")
        }
    }

    override fun onDestroy() {
        // When the activity is only being recreated, isFinishing is false and the shared list is
        // kept for the new instance.
        if (isFinishing) {
            PictureQueryViewModel.cachedPictures = null
        }
        super.onDestroy()
    }
}
