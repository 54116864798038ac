/*
 * Attaches a lazily built KillCounter to its holder. getCapability hands out one shared
 * LazyOptional for KILL_COUNTER_CAP and an empty one for any other capability, and serializeNBT
 * and deserializeNBT go through the same instance. getOrCreate builds the backend on first use,
 * whichever of these calls comes first.
 */
package com.net.killcountermod.killcounter.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KillCounterProvider implements ICapabilityProvider, INBTSerializable<CompoundTag> {
    /**
     * Filled in by Forge once the capability type is registered; the token's generic type selects
     * IKillCounter.
     */
    public static Capability<IKillCounter> KILL_COUNTER_CAP = CapabilityManager.get(new CapabilityToken<>() {});
    private KillCounter backend = null;
    private final LazyOptional<IKillCounter> optional = LazyOptional.of(this::getOrCreate);

    @NotNull
    private IKillCounter getOrCreate() {
        if (this.backend == null) {
            this.backend = new KillCounter();
        }
        return this.backend;
    }

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        return cap == KILL_COUNTER_CAP ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        ((KillCounter) getOrCreate()).saveNBTData(tag);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        ((KillCounter) getOrCreate()).loadNBTData(nbt);
    }
}
