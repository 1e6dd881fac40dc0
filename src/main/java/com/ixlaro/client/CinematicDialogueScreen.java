package com.ixlaro.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;

/**
 * The screen the player sees during any NPC conversation: black bars at the top and bottom of the
 * screen, the speaker's name and the line typing out a few letters at a time in the bottom bar, and
 * reply buttons down the right edge. Behind it, the camera moves to a shot of whoever is talking;
 * that {@link Session} is kept statically so it can outlive one screen and carry on into the next
 * screen of the same conversation.
 *
 * <p>Concrete dialogues supply the content (who is speaking, what they say and which buttons exist);
 * this class supplies the bars, the typing, the layout and the shot.
 */
public abstract class CinematicDialogueScreen extends Screen {
    /** The shared gold accent (subtitle, side title, favor bar). */
    protected static final int GOLD = 0xFFE6C24A;

    /** Ticks the bars and the camera take to ease in. */
    private static final int EASE_TICKS = 12;

    /** Delivery speed, in characters a tick. */
    private static final float CHARS_PER_TICK = 1.6f;

    /** Subtitle scale on screens at least 280 px tall. */
    private static final float BIG_SUBTITLE_SCALE = 1.5f;

    /** Default eye height, used to lift the camera from the entity's feet. */
    private static final float CAMERA_EYE_HEIGHT = 1.62f;

    /** Where the face is framed, as a fraction of the speaker's eye height: the mouth. */
    private static final float FACE_HEIGHT = 0.85f;

    private static final int BUTTON_HEIGHT = 20;

    /** Grace, in ticks, before a kept shot ends when no follow-up screen claims it. */
    private static final int HANDOVER_TICKS = 10;

    /**
     * At most one shot exists at a time, and this is null when none runs. Being static, it
     * outlives each screen.
     */
    private static Session session;

    /**
     * The conversation shot, started the first time a dialogue opens with a valid giver and kept
     * alive while further dialogue screens for the same giver follow.
     */
    private static final class Session {
        int giverId;
        int ticks;
        Entity camera;
        Entity savedCamera;
        CameraType savedCameraType;
        boolean savedHideGui;
        Vec3 startPos;
        float startYaw;
        float startPitch;
        Vec3 goalPos;
        float goalYaw;
        float goalPitch;
        boolean ending;
        int endDelay;
    }

    private final List<Button> options = new ArrayList<>();
    private final List<Button> sideOptions = new ArrayList<>();
    private int sideColumnX;
    private int sideColumnWidth;
    private int sideColumnTop;
    private int typedFrom;
    private boolean expectingFollowUp;
    private static final int FAVOR_BAR_WIDTH = 200;
    private static final int FAVOR_BAR_HEIGHT = 5;
    private static final int FAVOR_BAR_DIM_GOLD = 0xFFA8842A;

    protected CinematicDialogueScreen(Component title) {
        super(title);
    }

    // ============================================================ what descendants must provide
    /** The giving entity's id, to frame on when the conversation begins. */
    protected abstract int giverId();

    /** Who is speaking right now, shown in the name tag. */
    protected abstract Component speakerName();

    /** What they are saying right now; typed out letter by letter. */
    protected abstract Component line();

    /** Adds the reply buttons for the current state. */
    protected abstract void buildOptions();

    /** Optional line under the subtitle, shown once the line has finished typing. */
    protected Component detailLine() {
        return null;
    }

    /**
     * Draws into the black strip across the top of the screen; {@code barBottom} is its current
     * bottom edge. The full height of the strip is {@link #topBarHeight()}.
     */
    protected void drawTopBar(GuiGraphics graphics, int barBottom) {}

