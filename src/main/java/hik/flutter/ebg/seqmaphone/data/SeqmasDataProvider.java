/*
 * Lazily created singleton, using the holder-class idiom, that exposes one shared
 * CameraListService as the SeqmasApi for camera list requests.
 */
package hik.flutter.ebg.seqmaphone.data;

import hik.flutter.ebg.seqmaphone.data.api.CameraListService;
import hik.flutter.ebg.seqmaphone.data.api.SeqmasApi;

public class SeqmasDataProvider {

    private static final class InstanceHolder {
        private static final SeqmasDataProvider INSTANCE = new SeqmasDataProvider();
    }

    private SeqmasDataProvider() {
    }

    public static SeqmasDataProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Created once with the singleton and returned on every call.
     */
    private final CameraListService service = new CameraListService();

    public SeqmasApi getSeqmasApi(){
        return service;
    }

}
