/*
 * Lists patrol engine versions with ascending integer codes; callers compare getVersion() values
 * using >= to pick screens.
 */
package hik.business.ebg.patrolphone;

public enum PATROLENGINR_V {

    V0(-1),


    V1_0(1),

    V1_1(2),

    V1_2(3),

    V1_3(4),

    V1_4(5),

    V1_4_1(6),

    V1_5_0(7);

    private int version;

    PATROLENGINR_V(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }
}
