// Stand-in for Qiniu PLDroidPlayer (not served by any registry): the controller a player view takes; the plain
// player view drives no controls, so nothing is asked of it.
package com.pili.pldroid.player;

public interface IMediaController {
}
