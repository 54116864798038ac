/*
 * Turns the kill streak stored in the capability into tiered buffs on each end-phase player tick.
 * The tier is a tenth of the streak, capped at 6. When the tier differs from the last one recorded
 * for that player, all three fixed-UUID attribute modifiers are removed, and for any tier above
 * zero they are added again at tier × 0.1, with a chat message when the tier rises. A separate
 * check keeps an endless MobEffects.f_19600_ effect while the streak exceeds 60.
 */
package com.net.killcountermod.killcounter.handler;

import com.net.killcountermod.killcounter.capability.KillCounterProvider;

import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class KillStreakHandler {
    /**
     * Fixed UUIDs let each modifier be found and removed by id on later ticks and at each tier
     * change.
     */
    private static final UUID SPEED_BONUS_UUID = UUID.fromString("c8a10abf-0aa1-4e5c-9913-6aa245d5b9d7");
    private static final UUID DAMAGE_BONUS_UUID = UUID.fromString("f1f842ad-b412-4d8b-b96a-35a3b5ea57d8");
    private static final UUID RESIST_BONUS_UUID = UUID.fromString("d90a881f-6b72-49b7-8f7f-7653e50d4b76");

    /**
     * Holds the last applied tier per player with weak keys; a player object not in the map reads
     * as tier 0, so its bonuses are applied on its first tick with a tier above zero.
     */
    private static final WeakHashMap<ServerPlayer, Integer> lastLevelMap = new WeakHashMap<>();

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END || e.player.m_9236_().f_46443_) return;

        ServerPlayer player = (ServerPlayer) e.player;
        player.getCapability(KillCounterProvider.KILL_COUNTER_CAP).ifPresent(capability -> {
            int streak = capability.getKillStreak();
            // A streak of 37 gives tier 3, 59 gives tier 5, and 60 or more gives tier 6.
            int level = Math.min(streak / 10, 6); // Максимум 6 рівень
            int lastLevel = lastLevelMap.getOrDefault(player, 0);

            if (level != lastLevel) {
                // The old modifiers are removed before any new ones, so a drop to tier 0 leaves no
                // bonus behind.
                removeBonuses(player); // Видаляємо старі бонуси

                if (level > 0) {
                    // Tier 3 passes 0.3; under MULTIPLY_TOTAL, each attribute's final value is
                    // scaled by 1.3.
                    applyBonuses(player, level * 0.1);
                    notifyLevelUp(player, level, lastLevel);
                }
                // The tier is stored even when it is 0, so an unchanged tier skips this block on
                // later ticks.
                lastLevelMap.put(player, level);
            }

            // Управління ефектом сили
            if (streak > 60) {
                // Duration -1 with no particles. Added only if absent, and removed once the streak
                // drops to 60 or below; strength of a limited duration, from a skill or a potion,
                // is not this one and stays.
                if (!player.m_21023_(MobEffects.f_19600_)) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, -1, 0, false, false));
                }
            } else if (player.m_21023_(MobEffects.f_19600_) && player.m_21124_(MobEffects.f_19600_).m_19557_() == -1) {
                player.m_21195_(MobEffects.f_19600_);
            }
        });
    }

    private void applyBonuses(ServerPlayer player, double multiplier) {
        addModifier(player.m_21051_(Attributes.f_22279_), SPEED_BONUS_UUID,
                "Killstreak speed", multiplier);

        addModifier(player.m_21051_(Attributes.f_22281_), DAMAGE_BONUS_UUID,
                "Killstreak damage", multiplier);

        addModifier(player.m_21051_(Attributes.f_22285_), RESIST_BONUS_UUID,
                "Killstreak toughness", multiplier);
    }

    private void addModifier(AttributeInstance instance, UUID uuid, String name, double amount) {
        if (instance != null) {
            // Removing by UUID before adding keeps at most one modifier per id, and a null
            // attribute instance is skipped.
            instance.m_22120_(uuid);
            instance.m_22118_(new AttributeModifier(uuid, name, amount,
                    AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    private void removeBonuses(ServerPlayer player) {
        player.m_21051_(Attributes.f_22279_).m_22120_(SPEED_BONUS_UUID);
        player.m_21051_(Attributes.f_22281_).m_22120_(DAMAGE_BONUS_UUID);
        player.m_21051_(Attributes.f_22285_).m_22120_(RESIST_BONUS_UUID);
    }

    private void notifyLevelUp(ServerPlayer player, int newLevel, int oldLevel) {
        // A fall or an unchanged tier prints nothing, and a jump from tier 1 to tier 3 prints only
        // the tier 3 line.
        if (newLevel <= oldLevel) return;

        String msg = switch (newLevel) {
            case 1 -> "§eYou're starting to feel excited...";
            case 2 -> "§eYou're on fire!";
            case 3 -> "§6You're becoming a destruction machine!";
            case 4 -> "§cNo one can stop you now!";
            case 5 -> "§4You are the nightmare of this world!";
            case 6 -> "§4§l🔥 YOU HAVE ASCENDED TO A GOD OF WAR 🔥";
            default -> null;
        };

        if (msg != null) player.m_213846_(Component.m_237113_(msg));
    }
}
