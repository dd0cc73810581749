/*
 * Single type combining view geometry with sticker show, hide and remove behaviour.
 */
package hik.common.ebg.scrawl.core.sticker;

import hik.common.ebg.scrawl.core.IMGViewPortrait;

public interface IMGSticker extends IMGViewPortrait, IMGStickerPortrait {
}