    /**
     * A thin favor bar across the top strip: label and numbers above, a fill up to the current
     * favor (gold once appeased, dim gold before), and a white marker at the favor needed for
     * appeasement.
     */
    protected final void drawFavorBar(GuiGraphics graphics, int barBottom, int favor,
                                      int appeasedFavor, boolean appeased) {
        final int cap = 100;
        final int w = FAVOR_BAR_WIDTH;
        final int h = FAVOR_BAR_HEIGHT;
        final int x0 = (width - w) / 2;
        // The bar sits halfway down the top strip plus 3, with its labels 11 px above it.
        final int yBar = barBottom / 2 + 3;
        graphics.drawString(font, Component.translatable(
                "screen.ixlaro.king_dialogue.favor"), x0, yBar - 11, 0xFFBBBBBB, true);
        String label = favor + " / " + cap;
        graphics.drawString(font, label, x0 + w - font.width(label), yBar - 11, 0xFFBBBBBB, true);
        graphics.fill(x0 - 1, yBar - 1, x0 + w + 1, yBar + h + 1, 0xFF000000);
        graphics.fill(x0, yBar, x0 + w, yBar + h, 0xFF2A2A2A);
        // Fill is capped at 100: favor 40 draws 80 px of the 200, and anything from 100 up draws
        // all of it.
        int filled = w * Math.min(favor, cap) / cap;
        graphics.fill(x0, yBar, x0 + filled, yBar + h, appeased ? GOLD : FAVOR_BAR_DIM_GOLD);
        // marker at the favor needed for appeasement
        int tick = x0 + w * appeasedFavor / cap;
        graphics.fill(tick, yBar - 2, tick + 1, yBar + h + 2, 0xFFFFFFFF);
    }

    // ============================================================ button helpers
    /** Adds a main reply button, laid out automatically in the right column. */
    protected final Button option(Component label, Button.OnPress action) {
        Button button = Button.builder(label, action).bounds(0, 0, 100, BUTTON_HEIGHT).build();
        options.add(button);
        return button;
    }

    /**
     * Adds a secondary button, laid out in a column to the left of the main {@link #option
     * options}.
     */
    protected final Button sideOption(Component label, Button.OnPress action) {
        Button button = Button.builder(label, action).bounds(0, 0, 100, BUTTON_HEIGHT).build();
        sideOptions.add(button);
        return button;
    }

    /** A small heading rendered just above the side column, when it has buttons. */
    protected Component sideTitle() {
        return null;
    }

    /**
     * Keeps the camera shot alive for a short grace after this screen closes, so a follow-up
     * dialogue screen for the same giver can take it over. If nothing replaces the screen, the shot
     * ends shortly after.
     */
    protected final void keepShot() {
        this.expectingFollowUp = true;
    }

    /**
     * Re-types the line from its beginning — for a screen that swaps the line in place rather than
     * opening a new dialogue screen.
     */
    protected final void restartTyping() {
        // Elapsed typing restarts at zero from the current session tick.
        this.typedFrom = session == null ? 0 : session.ticks;
    }

    @Override
    protected final void init() {
        claimShot();
        options.clear();
        sideOptions.clear();
        buildOptions();
        layoutOptions();
    }

    private void layoutOptions() {
        int count = options.size();
        if (count == 0) return;
        int spacing = 23;
        // A 427 px screen gives 119 px buttons; wider screens stop at 150.
        int buttonWidth = Math.min(150, width * 28 / 100);
        int top = topBarHeight();
        int available = height - bottomBarHeight() - top;
        // Replies are centred in the space between the bars, but never closer than 4 px to the top
        // bar.
        int startY = top + Math.max(4, (available - count * spacing) / 2);
        for (int i = 0; i < count; i++) {
            Button button = options.get(i);
            button.setX(width - buttonWidth - 12);
            button.setY(startY + i * spacing);
            button.setWidth(buttonWidth);
            // Hidden until the line has typed out; render switches them on.
            button.visible = false;
            addRenderableWidget(button);
        }
        // the side column: its own width, just left of the replies
        sideColumnWidth = Math.min(150, width * 28 / 100);
        // A 12 px right margin, then the reply column, then an 8 px gap.
        sideColumnX = width - buttonWidth - 12 - sideColumnWidth - 8;
        // Leaves 12 px for the side title, which render draws at sideColumnTop - 12.
        sideColumnTop = startY + (sideTitle() == null ? 0 : 12);
        for (int i = 0; i < sideOptions.size(); i++) {
            Button button = sideOptions.get(i);
            button.setX(sideColumnX);
            button.setY(sideColumnTop + i * spacing);
            button.setWidth(sideColumnWidth);
            button.visible = false;
            addRenderableWidget(button);
        }
    }

    private float subtitleScale() {
        return height >= 280 ? BIG_SUBTITLE_SCALE : 1.0f;
    }

