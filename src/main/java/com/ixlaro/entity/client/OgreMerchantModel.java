/*
 * Builds the ogre merchant model on OgreModel with procedural head tracking enabled.
 */
package com.ixlaro.entity.client;

import com.ixlaro.entity.OgreMerchant;

public class OgreMerchantModel extends OgreModel<OgreMerchant> {
    public OgreMerchantModel() {
        super("ogre_merchant", true);
    }
}
