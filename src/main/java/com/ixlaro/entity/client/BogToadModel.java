/*
 * GeckoLib model for BogToad, resolving its assets through OgreModel under the name bog_toad.
 */
package com.ixlaro.entity.client;

import com.ixlaro.entity.BogToad;

public final class BogToadModel extends OgreModel<BogToad> {
    public BogToadModel() {
        super("bog_toad");
    }
}
