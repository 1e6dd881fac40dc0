// Stand-in for Minecraft's TextureSheetParticle (the game is not available here): a particle drawn as one
// camera-facing square of a sprite from the particle sheet.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public abstract class TextureSheetParticle extends Particle {
    /** Half the edge of the square. */
    protected float quadSize = 0.1F;
    private TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    protected void setSprite(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    /** The stand-in's sets count no frames of their own, so the pick is the whole texture. */
    protected void pickSprite(SpriteSet sprites) {
        setSprite(sprites.get(0, 0));
    }

    public Particle scale(float scale) {
        quadSize *= scale;
        return this;
    }

    public float getQuadSize(float partialTick) {
        return quadSize;
    }

    protected float getU0() {
        return sprite.getU0();
    }

    protected float getU1() {
        return sprite.getU1();
    }

    protected float getV0() {
        return sprite.getV0();
    }

    protected float getV1() {
        return sprite.getV1();
    }

    /** The square at the interpolated position, relative to the camera, facing it and turned by the roll. */
    @Override
    public void render(VertexConsumer consumer, Camera camera, float partialTick) {
        Vec3 cam = camera.getPosition();
        Vec3 at = new Vec3(Mth.lerp(partialTick, xo, x) - cam.x, Mth.lerp(partialTick, yo, y) - cam.y,
                Mth.lerp(partialTick, zo, z) - cam.z);
        float angle = Mth.lerp(partialTick, oRoll, roll);
        float size = getQuadSize(partialTick);
        Vector3f left = camera.getLeftVector();
        Vector3f up = camera.getUpVector();
        Vector3f side = new Vector3f(left).mul(Mth.cos(angle)).add(new Vector3f(up).mul(Mth.sin(angle))).mul(size);
        Vector3f rise = new Vector3f(up).mul(Mth.cos(angle)).sub(new Vector3f(left).mul(Mth.sin(angle))).mul(size);
        int light = getLightColor(partialTick);
        float[][] corners = {{1, -1, getU0(), getV1()}, {1, 1, getU0(), getV0()}, {-1, 1, getU1(), getV0()}, {-1, -1, getU1(), getV1()}};
        for (float[] c : corners) {
            consumer.addVertex((float) at.x + side.x * c[0] + rise.x * c[1], (float) at.y + side.y * c[0] + rise.y * c[1],
                    (float) at.z + side.z * c[0] + rise.z * c[1]).setUv(c[2], c[3]).setColor(rCol, gCol, bCol, alpha).setLight(light);
        }
    }
}
