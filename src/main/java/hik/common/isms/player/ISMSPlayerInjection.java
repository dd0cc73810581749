/*
 * Supplies the player implementation: each call returns a new ISMSNetPlayer.
 */
package hik.common.isms.player;

import androidx.annotation.Keep;

@Keep
public class ISMSPlayerInjection {
    public static ISMSPlayer provideNetPlayerFactory() {
        return new ISMSNetPlayer();
    }
}
