/*
 * Client-only Forge handlers that tint the fog and shorten fog distance in tiers as the in-game
 * day count climbs, starting at day 25. Each handler works out the day on its own from the level
 * time and leaves the fog untouched if the level or f_91074_ is missing. The render handler also
 * hands out a tier message once per new day, using the shared static lastNotifiedDay.
 */
package com.net.killcountermod.killcounter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "killcounter", value = Dist.CLIENT)
public class SkyEffectHandler {
    /**
     * The value -1 matches no day of 25 or more, so the first foggy frame sends a message.
     */
    private static long lastNotifiedDay = -1;

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        // The render handler later calls into f_91074_, so both values must be present.
        if (level == null || mc.f_91074_ == null) return;

        // Integer division by 24000 gives the day index, for example 1,200,000 / 24000 = 50.
        long day = level.m_46468_() / 24000L;

        float red = 0.0F, green = 0.0F, blue = 0.0F;

        // Horror fog starts from day 25
        if (day >= 25 && day < 30) {
            red = 0.4F; green = 0.4F; blue = 0.4F; // Grey fog (25-29)
        } else if (day >= 30 && day < 35) {
            red = 0.45F; green = 0.35F; blue = 0.35F; // Brownish tint (30-34)
        } else if (day >= 35 && day < 40) {
            red = 0.5F; green = 0.3F; blue = 0.3F; // Darker brown (35-39)
        } else if (day >= 40 && day < 45) {
            red = 0.55F; green = 0.25F; blue = 0.25F; // Dark brown/red (40-44)
        } else if (day >= 45 && day < 75) {
            // At day 60 the factor is 0.5, which gives 0.75/0.15/0.125. At factor 1 the colour
            // would equal the fixed day-75 colour.
            float factor = (day - 45) / 30.0F;
            red = 0.6F + 0.3F * factor;
            green = 0.2F - 0.1F * factor;
            blue = 0.2F - 0.15F * factor;
        } else if (day >= 75) {
            red = 0.9F; green = 0.1F; blue = 0.05F; // Deep red (75+)
        } else {
            // Returning here leaves the event's own colour in place.
            return; // No fog tint before day 25
        }

        event.setRed(red);
        event.setGreen(green);
        event.setBlue(blue);
    }

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void onFogRender(ViewportEvent.RenderFog event) {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null || mc.f_91074_ == null) return;

        long day = level.m_46468_() / 24000L;

        float distance = -1.0F;
        String message = null;

        if (day >= 75) {
            distance = 25.0F; message = "The End Is Here";
        } else if (day >= 70) {
            distance = 30.0F; message = "Final Collapse";
        } else if (day >= 60) {
            distance = 35.0F; message = "Breath of Death";
        } else if (day >= 50) {
            distance = 40.0F; message = "The World Decays";
        } else if (day >= 45) {
            distance = 45.0F; message = "Whispers in the Fog";
        } else if (day >= 40) {
            distance = 50.0F; message = "Shadows Grow Deeper";
        } else if (day >= 35) {
            distance = 55.0F; message = "The Light Fades";
        } else if (day >= 30) {
            distance = 60.0F; message = "The Fog Awakens";
        } else if (day >= 25) { // Bắt đầu từ ngày 25
            distance = 65.0F; message = "Darkness Approaches";
        }

        if (distance >= 0) {
            // A near plane of 0 starts the fog right at the camera.
            event.setNearPlaneDistance(0.0F);
            event.setFarPlaneDistance(distance);
            // The event is cancelled so that Forge applies the distances set on it.
            event.setCanceled(true);

            // The message is sent on every new foggy day, not only when the tier changes, so days
            // 25 and 26 both show it.
            if (day != lastNotifiedDay && message != null) {
                lastNotifiedDay = day;
                mc.f_91074_.m_213846_(Component.m_237113_(message));
            }
        }
    }
}
