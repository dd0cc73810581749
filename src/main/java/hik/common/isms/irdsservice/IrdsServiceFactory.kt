package hik.common.isms.irdsservice

class IrdsServiceFactory private constructor() {

    companion object {
        // Every access creates a new service instance
        @JvmStatic
        val service: IrdsService
            get() = IrdsServiceImpl()
    }
}
