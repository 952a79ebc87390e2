/*
 * Tracks whether each player stands outside their dimension's border zone and uses it to hold back
 * healing, cap rising health and keep DESOLATION applied. tickBorderState refreshes the shared
 * playerStates map on a staggered schedule, updateClampHealth records or enforces the health
 * baseline, and isHealSuppressed and canHeal read the map. onPlayerLeave drops an entry so nothing
 * lingers after the player goes.
 */
package hayden.swb.tracker;

import hayden.swb.config.BorderZone;
import hayden.swb.config.SWBConfig;
import hayden.swb.effect.SWBEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_3222;

public class BorderStateTracker {

    /**
     * One entry per player UUID, written only from this class's static methods.
     */
    private static final Map<UUID, PlayerBorderState> playerStates = new HashMap<>();

    private static final int DESOLATION_REAPPLY_THRESHOLD = 200;
    private static final int DESOLATION_DURATION = 800;
    private static final int CHECK_INTERVAL = 5;
    /**
     * Healing stays blocked this many ticks after stepping back inside.
     */
    private static final int HEAL_RESUME_DELAY_TICKS = 40;

    public static void onPlayerLeave(UUID uuid) {
        playerStates.remove(uuid);
    }

    public static boolean isOutsideBorder(class_3222 player) {
        SWBConfig config = SWBConfig.getInstance();
        if (config == null) return false;
        BorderZone zone = config.getZoneForDimension(player.method_37908().method_27983());
        if (zone == null) return false;
        return zone.isOutside(player.method_23317(), player.method_23321());
    }

    public static boolean isHealSuppressed(class_3222 player) {
        PlayerBorderState state = playerStates.get(player.method_5667());
        // With no recorded state yet, fall back to a live border check.
        if (state == null) return isOutsideBorder(player);
        if (state.wasOutside()) return true;
        long reEntry = state.reEntryTick();
        if (reEntry == PlayerBorderState.NO_REENTRY) return false;
        // With re-entry at tick 1000, tick 1039 is still suppressed (39 < 40) and tick 1040 is
        // not.
        return Objects.requireNonNull(player.method_5682()).method_3780() - reEntry < HEAL_RESUME_DELAY_TICKS;
    }

    public static boolean canHeal(class_3222 player) {
        return !isHealSuppressed(player);
    }

    public static void tickBorderState(class_3222 player) {
        SWBConfig config = SWBConfig.getInstance();
        if (config == null) return;

        long ticks = Objects.requireNonNull(player.method_5682()).method_3780();
        UUID uuid = player.method_5667();

        // Spread checks across ticks per player
        if (Math.floorMod(ticks + uuid.hashCode(), CHECK_INTERVAL) != 0) return;

        // floorMod stays non-negative for negative hashes: ticks 103 with hash -3 gives 100 mod 5
        // = 0, so this check runs.
        BorderZone zone = config.getZoneForDimension(player.method_37908().method_27983());
        boolean outside = zone != null && zone.isOutside(player.method_23317(), player.method_23321());

        PlayerBorderState prev = playerStates.get(uuid);
        // On first sight the previous side defaults to the current one, so no re-entry is recorded
        // for a player first seen inside.
        boolean prevOutside = prev != null ? prev.wasOutside() : outside;
        long reEntry = prev != null ? prev.reEntryTick() : PlayerBorderState.NO_REENTRY;
        float lastH = prev != null ? prev.lastHealth() : PlayerBorderState.NO_HEALTH;

        // A player first seen outside counts as just crossing out, so the blockAbsorption handling
        // also applies on their first check.
        boolean justCrossedOut = prev != null ? (!prevOutside && outside) : outside;
        if (justCrossedOut && config.blockAbsorption) {
            player.method_6016(class_1294.field_5898);
            player.method_6073(0);
        }

        if (!outside && prevOutside) reEntry = ticks;
        if (reEntry != PlayerBorderState.NO_REENTRY && !outside) {
            // Checks run every five ticks, so the marker clears at the first check at least 40
            // ticks after re-entry.
            if (ticks - reEntry >= HEAL_RESUME_DELAY_TICKS)
                reEntry = PlayerBorderState.NO_REENTRY;
        }

        // The map is rewritten only on change, carrying over the stored health baseline unchanged.
        if (prev == null || prev.wasOutside() != outside || prev.reEntryTick() != reEntry)
            playerStates.put(uuid, new PlayerBorderState(outside, reEntry, lastH));

        updateDesolationEffect(player, outside, reEntry);
    }

    private static void updateDesolationEffect(class_3222 player, boolean outside, long reEntry) {
        // Same condition as isHealSuppressed, but computed from the values just derived rather
        // than the map.
        boolean suppressed = outside
                || (reEntry != PlayerBorderState.NO_REENTRY
                && Objects.requireNonNull(player.method_5682()).method_3780() - reEntry < HEAL_RESUME_DELAY_TICKS);
        class_1293 current = player.method_6112(SWBEffects.DESOLATION);
        if (suppressed) {
            // The 800-tick effect is only renewed once under 200 ticks remain, not on every check.
            if (current == null || current.method_5584() < DESOLATION_REAPPLY_THRESHOLD) {
                player.method_6092(new class_1293(
                        SWBEffects.DESOLATION, DESOLATION_DURATION, 0, false, false, true));
            }
        } else {
            if (current != null) player.method_6016(SWBEffects.DESOLATION);
        }
    }

    public static void updateClampHealth(class_3222 player) {
        UUID uuid = player.method_5667();
        PlayerBorderState state = playerStates.get(uuid);
        boolean outside = isOutsideBorder(player);
        // NO_HEALTH when untracked means the first outside call only records a baseline.
        float lastH = state != null ? state.lastHealth() : PlayerBorderState.NO_HEALTH;
        float currentHealth = player.method_6032();
        long reEntry = state != null ? state.reEntryTick() : PlayerBorderState.NO_REENTRY;

        if (!outside) {
            // Inside, the baseline follows every change, so the value at the moment of crossing
            // out becomes the cap.
            if (state != null && currentHealth != lastH)
                playerStates.put(uuid, new PlayerBorderState(state.wasOutside(), reEntry, currentHealth));
            return;
        }

        if (lastH == PlayerBorderState.NO_HEALTH) {
            // A missing state is stored as outside, since this branch only runs outside.
            playerStates.put(uuid, new PlayerBorderState(state == null || state.wasOutside(), reEntry, currentHealth));
            return;
        }

        // Outside, any rise is pushed back to the baseline, while a drop becomes the new, lower
        // baseline.
        if (currentHealth > lastH) {
            player.method_6033(lastH);
        } else if (currentHealth != lastH) {
            // state is non-null here because lastH came from a stored entry.
            playerStates.put(uuid, new PlayerBorderState(state.wasOutside(), reEntry, currentHealth));
        }
    }
}