    /**
     * The wrap width of the subtitle in scaled units: 70% of the screen width, at most 520 pixels
     * on screen.
     */
    private int subtitleWrap() {
        // An 854 px wide screen at scale 1.5 wraps at 520 / 1.5 = 346 units.
        return (int) (Math.min(width * 0.7f, 520) / subtitleScale());
    }

    /** The ribbon at the top; empty in every dialogue that draws nothing there. */
    protected final int topBarHeight() {
        // At least 30 px; a 480 px screen gets 58.
        return Math.max(30, Math.round(height * 0.12f));
    }

    /**
     * The height of the subtitle box — it grows with the subtitle, within 18% to 32% of the screen
     * height.
     */
    protected final int bottomBarHeight() {
        int lines = font.split(line(), subtitleWrap()).size();
        // Fixed padding of 24 above and 18 below the rows, plus 8. With a 9 px line height, two
        // rows at scale 1.5 take 33 px, giving 83; a 480 px screen raises that to its minimum of
        // 86.
        int block = 24 + Math.round(lines * (font.lineHeight + 2) * subtitleScale()) + 18;
        return Mth.clamp(block + 8, Math.round(this.height * 0.18f), Math.round(this.height * 0.32f));
    }

    private int ticks() {
        return session == null ? 0 : session.ticks;
    }

    private boolean lineFinished() {
        int elapsed = ticks() - typedFrom;
        int length = line().getString().length();
        // A 40 character line finishes after 25 ticks.
        return elapsed * CHARS_PER_TICK >= length;
    }

    @Override
    public void tick() {
        super.tick();
        if (session != null) {
            session.ticks++;
        }
        Minecraft mc = Minecraft.getInstance();
        Entity giver = giver();
        // The conversation ends when the player is hurt, the giver is gone or dead, or the two are
        // more than 14 blocks apart (compared squared, 196).
        if (mc.player == null || giver == null || !giver.isAlive()
                || mc.player.hurtTime > 0 || giver.distanceToSqr(mc.player) > 14 * 14) {
            onClose();
            return;
        }
        moveCamera(giver);
    }

    private Entity giver() {
        Minecraft mc = Minecraft.getInstance();
        return mc.level == null ? null : mc.level.getEntity(giverId());
    }

    @Override
    public void removed() {
        // The shot ends on the next client tick, or after a short grace when a follow-up screen was
        // announced with keepShot(), so that screen can claim the camera instead of rebuilding it.
        if (session != null) {
            session.ending = true;
            // A shot kept with keepShot gets 10 ticks for a following screen to claim it.
            session.endDelay = expectingFollowUp ? HANDOVER_TICKS : 0;
        }
        super.removed();
    }

    // ============================================================ the camera shot
    private void claimShot() {
        Minecraft mc = Minecraft.getInstance();
        Entity giver = giver();
        if (giver == null || mc.player == null || mc.level == null) return;
        // Re-entering init for the same giver, including on a resize, keeps the running shot and
        // its timing; a follow-up screen (the last one was removed) types its own line from the start.
        if (session != null && session.giverId == giverId() && session.camera != null) {
            if (session.ending) restartTyping();
            session.ending = false; // the conversation carried on; keep rolling
            return;
        }
        // No shot yet, or a different giver: start a fresh take.
        endShot();
        Session shot = new Session();
        shot.giverId = giverId();
        shot.camera = new Villager(EntityType.VILLAGER, mc.level);
        shot.savedCamera = mc.getCameraEntity();
        shot.savedCameraType = mc.options.getCameraType();
        shot.savedHideGui = mc.options.hideGui;
        shot.startPos = mc.player.getEyePosition();
        shot.startYaw = mc.player.getYRot();
        shot.startPitch = mc.player.getXRot();
        session = shot;
        setCameraPose(shot.startPos, shot.startYaw, shot.startPitch);
        if (shot.camera instanceof LivingEntity living) {
            // Same for the head's previous rotation, which setCameraPose copies from the current
            // head rotation.
            living.yHeadRotO = shot.startYaw;
        }
        // Old position and rotation now equal the start pose, so the first frame does not
        // interpolate in from wherever the new entity was created.
        shot.camera.setOldPosAndRot();
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        mc.options.hideGui = true;
        mc.setCameraEntity(shot.camera);
    }

