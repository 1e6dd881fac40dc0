package com.ixlaro.tribute;

import com.ixlaro.api.tribute.ITributeData;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

/**
 * The ogre tribe's memory, kept in a level's data storage under {@link #NAME}. The overworld's
 * copy holds what the tribe knows of each player (favor, errands and their lockouts); every
 * level's copy holds the camps in it (their anger, outpost footprint and ogres) and the boar jockey sites.
 */
public final class TributeSavedData extends SavedData {
    static final String NAME = "ixlaro_tribute";
    static final Factory<TributeSavedData> FACTORY = new Factory<>(TributeSavedData::new, TributeSavedData::load, null);
    /** The top of the anger scale; the anger HUD and the testing commands count out of it. */
    public static final int MAX_ANGER = 30;

    private final Map<UUID, Integer> favor = new HashMap<>();
    private final Map<UUID, QuestRecord> quests = new HashMap<>();
    /** Per player, each finished quest's ordinal and the game time until which it isn't offered again. */
    private final Map<UUID, Map<Integer, Long>> questLocks = new HashMap<>();
    // Visited in registration order (a reload gives them back in the order of the saved tag's keys).
    private final Map<BlockPos, OutpostPopulationState> camps = new LinkedHashMap<>();
    private final Map<BlockPos, JockeyPopulationState> jockeySites = new LinkedHashMap<>();

    /**
     * A player's errand: the active quest's ordinal (-1 for none), its progress, the game time
     * before which no new errand is offered, and how many errands they have finished.
     */
    public record QuestRecord(int quest, int progress, long cooldownUntil, int completed) {
        /** A player who never ran an errand: nothing underway, no cooldown. */
        static final QuestRecord NONE = new QuestRecord(-1, 0, 0L, 0);
    }

    /** Where a site keeps its boar jockeys: outside an outpost, beside a fort's lords, or inside a camp. */
    public enum StructureKind {
        OUTPOST,
        FORT,
        CAMP
    }

    /**
     * A structure site that keeps {@code target} ridden boars. The footprint runs from min to max
     * (inclusive blocks) at ground level {@code groundY}. Until {@code initialized} the site has
     * never been filled; {@code nextSpawnGameTime} is when the next replacement is due (0 when none
     * is pending).
     */
    public record JockeyPopulationState(BlockPos origin, StructureKind kind, int minX, int minZ, int maxX, int maxZ,
            int groundY, int target, boolean anyBiome, boolean initialized, long nextSpawnGameTime) {
    }

    /**
     * A registered ogre camp: its anger towards the players, and the outpost footprint around it
     * when the camp was registered with one (raiders gather just outside it). An encounter site
     * also has its profile, captain type and pit (null where it has none), and its living ogres by
     * UUID with their slot in the profile (-1 for the captain); until {@code filled} it has never
     * been filled, and the next resident and captain are due at the game times kept (0 when none is
     * pending).
     */
    public final class OutpostPopulationState implements ITributeData {
        private final BlockPos campOrigin;
        /** minX, minZ, maxX, maxZ and ground level of the outpost; null for a camp without one. */
        @Nullable private int[] bounds;
        private int anger;
        @Nullable OutpostProfile profile;
        OutpostCaptainType captainType = OutpostCaptainType.GRUNT;
        @Nullable PitZone pit;
        final Map<UUID, Integer> ogres = new HashMap<>();
        boolean filled;
        long nextResident;
        long nextCaptain;

        private OutpostPopulationState(BlockPos campOrigin, @Nullable int[] bounds, int anger) {
            this.campOrigin = campOrigin;
            this.bounds = bounds;
            this.anger = anger;
        }

        public BlockPos campOrigin() {
            return campOrigin;
        }

        public boolean hasOutpostBounds() {
            return bounds != null;
        }

        public int outpostMinX() {
            return bounds[0];
        }

        public int outpostMinZ() {
            return bounds[1];
        }

        public int outpostMaxX() {
            return bounds[2];
        }

        public int outpostMaxZ() {
            return bounds[3];
        }

        public int outpostGroundY() {
            return bounds[4];
        }

        @Override
        public int getAngerLevel() {
            return anger;
        }

        @Override
        public void setAngerLevel(int angerLevel) {
            anger = Math.max(0, Math.min(MAX_ANGER, angerLevel));
            setDirty();
        }

        void changed() {
            setDirty();
        }
    }

