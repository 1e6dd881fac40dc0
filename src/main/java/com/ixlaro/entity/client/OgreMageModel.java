/*
 * Builds the ogre mage model on OgreModel with head tracking, which fades out whenever the mage
 * reports it suppressed and may tilt down at most 9 degrees.
 */
package com.ixlaro.entity.client;

import com.ixlaro.entity.OgreMage;

public class OgreMageModel extends OgreModel<OgreMage> {
    public OgreMageModel() {
        super("ogre_mage", true);
    }

    @Override
    protected boolean suppressProceduralHeadTracking(OgreMage mage) {
        return mage.isProceduralHeadTrackingSuppressed();
    }

    @Override
    protected float getMaximumDownwardHeadPitch() {
        return (float) Math.toRadians(9.0);
    }
}
