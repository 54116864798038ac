/*
 * Gives each server player a rescue when a hit would leave m_21223_() below 5: the hit is
 * cancelled, the value is set to 5, and a sound and four timed effects are applied. Two
 * persistent-data entries gate it: a used flag, cleared on respawn, and a wall-clock start time
 * that blocks any reuse for five minutes. Both must allow the rescue.
 */
package com.net.killcountermod.killcounter.handler;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class SkillHandler {
    private static final String COOLDOWN_TAG = "SkillCooldownStart";
    private static final String USED_TAG = "HasSkillBeenUsed";
    /**
     * 300000 ms is five minutes of real time, measured with System.currentTimeMillis and
     * independent of game ticks.
     */
    private static final long COOLDOWN_MS = 300000L;
    private static final int DURATION_TICKS = 400; // 20 секунд ефекту

    @SubscribeEvent
    public void onPlayerHurt(LivingHurtEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer player)) return;

        CompoundTag data = player.getPersistentData();
        long cooldownStart = data.m_128454_(COOLDOWN_TAG);
        boolean hasUsed = data.m_128471_(USED_TAG);

        // Перевірка кулдауну та використання
        if (System.currentTimeMillis() - cooldownStart < COOLDOWN_MS || hasUsed) return;

        // Спрацьовує, коли здоров'я падає нижче 5
        if (player.m_21223_() - e.getAmount() >= 5.0f) return;

        // Позначаємо як використано
        data.m_128379_(USED_TAG, true);
        // Storing the time here starts the cooldown. For example, a value of 8 with a 3.5 hit
        // leaves 4.5 and triggers the rescue, while a 3 hit leaves exactly 5 and does not.
        data.m_128356_(COOLDOWN_TAG, System.currentTimeMillis());

        // Звук і тимчасові ефекти
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12363_, SoundSource.PLAYERS, 1.5f, 1.0f);
        // 400 ticks is 20 seconds at 20 ticks per second; the amplifiers 1, 0, 4 and 1 mean effect
        // levels II, I, V and II.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, DURATION_TICKS, 1));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, DURATION_TICKS, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, DURATION_TICKS, 4));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, DURATION_TICKS, 1));

        player.m_213846_(Component.m_237113_("§aYou defied death!"));
        // Cancelling the event discards this hit's damage, and the next line then sets the value
        // to the same 5.0 the trigger tests against.
        e.setCanceled(true);
        player.m_21153_(5.0f);
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent e) {
        // Скидання використання при респавні
        if (e.getEntity() instanceof ServerPlayer player) {
            // Only the used flag is cleared; the cooldown start stays, so after respawn the
            // five-minute wait from the last rescue still applies.
            player.getPersistentData().m_128379_(USED_TAG, false);
        }
    }
}