    /** A player the tribe has never dealt with has no favor. */
    public int getFavor(UUID player) {
        return favor.getOrDefault(player, 0);
    }

    /** Favor stays within 0 to 100. */
    void setFavor(UUID player, int value) {
        favor.put(player, Math.max(0, Math.min(100, value)));
        setDirty();
    }

    public QuestRecord getQuest(UUID player) {
        return quests.getOrDefault(player, QuestRecord.NONE);
    }

    void setQuest(UUID player, QuestRecord record) {
        quests.put(player, record);
        setDirty();
    }

    /** The game time until which the quest stays out of the player's offers; 0 if it never was locked. */
    public long questLockedUntil(UUID player, int quest) {
        return questLocks.getOrDefault(player, Map.of()).getOrDefault(quest, 0L);
    }

    void lockQuest(UUID player, int quest, long until) {
        questLocks.computeIfAbsent(player, p -> new HashMap<>()).put(quest, until);
        setDirty();
    }

    /** The camp at the origin, registered (calm, without a footprint) if it wasn't yet. */
    OutpostPopulationState camp(BlockPos origin) {
        return camps.computeIfAbsent(origin.immutable(), pos -> {
            setDirty();
            return new OutpostPopulationState(pos, null, 0);
        });
    }

    // Copies, so a caller may change a camp or site while walking the list.
    List<OutpostPopulationState> camps() {
        return List.copyOf(camps.values());
    }

    List<JockeyPopulationState> jockeySites() {
        return List.copyOf(jockeySites.values());
    }

    /** Gives the camp at the origin (registered if new) its outpost footprint; its anger stays. */
    void setOutpostBounds(BlockPos origin, int minX, int minZ, int maxX, int maxZ, int groundY) {
        camp(origin).bounds = new int[] {minX, minZ, maxX, maxZ, groundY};
        setDirty();
    }

    /** Gives the camp at the origin (registered if new) the encounter site's profile, captain and pit. */
    void setEncounter(BlockPos origin, OutpostProfile profile, OutpostCaptainType captainType, @Nullable PitZone pit) {
        OutpostPopulationState camp = camp(origin);
        camp.profile = profile;
        camp.captainType = captainType;
        camp.pit = pit;
        setDirty();
    }

    /** Registers a jockey site, not yet filled; a site already at its origin keeps its state. */
    void addJockeySite(BlockPos origin, StructureKind kind, int minX, int minZ, int maxX, int maxZ, int groundY,
            int target, boolean anyBiome) {
        if (jockeySites.putIfAbsent(origin.immutable(), new JockeyPopulationState(origin.immutable(), kind, minX, minZ,
                maxX, maxZ, groundY, target, anyBiome, false, 0L)) == null) {
            setDirty();
        }
    }

    /** Records a site's fill state; an origin that holds no site is left alone. */
    void updateJockeySite(BlockPos origin, boolean initialized, long nextSpawnGameTime) {
        if (jockeySites.computeIfPresent(origin, (pos, s) -> new JockeyPopulationState(pos, s.kind(), s.minX(),
                s.minZ(), s.maxX(), s.maxZ(), s.groundY(), s.target(), s.anyBiome(), initialized,
                nextSpawnGameTime)) != null) {
            setDirty();
        }
    }

