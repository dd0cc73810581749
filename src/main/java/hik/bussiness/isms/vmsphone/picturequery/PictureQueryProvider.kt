/*
 * Hands out picture query dependencies, creating a new factory or VmsPhoneRepositoryImpl on every
 * call with nothing cached.
 */
package hik.bussiness.isms.vmsphone.picturequery

import hik.bussiness.isms.vmsphone.data.VmsPhoneRepository
import hik.bussiness.isms.vmsphone.data.VmsPhoneRepositoryImpl

object PictureQueryProvider {

    fun createFactory(): PictureQueryViewModelFactory {
        return PictureQueryViewModelFactory()
    }

    fun getDataSource(): VmsPhoneRepository {
        return VmsPhoneRepositoryImpl()
    }

}