    private void moveCamera(Entity giver) {
        if (session == null || session.camera == null) return;
        // The goal is worked out once per session, from where giver and player stand on the first
        // tick; it does not follow them afterwards.
        if (session.goalPos == null) {
            computeShot(giver);
        }
        // Counts the shared session ticks, so a follow-up screen for the same giver starts with
        // the move already done. Smoothstep maps 0.25 to about 0.16 and 0.5 to 0.5.
        float t = Mth.clamp(session.ticks / (float) EASE_TICKS, 0.0f, 1.0f);
        t = t * t * (3 - 2 * t); // smoothstep: the handover glides instead of snapping
        Vec3 position = session.startPos.lerp(session.goalPos, t);
        // rotLerp turns the short way round, so 170 to -170 passes through 180 rather than 0.
        float yaw = Mth.rotLerp(t, session.startYaw, session.goalYaw);
        float pitch = Mth.lerp(t, session.startPitch, session.goalPitch);
        setCameraPose(position, yaw, pitch);
    }

    private void computeShot(Entity giver) {
        Minecraft mc = Minecraft.getInstance();
        Vec3 base = giver.position();
        // Points from the giver toward the player, so the camera stands on the player's side and
        // looks back at the face.
        Vec3 towardPlayer = mc.player.position().subtract(base);
        Vec3 flat = new Vec3(towardPlayer.x, 0, towardPlayer.z);
        // With the player straight above or below the giver the horizontal direction vanishes, so
        // +Z is used instead.
        Vec3 forward = flat.lengthSqr() < 1.0e-4 ? new Vec3(0, 0, 1) : flat.normalize();
        Vec3 side = new Vec3(-forward.z, 0, forward.x);
        Vec3 face = base.add(0, giver.getEyeHeight() * FACE_HEIGHT, 0);
        // At least 3 blocks: a 0.6 wide giver gives 3.0, a 2.0 wide one 4.0. At 3.0 the camera
        // sits 3 forward, 0.6 to the side and 0.05 up from the face.
        double distance = Math.max(3.0, giver.getBbWidth() * 2.0);
        Vec3 desired = face.add(forward.scale(distance))
                .add(side.scale(distance * 0.2))
                .add(0, 0.05, 0);
        ClipContext context = new ClipContext(face, desired, ClipContext.Block.VISUAL,
                ClipContext.Fluid.NONE, giver);
        BlockHitResult hit = mc.level.clip(context);
        // A block between face and camera would hide the face, so the camera is pulled 0.3 back
        // toward the face from the hit point rather than sitting in the wall.
        if (hit.getType() == HitResult.Type.BLOCK) {
            desired = hit.getLocation().subtract(desired.subtract(face).normalize().scale(0.3));
        }
        session.goalPos = desired;
        double dx = face.x - session.goalPos.x;
        double dy = face.y - session.goalPos.y;
        double dz = face.z - session.goalPos.z;
        // Minecraft yaw 0 faces +Z, while atan2(dz, dx) measures from +X, hence the 90 degree
        // shift.
        session.goalYaw = Mth.wrapDegrees((float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90.0F);
        // Negative pitch looks up, so a face above the camera gives a negative value.
        session.goalPitch = (float) -(Mth.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * Mth.RAD_TO_DEG);
    }

    private static void setCameraPose(Vec3 eye, float yaw, float pitch) {
        Entity camera = session.camera;
        // The previous pose is stored before moving, so frames between ticks interpolate from the
        // last pose to this one.
        camera.setOldPosAndRot();
        // Entity position is the feet and the view sits CAMERA_EYE_HEIGHT above it, so lowering by
        // that puts the eye at the requested point.
        camera.setPos(eye.x, eye.y - CAMERA_EYE_HEIGHT, eye.z);
        camera.setYRot(yaw);
        camera.setXRot(pitch);
        if (camera instanceof LivingEntity living) {
            living.yHeadRotO = living.yHeadRot;
            living.setYHeadRot(yaw);
            living.yBodyRotO = living.yBodyRot;
            living.yBodyRot = yaw;
        }
    }

    private static void endShot() {
        if (session == null) return;
        Minecraft mc = Minecraft.getInstance();
        if (session.camera != null) {
            mc.setCameraEntity(session.savedCamera != null ? session.savedCamera : mc.player);
            mc.options.setCameraType(session.savedCameraType);
            mc.options.hideGui = session.savedHideGui;
        }
        session = null;
    }

    // ============================================================ event hooks
    public static void onClientTick(ClientTickEvent.Post event) {
        if (session == null) return;
        Minecraft mc = Minecraft.getInstance();
        // A session that is not ending while no dialogue screen is open has lost its screen some
        // other way, so it ends at once.
        boolean gone = !(mc.screen instanceof CinematicDialogueScreen) && !session.ending;
        // endDelay is tested before it drops, so a grace of 10 ends the shot on the 11th client
        // tick after the screen went, and a grace of 0 ends it on the first.
        if (gone || (session.ending && session.endDelay-- <= 0)) endShot();
    }

    public static void onRenderHand(RenderHandEvent event) {
        if (session != null) event.setCanceled(true); // no hand in view during a shot
    }

    // ============================================================ rendering
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // no dimming: the world stays visible behind the bars
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Session ticks carry over between screens of one conversation, so the bars slide in only
        // on the first screen.
        float ease = Mth.clamp((ticks() + partialTick) / EASE_TICKS, 0.0f, 1.0f);
        int bottomBar = Math.round(bottomBarHeight() * ease);
        int topBar = Math.round(topBarHeight() * ease);

        graphics.fill(0, 0, width, topBar, 0xFF000000);
        graphics.fill(0, height - bottomBar, width, height, 0xFF000000);

        // Returning here also skips super.render, so no widget is drawn while the bars are moving.
        if (ease < 1.0f) return; // the buttons and the speech wait for the bars to settle

        drawTopBar(graphics, topBar);

        int y = height - bottomBar + 8;
        graphics.drawCenteredString(font, speakerName(), width / 2, y, 0xFFB89A3A);
        y += 14;
        y = drawSubtitle(graphics, y, partialTick);

        boolean finished = lineFinished();
        Component detail = detailLine();
        if (detail != null && finished) {
            graphics.drawCenteredString(font, detail, width / 2, y + 4, 0xFFBBBBBB);
        }
        // the buttons wait for the words, then step forward
        for (Button button : options) {
            button.visible = finished;
        }
        for (Button button : sideOptions) {
            button.visible = finished;
        }
        Component sideTitle = sideTitle();
        if (sideTitle != null && finished && !sideOptions.isEmpty()) {
            graphics.drawCenteredString(font, sideTitle,
                    sideColumnX + sideColumnWidth / 2, sideColumnTop - 12, GOLD);
        }

        super.render(graphics, mouseX, mouseY, partialTick);
    }

