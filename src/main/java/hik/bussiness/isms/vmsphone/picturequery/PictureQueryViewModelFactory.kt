/*
 * Creates the two picture query view models for ViewModelProvider, testing the resource model
 * first and then the picture model. Each gets a fresh repository from PictureQueryProvider.
 */
package hik.bussiness.isms.vmsphone.picturequery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import hik.bussiness.isms.vmsphone.picturequery.picture.PictureQueryViewModel
import hik.bussiness.isms.vmsphone.picturequery.resource.PictureQueryResourceViewModel

class PictureQueryViewModelFactory : ViewModelProvider.Factory {


    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PictureQueryResourceViewModel::class.java)) {
            return PictureQueryResourceViewModel(PictureQueryProvider.getDataSource()) as T
        } else if (modelClass.isAssignableFrom(PictureQueryViewModel::class.java)) {
            return PictureQueryViewModel(PictureQueryProvider.getDataSource()) as T
        }
        // Any other requested class fails here instead of producing an instance.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
