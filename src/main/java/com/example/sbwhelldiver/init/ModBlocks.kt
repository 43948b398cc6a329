/*
 * Registers one block, sentry_fire, in the sbw_helldiver block registry. SENTRY_FIRE.get() works
 * only after BLOCKS has been registered on the mod event bus.
 */
package com.example.sbwhelldiver.init

import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.state.BlockBehaviour
import net.minecraftforge.registries.DeferredRegister
import net.minecraftforge.registries.ForgeRegistries
import net.minecraftforge.registries.RegistryObject

object ModBlocks {
    val BLOCKS: DeferredRegister<Block> = DeferredRegister.create(ForgeRegistries.BLOCKS, "sbw_helldiver")

    val SENTRY_FIRE: RegistryObject<Block> = BLOCKS.register("sentry_fire") { Block(BlockBehaviour.Properties.m_284310_().m_60910_()) }
}
