package hik.flutter.ebg.seqmaphone.data;

import hik.flutter.ebg.seqmaphone.data.api.CameraListService;

public class SeqmaphoneDataManager {

    /**
     * The holder class defers creation until first access, and class loading makes it thread-safe.
     */
    private static final class InstanceHolder {
        private static final SeqmaphoneDataManager INSTANCE = new SeqmaphoneDataManager();
    }

    private SeqmaphoneDataManager() {
    }

    public static SeqmaphoneDataManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * One shared service instance for the whole process.
     */
    private final CameraListService service = new CameraListService();

    public CameraListService getService(){
        return service;
    }

}
