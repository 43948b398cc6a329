package com.example.sbwhelldiver.block

import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.state.BlockBehaviour

/** The flame sentry's fire block. */
class SentryFireBlock(properties: BlockBehaviour.Properties) : Block(properties)
