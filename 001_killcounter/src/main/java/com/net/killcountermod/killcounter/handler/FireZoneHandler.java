package com.net.killcountermod.killcounter.handler;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * From day 45, roughly every 100 ticks, converts a surface block near each server player and may
 * place a block above it.
 */
public class FireZoneHandler {
    /**
     * Shared across all players.
     */
    private static final Random RANDOM = new Random();
    private static final int SPREAD_RADIUS = 3;

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Обробка тільки для серверного боку і після завершення тику
        if (e.phase != TickEvent.Phase.END || e.player.m_9236_().m_5776_()) return;

        // The cast holds because the early return skipped the side where m_5776_ is true.
        ServerPlayer player = (ServerPlayer) e.player;
        ServerLevel level = player.m_284548_();
        // 24000 ticks per day; the handler does nothing before day 45.
        long currentDay = level.m_46468_() / 24000;

        // Вогняна зона активна з 45 дня
        if (currentDay < 45) return;

        // Створюємо зону біля гравця раз на 5 секунд
        if (level.m_46467_() % 100 != 0) return;

        // Обираємо випадкове місце в радіусі 3 блоків
        BlockPos playerPos = player.m_20183_();
        // nextInt(7) - 3 gives offsets from -3 to 3 on x and z. Y is replaced by the heightmap
        // lookup below.
        BlockPos targetPos = playerPos.m_7918_(
                RANDOM.nextInt(SPREAD_RADIUS * 2 + 1) - SPREAD_RADIUS,
                0,
                RANDOM.nextInt(SPREAD_RADIUS * 2 + 1) - SPREAD_RADIUS
        );

        // Знаходимо топову позицію блоку (поверхню)
        BlockPos surfacePos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, targetPos)
                .m_7495_(); // Позиція під повітряним блоком

        // Перевіряємо чи можна встановити блоки
        BlockState surfaceState = level.m_8055_(surfacePos);
        // m_7495_ steps one below the heightmap position, onto the top block itself.
        if (isValidSurfaceBlock(surfaceState)) {
            // Заміна блоку поверхні
            level.m_7731_(surfacePos, Blocks.f_50134_.m_49966_(), 3);

            // 20% шанс підпалити блок зверху
            if (RANDOM.nextFloat() < 0.2f && level.m_46859_(surfacePos.m_7494_())) {
                // Placed only after the 20% roll, and only when the block above passes the
                // m_46859_ check.
                level.m_7731_(surfacePos.m_7494_(), Blocks.f_50083_.m_49966_(), 3);
            }
        }
    }

    /**
     * Excludes the replacement block so an already converted spot is not rewritten.
     */
    private boolean isValidSurfaceBlock(BlockState state) {
        return state.m_280296_() &&
                !state.m_60713_(Blocks.f_50752_) &&
                !state.m_60713_(Blocks.f_50134_);
    }
}