    private static TributeSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        TributeSavedData data = new TributeSavedData();
        CompoundTag favor = tag.getCompound("Favor");
        for (String player : favor.getAllKeys()) {
            data.favor.put(UUID.fromString(player), favor.getInt(player));
        }
        CompoundTag quests = tag.getCompound("Quests");
        for (String player : quests.getAllKeys()) {
            CompoundTag q = quests.getCompound(player);
            data.quests.put(UUID.fromString(player), new QuestRecord(q.getInt("Quest"), q.getInt("Progress"),
                    q.getLong("CooldownUntil"), q.getInt("Completed")));
        }
        CompoundTag locks = tag.getCompound("QuestLocks");
        for (String player : locks.getAllKeys()) {
            CompoundTag l = locks.getCompound(player);
            Map<Integer, Long> until = new HashMap<>();
            for (String quest : l.getAllKeys()) {
                until.put(Integer.parseInt(quest), l.getLong(quest));
            }
            data.questLocks.put(UUID.fromString(player), until);
        }
        // Positions are keyed by their packed long, written as text.
        CompoundTag camps = tag.getCompound("Camps");
        for (String key : camps.getAllKeys()) {
            CompoundTag c = camps.getCompound(key);
            BlockPos origin = BlockPos.of(Long.parseLong(key));
            OutpostPopulationState camp = data.new OutpostPopulationState(origin,
                    c.contains("Bounds") ? c.getIntArray("Bounds") : null, c.getInt("Anger"));
            if (c.contains("Profile")) {
                camp.profile = OutpostProfile.byId(c.getString("Profile"));
                camp.captainType = OutpostCaptainType.valueOf(c.getString("Captain"));
                int[] p = c.getIntArray("Pit");
                camp.pit = c.contains("Pit") ? new PitZone(p[0], p[1], p[2], p[3]) : null;
                CompoundTag ogres = c.getCompound("Ogres");
                ogres.getAllKeys().forEach(id -> camp.ogres.put(UUID.fromString(id), ogres.getInt(id)));
                camp.filled = c.getBoolean("Filled");
                camp.nextResident = c.getLong("NextResident");
                camp.nextCaptain = c.getLong("NextCaptain");
            }
            data.camps.put(origin, camp);
        }
        CompoundTag sites = tag.getCompound("JockeySites");
        for (String key : sites.getAllKeys()) {
            CompoundTag s = sites.getCompound(key);
            BlockPos origin = BlockPos.of(Long.parseLong(key));
            int[] b = s.getIntArray("Bounds");
            data.jockeySites.put(origin, new JockeyPopulationState(origin, StructureKind.valueOf(s.getString("Kind")),
                    b[0], b[1], b[2], b[3], b[4], s.getInt("Target"), s.getBoolean("AnyBiome"),
                    s.getBoolean("Initialized"), s.getLong("NextSpawn")));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag favor = new CompoundTag();
        this.favor.forEach((player, value) -> favor.putInt(player.toString(), value));
        tag.put("Favor", favor);
        CompoundTag quests = new CompoundTag();
        this.quests.forEach((player, r) -> {
            CompoundTag q = new CompoundTag();
            q.putInt("Quest", r.quest());
            q.putInt("Progress", r.progress());
            q.putLong("CooldownUntil", r.cooldownUntil());
            q.putInt("Completed", r.completed());
            quests.put(player.toString(), q);
        });
        tag.put("Quests", quests);
        CompoundTag locks = new CompoundTag();
        questLocks.forEach((player, until) -> {
            CompoundTag l = new CompoundTag();
            until.forEach((quest, time) -> l.putLong(quest.toString(), time));
            locks.put(player.toString(), l);
        });
        tag.put("QuestLocks", locks);
        CompoundTag camps = new CompoundTag();
        this.camps.forEach((origin, camp) -> {
            CompoundTag c = new CompoundTag();
            c.putInt("Anger", camp.anger);
            if (camp.bounds != null) {
                c.putIntArray("Bounds", camp.bounds);
            }
            if (camp.profile != null) {
                c.putString("Profile", camp.profile.id());
                c.putString("Captain", camp.captainType.name());
                if (camp.pit != null) {
                    c.putIntArray("Pit", new int[] {camp.pit.x(), camp.pit.z(), camp.pit.avoidRadius(), camp.pit.keepRadius()});
                }
                CompoundTag ogres = new CompoundTag();
                camp.ogres.forEach((id, slot) -> ogres.putInt(id.toString(), slot));
                c.put("Ogres", ogres);
                c.putBoolean("Filled", camp.filled);
                c.putLong("NextResident", camp.nextResident);
                c.putLong("NextCaptain", camp.nextCaptain);
            }
            camps.put(Long.toString(origin.asLong()), c);
        });
        tag.put("Camps", camps);
        CompoundTag sites = new CompoundTag();
        jockeySites.forEach((origin, site) -> {
            CompoundTag s = new CompoundTag();
            s.putString("Kind", site.kind().name());
            s.putIntArray("Bounds", new int[] {site.minX(), site.minZ(), site.maxX(), site.maxZ(), site.groundY()});
            s.putInt("Target", site.target());
            s.putBoolean("AnyBiome", site.anyBiome());
            s.putBoolean("Initialized", site.initialized());
            s.putLong("NextSpawn", site.nextSpawnGameTime());
            sites.put(Long.toString(origin.asLong()), s);
        });
        tag.put("JockeySites", sites);
        return tag;
    }
}
