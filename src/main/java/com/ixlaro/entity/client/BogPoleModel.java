/*
 * GeckoLib model for BogPole, resolving its assets through OgreModel under the name bog_pole.
 */
package com.ixlaro.entity.client;

import com.ixlaro.entity.BogPole;

public final class BogPoleModel extends OgreModel<BogPole> {
    public BogPoleModel() {
        super("bog_pole");
    }
}
