/*
 * Client-only render hook that, once the level checked below reaches day 45, may spawn one rising
 * particle near the local player, with odds growing daily.
 */
package com.net.killcountermod.killcounter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "killcounter", value = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public class ClientEvents {

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires once per stage, so this limits the roll to one per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91104_()) return;

        LocalPlayer player = mc.f_91074_;
        Level level = mc.f_91073_;

        // Nothing to do without a loaded player and world.
        if (player == null || level == null) return;

        if (level.m_46472_() == Level.f_46428_) {
            long days = level.m_46468_() / 24000L;
            if (days >= 45) {
                // One percent per day past 45, capped: day 50 gives 0.05, day 110 onward gives
                // 0.65.
                float chance = Math.min((days - 45) * 0.01F, 0.65F);
                if (level.f_46441_.m_188501_() < chance) {
                    // Spread within 5 blocks horizontally and 1 to 3 blocks above the player.
                    double x = player.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 10;
                    double y = player.m_20186_() + level.f_46441_.m_188500_() * 2.0 + 1.0;
                    double z = player.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 10;
                    level.m_7106_(ParticleTypes.f_123783_, x, y, z, 0, 0.02, 0);
                }
            }
        }
    }
}