    /** @return the y below the last row of the subtitle */
    private int drawSubtitle(GuiGraphics graphics, int startY, float partialTick) {
        String line = line().getString();
        float typed = (ticks() - typedFrom + partialTick) * CHARS_PER_TICK;
        String visible = line.substring(0, Mth.clamp((int) typed, 0, line.length()));
        float scale = subtitleScale();
        // The full line is wrapped, not the typed part, so rows keep their breaks and their
        // centred start while letters appear.
        List<FormattedCharSequence> lines = font.split(Component.literal(line), subtitleWrap());
        int remaining = visible.length();
        graphics.pose().pushPose();
        graphics.pose().scale(scale, scale, 1.0f);
        // Coordinates are divided by the scale because the pose is scaled; the return value
        // multiplies back into screen pixels.
        float y = startY / scale;
        for (FormattedCharSequence row : lines) {
            StringBuilder sb = new StringBuilder();
            row.accept((index, style, codepoint) -> {
                sb.appendCodePoint(codepoint);
                return true;
            });
            int take = Math.min(remaining, sb.length());
            remaining -= take;
            String shown = sb.substring(0, take);
            // Centred on the full row's width, so the typed part grows rightwards from a fixed
            // left edge.
            int x = (int) (width / 2 / scale) - font.width(row) / 2;
            graphics.drawString(font, shown, x, (int) y, GOLD, true);
            y += font.lineHeight + 2;
        }
        graphics.pose().popPose();
        return (int) (y * scale);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        if (button == 0 && !lineFinished()) {
            // Pushes the start 1000 ticks back, which at 1.6 characters a tick covers any line up
            // to 1600 characters.
            typedFrom = ticks() - 1000; // a left click finishes the current line
            return true;
        }
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return false; // the world keeps running during the conversation
    }
}
