// Stand-in for GeckoLib's EntityModelData (GeckoLib is not available here): where an entity looks this
// frame, in degrees: head yaw relative to the body, and pitch.
package software.bernie.geckolib.model.data;

public record EntityModelData(float netHeadYaw, float headPitch) {
}
