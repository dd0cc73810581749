/*
 * Builds the two picture-query view models and hands each one a data source from
 * PictureQueryProvider; any other requested class ends in an IllegalArgumentException.
 */
package hik.bussiness.isms.vmsphone.picturequery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import hik.bussiness.isms.vmsphone.picturequery.picture.PictureQueryShowViewModel
import hik.bussiness.isms.vmsphone.picturequery.resource.PictureQueryResourceViewModel

/**
 * ViewModel Factory
 */
class ViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when modelClass is the view model's class or a supertype of it,
        // so the order of the checks decides the match: a request for ViewModel itself yields a
        // PictureQueryResourceViewModel.
        if (modelClass.isAssignableFrom(PictureQueryResourceViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PictureQueryResourceViewModel(PictureQueryProvider.provideDataSource()) as T
        } else if (modelClass.isAssignableFrom(PictureQueryShowViewModel::class.java)){
            @Suppress("UNCHECKED_CAST")
            return PictureQueryShowViewModel(PictureQueryProvider.provideDataSource()) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
